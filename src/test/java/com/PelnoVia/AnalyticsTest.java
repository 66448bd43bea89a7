/*
 * Checks that analytics calls made through Interface reach the GameServer, by reading back the
 * batches posted to GASDK.COLLECT_PATH. Uploads happen in the background, so eventsUpTo polls the
 * server until a named event appears and returns every event seen so far. named then picks one
 * event out of that list. Tests that assert on several events wait on the one they send last.
 */
package com.PelnoVia;

import com.barton.log.GASDK;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The game's analytics calls reach the collector of the server stand-in.
 */
public class AnalyticsTest extends AppTest {

    /**
     * Waits for an event named name and returns every event collected by then.
     */
    private List<JSONObject> eventsUpTo(String name) throws Exception {
        // Polls up to 100 times with 100 ms sleeps, about 10 s, and rebuilds the list from every
        // batch received so far on each pass.
        for (int i = 0; i < 100; i++) {
            List<JSONObject> events = new ArrayList<>();
            for (JSONObject batch : server.received(GASDK.COLLECT_PATH)) {
                // Each batch holds its events in a "data" array, and these are flattened in
                // arrival order.
                JSONArray data = batch.getJSONArray("data");
                for (int j = 0; j < data.length(); j++) {
                    events.add(data.getJSONObject(j));
                }
            }
            for (JSONObject event : events) {
                if (event.getString("event_name").equals(name)) {
                    return events;
                }
            }
            Thread.sleep(100);
        }
        // Fails with the missing name once the 10 s are up.
        throw new AssertionError("no event " + name);
    }

    /**
     * Returns the first event with that name, or null if there is none;
     * textThatIsNotJsonIsNotTracked relies on the null to show an event was dropped.
     */
    private static JSONObject named(List<JSONObject> events, String name) throws Exception {
        for (JSONObject event : events) {
            if (event.getString("event_name").equals(name)) {
                return event;
            }
        }
        return null;
    }

    @Test
    public void theAppStartSendsGameStart() throws Exception {
        // No call is made here, so game_start must come from the launch in AppTest alone, as a
        // "track" event.
        JSONObject event = named(eventsUpTo("game_start"), "game_start");
        assertEquals("track", event.getString("event_type"));
    }

    @Test
    public void eventsCarryTheGamesValues() throws Exception {
        // A server time one hour (3,600,000 ms) ahead of the device, so a timestamp near it can
        // only come from CalibrateTime.
        long serverTime = System.currentTimeMillis() + 3_600_000;
        Interface.SetUserId("u1");
        Interface.SetGameId("g1");
        Interface.SetCommonProperties("{\"channel\":\"c1\"}");
        Interface.CalibrateTime(String.valueOf(serverTime));
        // The jsonInfo object becomes the event's "properties", and the user id, game id and
        // common properties set above are attached to it.
        Interface.GATrack("{\"eventType\":\"track\",\"logEventKey\":\"level_up\",\"jsonInfo\":{\"level\":3}}");
        Interface.GAProfileTrack("{\"profileType\":\"user_set\",\"jsonInfo\":{\"vip\":1}}");

        // Waits on user_set, the later of the two sends.
        List<JSONObject> events = eventsUpTo("user_set");
        JSONObject level = named(events, "level_up");
        assertEquals(3, level.getJSONObject("properties").getInt("level"));
        assertEquals("u1", level.getString("user_id"));
        assertEquals("g1", level.getString("game_id"));
        assertEquals("c1", level.getJSONObject("common_properties").getString("channel"));
        // The time must be within 60 s of serverTime; an uncalibrated timestamp would be about
        // 3,600,000 ms off and fail.
        assertTrue(Math.abs(level.getLong("time") - serverTime) < 60_000);
        JSONObject profile = named(events, "user_set");
        assertEquals("profile", profile.getString("event_type"));
        assertEquals(1, profile.getJSONObject("properties").getInt("vip"));
    }

    @Test
    public void deviceAndDistinctIds() throws Exception {
        Answer device = new Answer();
        Interface.GetDeviceId("", device);
        Interface.GetTDDistinctId("", device);
        Interface.GetPresetProperties("", device);
        // These three calls answer before returning, which is why the lists are read without
        // await.
        String deviceId = device.success.get(0);
        assertEquals(deviceId, device.success.get(1));
        assertEquals(deviceId, new JSONObject(device.success.get(2)).getString("device_id"));

        Answer distinct = new Answer();
        Interface.SetTDDistinctId("d1", distinct);
        // An empty distinct id is refused with an error and leaves "d1" in place, so the following
        // get still returns "d1".
        Interface.SetTDDistinctId("", distinct);
        Interface.GetTDDistinctId("", distinct);
        assertEquals(List.of("d1", "d1"), distinct.success);
        assertEquals(1, distinct.error.size());
        Interface.GATrack("{\"eventType\":\"track\",\"logEventKey\":\"after\"}");
        List<JSONObject> events = eventsUpTo("after");
        // game_start was sent before SetTDDistinctId, so it keeps the device id as its
        // distinct_id, while "after" carries "d1".
        assertEquals(deviceId, named(events, "game_start").getString("distinct_id"));
        assertEquals("d1", named(events, "after").getString("distinct_id"));
    }

    @Test
    public void aFailedPurchaseCheckIsAbnormal() throws Exception {
        // This class has no @Before that agrees to privacy, so the test does it itself before
        // logging in.
        Interface.AgreePrivacy("1");
        Answer login = new Answer();
        Interface.LoginAsGuest(login);
        await(login, 1);
        // a new guest has no purchases, which the check reports as its failure
        JSONObject fail = named(eventsUpTo("sdk_c_check_purchased_list_fail"), "sdk_c_check_purchased_list_fail");
        // That failure is tagged "abnormal" in its sdk_event_type property.
        assertEquals("abnormal", fail.getJSONObject("properties").getString("sdk_event_type"));
    }

    @Test
    public void textThatIsNotJsonIsNotTracked() throws Exception {
        // The inputs are text that is not JSON, jsonInfo strings that cannot be parsed, and a time
        // that is not a number.
        Interface.GATrack("not json");
        Interface.GATrack("{\"eventType\":\"track\",\"logEventKey\":\"bad\",\"jsonInfo\":\"{1\"}");
        Interface.GAProfileTrack("{\"profileType\":\"bad_profile\",\"jsonInfo\":\"[\"}");
        Interface.CalibrateTime("soon");
        // Waiting on this valid event gives the earlier calls time to be uploaded, if they were
        // going to be.
        Interface.GATrack("{\"eventType\":\"track\",\"logEventKey\":\"good\"}");
        List<JSONObject> events = eventsUpTo("good");
        assertEquals(null, named(events, "bad"));
        assertEquals(null, named(events, "bad_profile"));
        // The time stays near the device clock, which shows that CalibrateTime("soon") did not
        // shift it.
        long time = named(events, "good").getLong("time");
        assertTrue(Math.abs(time - System.currentTimeMillis()) < 60_000);
    }
}
