package com.PelnoVia;

import android.app.Activity;
import android.content.Intent;

import com.alritra.growsdk.third.GrowSDKFirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.raldarel.aggregate.AggregateSDKActivity;
import com.raldarel.aggregate.api.utils.BootParams;
import com.unity3d.player.UnityPlayer;

import gameserver.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each test: a fresh process (sandbox), the server stand-in on 127.0.0.1, and the game activity
 * launched through Android with the server's URL in its launch intent.
 */
@RunWith(SandboxPerTestRunner.class)
public abstract class AppTest {
    protected GameServer server;
    protected ActivityController<AggregateSDKActivity> controller;

    @Before
    public void launch() throws Exception {
        // alarms go off when the clock reaches them, as on a device
        ShadowAlarmManager.setAutoSchedule(true);
        // The server must be running before the activity is built, because the launch intent
        // carries its URL.
        server = GameServer.start();
        // setup() takes the activity through create, start and resume, as a normal launch would.
        controller = Robolectric.buildActivity(AggregateSDKActivity.class, launchIntent()).setup();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Subclasses override this to launch with other extras.
     */
    protected Intent launchIntent() {
        return new Intent(RuntimeEnvironment.getApplication(), AggregateSDKActivity.class)
                .putExtra(BootParams.EXTRA_SERVER_URL, server.url())
                .putExtra(BootParams.EXTRA_CDN_URL, cdnUrl());
    }

    protected String cdnUrl() {
        return server.url() + "cdn/";
    }

    /**
     * Records what a bridge call answers.
     */
    protected static class Answer implements IUnityCallBack {
        /**
         * Answers are kept in arrival order; one Answer may collect the answers of several calls.
         */
        public final List<String> success = new ArrayList<>();
        public final List<String> error = new ArrayList<>();

        @Override
        public void onSuccess(String msg) {
            success.add(msg);
        }

        @Override
        public void onError(String msg) {
            error.add(msg);
        }
    }

    /**
     * The Unity messages sent since the last call, each "object/method message".
     */
    protected static List<String> unityMessages() {
        // Idles first, so messages posted to the main thread have been sent before they are taken.
        ShadowLooper.idleMainLooper();
        List<String> texts = new ArrayList<>();
        for (String[] m : UnityPlayer.takeMessages()) {
            // m[0] is the object, m[1] the method and m[2] the message, for example
            // "GameRoot/OnConfigurationChanged {...}".
            texts.add(m[0] + "/" + m[1] + " " + m[2]);
        }
        return texts;
    }

    /**
     * Delivers a remote message with this data to the app's messaging service, as the push service
     * would.
     */
    protected static void deliverRemoteMessage(Map<String, String> data) {
        Robolectric.buildService(GrowSDKFirebaseMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage(data));
    }

    /**
     * Plays the user in each activity of this app that the game activity started for a result
     * (the sign-in stand-ins' dialogs): the dialog answers and its result comes back to the game
     * activity, as on a device. Returns how many there were.
     */
    protected int answerDialogs() throws Exception {
        ShadowLooper.idleMainLooper();
        ShadowActivity game = shadowOf(controller.get());
        int count = 0;
        for (ShadowActivity.IntentForResult started; (started = game.getNextStartedActivityForResult()) != null; ) {
            // Implicit intents name no class to build, so they are skipped and not counted.
            if (started.intent.getComponent() == null) {
                continue;
            }
            count++;
            Class<? extends Activity> type = Class.forName(started.intent.getComponent().getClassName()).asSubclass(Activity.class);
            // Only create() runs, so a dialog has to set its result in onCreate for it to be read
            // here.
            Activity dialog = Robolectric.buildActivity(type, started.intent).create().get();
            game.receiveResult(started.intent, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
        }
        return count;
    }

    /**
     * Lets the main looper and background work run, up to 10 s, until answer holds count answers.
     */
    protected static Answer await(Answer answer, int count) throws InterruptedException {
        // Polls at most 200 times at 50 ms, which is 10 s. The final idle also runs work posted
        // after the last check.
        for (int i = 0; i < 200 && answer.success.size() + answer.error.size() < count; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
        // On failure, the message lists what did arrive.
        assertTrue("answers " + answer.success + " " + answer.error, answer.success.size() + answer.error.size() >= count);
        return answer;
    }

    /**
     * Waits up to 10 s for the server stand-in to have received at least count requests at path.
     */
    protected List<org.json.JSONObject> awaitReceived(String path, int count) throws InterruptedException {
        // Polls at most 100 times at 100 ms, which is 10 s.
        for (int i = 0; i < 100 && server.received(path).size() < count; i++) {
            Thread.sleep(100);
        }
        List<org.json.JSONObject> got = server.received(path);
        assertTrue(path + " received " + got.size() + " of " + count, got.size() >= count);
        return got;
    }
}
