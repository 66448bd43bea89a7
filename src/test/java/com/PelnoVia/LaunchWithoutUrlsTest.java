/*
 * Launches the activity with no server or CDN extras to check the fallbacks. GetCdnUrl answers an
 * empty error, and GetServer returns the configured URL until UpdateServer points it at the local
 * GameServer.
 */
package com.PelnoVia;

import android.content.Intent;

import com.raldarel.aggregate.AggregateSDKActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * A launch intent without a server or CDN URL: the configured server is used until UpdateServer.
 */
public class LaunchWithoutUrlsTest extends AppTest {

    @Override
    protected Intent launchIntent() {
        return new Intent(RuntimeEnvironment.getApplication(), AggregateSDKActivity.class);
    }

    @Test
    public void configuredServerUntilUpdatedAndNoCdnUrl() throws Exception {
        Interface.AgreePrivacy("1");
        Answer answer = new Answer();
        Interface.GetCdnUrl("", answer);
        Interface.GetServer("", answer);
        Interface.UpdateServer(server.url());
        Interface.GetServer("", answer);
        assertEquals(List.of(""), answer.error);
        assertEquals(List.of("https://gamesdk.example.com/", server.url()), answer.success);

        Answer guest = new Answer();
        Interface.LoginAsGuest(guest);
        // Code 0 shows that the guest login reached server.url() after UpdateServer.
        assertEquals(0, new JSONObject(await(guest, 1).success.get(0)).getInt("code"));
    }
}
