/*
 * Queues each tracked event as a JSON object and uploads the queue from one background thread a
 * second after the first event since the last upload. flush snapshots the queue, posts it as
 * {"data":[...]}, and only on HTTP 200 removes the events it sent. The pending lock guards the
 * queue and flushScheduled; this object's lock guards commonProperties and device id creation.
 */
package com.barton.log;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;

import com.barton.log.builder.ParamsBuilder;
import com.barton.log.ebarton.EventType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The analytics tracker. Each event carries its type and name, its properties, the common and
 * preset properties, the distinct id, the user and game ids and its time, corrected by
 * calibrateTime. Events are posted in batches to the collector path of the server; a batch that
 * fails to arrive is sent again a second later, with the events tracked since.
 */
public class GASDK {
    private static final String TAG = "GASDK";
    public static final String COLLECT_PATH = "open/v4/log/collect";
    /**
     * The delay from the first queued event to its upload, and from a failed upload to its retry.
     */
    private static final long FLUSH_DELAY_MS = 1000;
    private static final String PREFS = "ga_sdk";

    private final Context context;
    private final ServerUrl serverUrl;
    private final SharedPreferences preferences;
    /**
     * One thread, so two flushes never run at once.
     */
    private final ScheduledExecutorService sender = Executors.newSingleThreadScheduledExecutor();
    private final JSONArray pending = new JSONArray();
    /**
     * True while a flush is waiting; read and written only under the pending lock.
     */
    private boolean flushScheduled = false;
    private JSONObject commonProperties = new JSONObject();
    private volatile String userId = "";
    private volatile String gameId = "";
    /**
     * Milliseconds added to local time for each event's time; 0 until calibrateTime.
     */
    private volatile long timeOffset = 0;
    private volatile boolean international = false;

    /**
     * The server's URL, read at each upload, so a server URL that becomes known later is used from
     * then on.
     */
    public interface ServerUrl {
        String get();
    }

    public GASDK(Context context, ServerUrl serverUrl) {
        // Keeps the application context, so the tracker does not hold on to the caller's activity
        // or service.
        this.context = context.getApplicationContext();
        this.serverUrl = serverUrl;
        this.preferences = this.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void track(EventType type, String eventName, ParamsBuilder params) {
        track(type.name(), eventName, params.toJSONObject());
    }

    public void track(String eventName, ParamsBuilder params) {
        track("track", eventName, params.toJSONObject());
    }

    public void track(String eventType, String eventName, JSONObject properties) {
        try {
            // Common properties are copied through their text, so later setCommonProperties calls
            // leave this event unchanged; the user and game ids are the ones set at this moment.
            JSONObject event = new JSONObject()
                    .put("event_type", eventType)
                    .put("event_name", eventName)
                    .put("properties", properties)
                    .put("common_properties", new JSONObject(getCommonProperties().toString()))
                    .put("preset_properties", getPresetProperties())
                    .put("distinct_id", getDistinctId())
                    .put("user_id", userId)
                    .put("game_id", gameId)
                    .put("time", System.currentTimeMillis() + timeOffset);
            synchronized (pending) {
                // Queueing and scheduling under one lock means flush either takes this event in
                // its snapshot or has already cleared flushScheduled, so the event always has an
                // upload planned.
                pending.put(event);
                scheduleFlush();
            }
        } catch (JSONException e) {
            Log.e(TAG, "track " + eventName, e);
        }
    }

    public void profileTrack(String profileType, JSONObject properties) {
        track("profile", profileType, properties);
    }

    public synchronized void setCommonProperties(JSONObject properties) throws JSONException {
        // Merges key by key: a key already present takes the new value and all others are kept;
        // nothing here removes a key.
        for (Iterator<String> keys = properties.keys(); keys.hasNext(); ) {
            String key = keys.next();
            commonProperties.put(key, properties.get(key));
        }
    }

    private synchronized JSONObject getCommonProperties() {
        return commonProperties;
    }

    public JSONObject getPresetProperties() throws JSONException {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new JSONObject()
                .put("os", "Android")
                .put("os_version", Build.VERSION.RELEASE)
                .put("manufacturer", Build.MANUFACTURER)
                .put("model", Build.MODEL)
                .put("app_version", getAppVersion())
                .put("device_id", getDeviceId())
                .put("screen_width", metrics.widthPixels)
                .put("screen_height", metrics.heightPixels)
                .put("is_international", international);
    }

    /**
     * Made once per install and kept.
     */
    public synchronized String getDeviceId() {
        // Synchronized so that concurrent first calls store one id, not two.
        String deviceId = preferences.getString("device_id", null);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
            preferences.edit().putString("device_id", deviceId).apply();
        }
        return deviceId;
    }

    /**
     * The device id until setDistinctId gives another.
     */
    public String getDistinctId() {
        // The default is computed on every call, so the device id is created even when a distinct
        // id is stored.
        return preferences.getString("distinct_id", getDeviceId());
    }

    public void setDistinctId(String distinctId) {
        preferences.edit().putString("distinct_id", distinctId).apply();
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setInternational(boolean international) {
        this.international = international;
    }

    /**
     * serverTime in milliseconds; later events carry the local time shifted by the difference.
     */
    public void calibrateTime(long serverTime) {
        // Example: serverTime 1000500 while the local clock reads 1000000 gives an offset of 500,
        // so an event tracked at local 2000000 carries 2000500.
        this.timeOffset = serverTime - System.currentTimeMillis();
    }

    private String getAppVersion() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Called holding the pending lock.
     */
    private void scheduleFlush() {
        // At most one flush is waiting; events tracked before it runs join the same batch.
        if (!flushScheduled) {
            flushScheduled = true;
            sender.schedule(this::flush, FLUSH_DELAY_MS, TimeUnit.MILLISECONDS);
        }
    }

    private void flush() {
        String batch;
        int count;
        synchronized (pending) {
            // Cleared before the snapshot, so an event tracked during the upload schedules the
            // next flush.
            flushScheduled = false;
            batch = pending.toString();
            // count fixes how many events this upload covers; events added later lie after them in
            // the array.
            count = pending.length();
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl.get() + COLLECT_PATH).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                // The snapshot is parsed back from its text and sent under "data" as UTF-8.
                out.write(new JSONObject().put("data", new JSONArray(batch)).toString().getBytes(StandardCharsets.UTF_8));
            }
            int code = connection.getResponseCode();
            connection.disconnect();
            // Any answer other than 200 counts as a failure, and nothing is removed.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("collector answered " + code);
            }
            synchronized (pending) {
                for (int i = 0; i < count; i++) {
                    // Removes the first count events, the ones sent: with 3 sent and 2 tracked
                    // meanwhile, 3 are removed and a flush is scheduled for the other 2.
                    pending.remove(0);
                }
                if (pending.length() > 0) {
                    scheduleFlush();
                }
            }
        } catch (IOException | JSONException e) {
            Log.w(TAG, "upload failed, sent again later: " + e);
            synchronized (pending) {
                // The whole queue stays, so the retry a second later sends these events again
                // along with any new ones.
                scheduleFlush();
            }
        }
    }
}
