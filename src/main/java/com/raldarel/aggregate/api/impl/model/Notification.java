/*
 * Describes one scheduled notification as a Room row in the notifications table, keyed by its
 * string id, with public fields that Room reads directly and getters that mirror them.
 */
package com.raldarel.aggregate.api.impl.model;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "notifications")
public class Notification {
    /**
     * Must be non-null; inserting a row with an id already stored replaces the old row (see
     * NotificationDao.insert).
     */
    @PrimaryKey
    @NonNull
    public String id;
    public long delay;

    public boolean isAlarm;

    public int notificationId;

    public String userId;

    /**
     * Room can build rows through this constructor because its parameter names match the column
     * fields.
     */
    public Notification(String id, long delay, boolean isAlarm, int notificationId, String userId) {
        this.id = id;
        this.delay = delay;
        this.isAlarm = isAlarm;
        this.notificationId = notificationId;
        this.userId = userId;
    }

    public String getId() {
        return id;
    }

    public long getDelay() {
        return delay;
    }

    public boolean isAlarm() {
        return isAlarm;
    }

    public int getNotificationId() {
        return notificationId;
    }

    public String getUserId() {
        return userId;
    }
}
