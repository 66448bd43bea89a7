/*
 * Checks remote pushes, the push token and the notification check through Interface. Push data
 * reaches Unity only as messages with the RECEIVED prefix, which pushMessages reads back.
 * Receiving has to be turned on with ReceiveRemoteNoteInfo, and the token and launch extras appear
 * only once privacy is agreed.
 */
package com.PelnoVia;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.alritra.pushbase.network.ReportPushToken;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Remote pushes, the push token and the notification setting, through Interface as the game calls
 * them. The game is launched from a push: its launch intent carries the push's extras.
 */
public class PushTest extends AppTest {
    /**
     * Prefix of the Unity message for a push; the rest is the push's data as JSON.
     */
    private static final String RECEIVED = "CallBackObject/ReceiveRemoteNoteInfo_CB ";

    @Override
    protected Intent launchIntent() {
        // Each test here starts the activity as if opened from a push carrying extra=e1.
        return super.launchIntent().putExtra("extra", "e1");
    }

    private static List<String> pushMessages() {
        List<String> pushes = new ArrayList<>();
        for (String message : unityMessages()) {
            if (message.startsWith(RECEIVED)) {
                pushes.add(message.substring(RECEIVED.length()));
            }
        }
        return pushes;
    }

    @Test
    public void remoteMessagesReachUnityOnceReceivingIsOn() {
        Interface.AgreePrivacy("1");
        deliverRemoteMessage(Map.of("k", "v"));
        // A message delivered before receiving is on is not forwarded, then or later.
        assertEquals(List.of(), pushMessages());

        Interface.ReceiveRemoteNoteInfo("");
        deliverRemoteMessage(Map.of("k", "v"));
        assertEquals(List.of("{\"k\":\"v\"}"), pushMessages());
    }

    @Test
    public void aLaunchOrNewIntentFromAPushIsAClick() throws Exception {
        Interface.ReceiveRemoteNoteInfo("");
        Interface.AgreePrivacy("1");
        // With receiving on, agreeing delivers the launch intent's extras as one click.
        List<String> launch = pushMessages();
        assertEquals(1, launch.size());
        assertEquals("e1", new JSONObject(launch.get(0)).getString("extra"));

        controller.newIntent(new Intent().putExtra("extra", "e2"));
        // Only the intent with an "extra" value is forwarded; the one holding just "other" gives
        // no message.
        controller.newIntent(new Intent().putExtra("other", "x"));
        assertEquals(List.of("{\"extra\":\"e2\"}"), pushMessages());
    }

    @Test
    public void theUsersTokenIsReportedAndAnswered() throws Exception {
        Answer before = new Answer();
        Interface.GetFirebaseToken("", before);
        // Before agreement there is no token to give.
        assertEquals(List.of("get token error"), before.error);

        Interface.AgreePrivacy("1");
        Interface.SetUserId("u1");
        ShadowLooper.idleMainLooper();
        // Setting the user id after agreement reports the token to the server together with the
        // user id and the Firebase project.
        JSONObject report = awaitReceived(ReportPushToken.REPORT_PATH, 1).get(0);
        assertEquals("u1", report.getString("user_id"));
        assertEquals("game-project", report.getString("firebaseProjectId"));
        String token = report.getString("token");

        Answer after = new Answer();
        Interface.GetFirebaseToken("", after);
        // The reported token is then the one returned to the game and the one passed to AIHelp
        // when user info is set.
        assertEquals(List.of(token), after.success);
        Interface.SetAIHelpUserInfo("{\"userId\":\"u1\"}");
        ShadowLooper.idleMainLooper();
        List<String> aiHelp = new ArrayList<>();
        ShadowLog.getLogsForTag("AIHelp").forEach(item -> aiHelp.add(item.msg));
        assertTrue(aiHelp.contains("setPushTokenAndPlatform token=" + token + " platform=FIREBASE"));
    }

    @Test
    public void notifyAuthorizationFollowsTheNotificationSetting() {
        Answer answer = new Answer();
        Interface.CheckNotifyAuthorization("", answer);
        Interface.AgreePrivacy("1");
        Interface.CheckNotifyAuthorization("", answer);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(manager).setNotificationsEnabled(false);
        Interface.CheckNotifyAuthorization("", answer);
        ShadowLooper.idleMainLooper();
        // Before agreement the answer is "2"; after it, "1" while notifications are enabled and
        // the error "0" once they are disabled.
        assertEquals(List.of("2", "1"), answer.success);
        assertEquals(List.of("0"), answer.error);
    }
}
