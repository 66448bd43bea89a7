package com.PelnoVia;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import com.raldarel.aggregate.AggregateSDKActivity;

import static org.junit.Assert.assertEquals;

/**
 * NEED_AGREE_PRIVACY is on: the SDKs start only once the user has agreed, and only once.
 */
public class PrivacyTest extends AppTest {

    /**
     * Counts the inits logged so far, after idling the main looper.
     */
    private static int inits() {
        ShadowLooper.idleMainLooper();
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AggregateAPIImpl")) {
            if (item.msg.startsWith("initWithUnity content")) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void agreeingRunsTheDeferredInitOnce() {
        Interface.InitWithUnity("");
        // Before agreement the init is held back.
        assertEquals(0, inits());

        Interface.AgreePrivacy("1");
        assertEquals(1, inits());
        // A second agreement runs nothing more. An init after agreement runs at once, so the count
        // reaches 2.
        Interface.AgreePrivacy("1");
        Interface.InitWithUnity("");
        assertEquals(2, inits());

        // a later launch of the game finds the agreement and starts at once
        Robolectric.buildActivity(AggregateSDKActivity.class, launchIntent()).setup();
        assertEquals(3, inits());
    }

    @Test
    public void aLoginCountsAsAgreement() {
        // No AgreePrivacy call here; the login alone starts the init, once.
        Interface.LoginByType("hwGuest", new Answer());
        assertEquals(1, inits());
    }
}
