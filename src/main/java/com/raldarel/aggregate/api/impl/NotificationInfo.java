/*
 * Holds one local notification's id, title, text, delay, vibrate and tip flags and target activity
 * class, and converts it between three forms. fromJSON builds it from a JSON string, the
 * Parcelable methods let it travel inside an intent, and toData and fromData carry it through
 * WorkManager input data. The forms do not keep the same fields: fromJSON never sets the activity
 * class, and the Data form drops the delay, so a value that goes through toData and then fromData
 * comes back with a delay of 0.
 */
package com.raldarel.aggregate.api.impl;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import androidx.work.Data;

import org.json.JSONObject;

public class NotificationInfo implements Parcelable {
    private static final String TAG = "NotificationInfo";
    private static final String EXTRA_NOTIFICATION_ID = "notification-id";
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_CONTENT = "content";
    private static final String EXTRA_VIBRATOR = "isVibrator";
    private static final String EXTRA_TIP = "isTip";
    private static final String EXTRA_ACTIVITY = "activity";

    private String notificationId;
    private String title;
    private String content;
    private long delay;
    private boolean isVibrator;
    public boolean isTip;
    /**
     * Null unless it is set through setActivityClass, a parcel or fromData, because neither
     * constructor sets it.
     */
    private String activityClass;

    public NotificationInfo(String notificationId, String title, String content, long delay, boolean isVibrator, boolean isTip) {
        this.notificationId = notificationId;
        this.title = title;
        this.content = content;
        this.delay = delay;
        this.isVibrator = isVibrator;
        this.isTip = isTip;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Adding or reordering a
     * field in one method but not the other shifts every later value, and each boolean reads as
     * true for any nonzero byte.
     */
    protected NotificationInfo(Parcel in) {
        notificationId = in.readString();
        title = in.readString();
        content = in.readString();
        delay = in.readLong();
        isVibrator = in.readByte() != 0;
        isTip = in.readByte() != 0;
        activityClass = in.readString();
    }

    public static final Creator<NotificationInfo> CREATOR = new Creator<NotificationInfo>() {
        @Override
        public NotificationInfo createFromParcel(Parcel in) {
            return new NotificationInfo(in);
        }

        @Override
        public NotificationInfo[] newArray(int size) {
            return new NotificationInfo[size];
        }
    };

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each boolean is written as one byte, 1 for true and 0 for false, to match the reads in the
     * parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(notificationId);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeLong(delay);
        dest.writeByte((byte) (isVibrator ? 1 : 0));
        dest.writeByte((byte) (isTip ? 1 : 0));
        dest.writeString(activityClass);
    }

    public String getNotificationId() {
        return notificationId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getActivityClass() {
        return activityClass;
    }

    public void setActivityClass(String activityClass) {
        this.activityClass = activityClass;
    }

    public long getDelay() {
        return delay;
    }


    public boolean isVibrator() {
        return isVibrator;
    }

    public boolean isTip() {
        return isTip;
    }

    @Override
    public String toString() {
        return "NotificationInfo{" +
                "notificationId='" + notificationId + '\'' +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", delay=" + delay +
                ", isVibrator=" + isVibrator +
                ", isTip=" + isTip +
                ", activityClass='" + activityClass + '\'' +
                '}';
    }

    /**
     * Writes every field except delay, using the EXTRA_ keys that fromData reads back.
     */
    public Data toData() {
        Data.Builder builder = new Data.Builder();
        builder.putString(EXTRA_NOTIFICATION_ID, getNotificationId());
        builder.putString(EXTRA_TITLE, getTitle());
        builder.putString(EXTRA_CONTENT, getContent());
        builder.putBoolean(EXTRA_VIBRATOR, isVibrator());
        builder.putBoolean(EXTRA_TIP, isTip());
        builder.putString(EXTRA_ACTIVITY, getActivityClass());
        return builder.build();
    }

    /**
     * Maps messageId, messageTitle, messageContent, time, isShake and showNotificationAlert onto
     * the constructor, and absent keys fall back to the org.json opt defaults. Any exception, such
     * as text that is not a JSON object, is logged and null is returned, so callers must check the
     * result.
     */
    public static NotificationInfo fromJSON(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            String messageId = obj.optString("messageId");
            String messageTitle = obj.optString("messageTitle");
            String messageContent = obj.optString("messageContent");
            long time = obj.optLong("time");
            boolean isShake = obj.optBoolean("isShake"); // default false
            boolean showNotificationAlert = obj.optBoolean("showNotificationAlert"); // default false
            return new NotificationInfo(messageId, messageTitle, messageContent, time, isShake, showNotificationAlert);
        } catch (Exception e) {
            Log.e(TAG, "fromJSON err:", e);
        }
        return null;
    }

    /**
     * Missing booleans read as false and missing strings come back null from Data.getString. The
     * delay is fixed at 0 because toData never stores it.
     */
    public static NotificationInfo fromData(Data data) {
        String notificationId = data.getString(EXTRA_NOTIFICATION_ID);
        String title = data.getString(EXTRA_TITLE);
        String content = data.getString(EXTRA_CONTENT);
        boolean isVibrator = data.getBoolean(EXTRA_VIBRATOR, false);
        boolean isTip = data.getBoolean(EXTRA_TIP, false);
        String activityClass = data.getString(EXTRA_ACTIVITY);
        NotificationInfo notificationInfo = new NotificationInfo(
                notificationId,
                title,
                content,
                0L,
                isVibrator,
                isTip
        );
        notificationInfo.setActivityClass(activityClass);
        return notificationInfo;
    }

}
