/*
 * Shared names for local notifications: ACTION and NOTIFICATION_ID mark the click intent that
 * LocalNotificationApiImpl checks, and EXTRA_INFO is the key under which NotificationAlarmReceiver
 * reads the NotificationInfo parcel.
 */
package com.raldarel.aggregate.api.impl;

public class LocalNotificationConstant {

    public static final String NOTIFICATION_NAME = "Notification";
    public static final String NOTIFICATION_CHANNEL_ID = "Notification-Channel";
    public static final String ACTION = "notification-click-action";
    public static final String NOTIFICATION_ID = "notification-id";
    public static final String EXTRA_INFO = "extra-info";
    public static final String WORK_TAG = "NotificationWorker";
}
