/*
 * Exercises the bridge's own calls through Interface the way Unity makes them. These cover
 * configuration changes forwarded to GameRoot, the clipboard, configured ids, event callbacks,
 * synchronous requests, activity results, device info and system intents. Results come back either
 * in an Answer or as Unity messages, which unityMessages returns as "object/method message" text.
 * Lists checked without await are filled before the call returns, and work posted to the main
 * looper is run by idling it first.
 */
package com.PelnoVia;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;

import com.PelnoVia.tool.ActResultRequest;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The bridge's own jobs, called through Interface as Unity calls them.
 */
public class BridgeTest extends AppTest {

    @Test
    public void configurationChangeIsSentToGameRoot() {
        // Copies the current configuration so that only the orientation and the size in dp change.
        Configuration config = new Configuration(controller.get().getResources().getConfiguration());
        config.orientation = Configuration.ORIENTATION_LANDSCAPE;
        config.screenWidthDp = 640;
        config.screenHeightDp = 360;
        // a device whose locale writes other digits
        Locale locale = Locale.getDefault();
        // Under a default locale with Arabic digits, the JSON sent to Unity must still use ASCII
        // digits, as the expected string shows; finally restores the locale.
        Locale.setDefault(Locale.forLanguageTag("ar-EG-u-nu-arab"));
        try {
            controller.configurationChange(config);
        } finally {
            Locale.setDefault(locale);
        }

        // Width and height are sent in pixels as dp times density, truncated; at density 1.0 that
        // gives 640 and 360, and orientation 2 is ORIENTATION_LANDSCAPE.
        float density = controller.get().getResources().getDisplayMetrics().density;
        String expected = "GameRoot/OnConfigurationChanged {\"width\":" + (int) (640 * density) + ",\"height\":"
                + (int) (360 * density) + ",\"orientation\":2}";
        assertTrue(unityMessages().contains(expected));
    }

    @Test
    public void clipboardGivesBackWhatWasCopied() {
        // An empty clipboard gives a single error with an empty message.
        Answer empty = new Answer();
        Interface.CopyFromClipboard("", empty);
        assertEquals(List.of(""), empty.error);

        Interface.CopyToClipboard("abc");
        Answer copied = new Answer();
        Interface.CopyFromClipboard("", copied);
        assertEquals(List.of("abc"), copied.success);
    }

    @Test
    public void configuredIdsAndCdnUrl() {
        Answer answer = new Answer();
        Interface.GetClientIdString("", answer);
        Interface.GetClientIdInt("", answer);
        Interface.GetAppId("", answer);
        Interface.GetGameId("", answer);
        Interface.GetCloudId("", answer);
        Interface.GetCdnUrl("", answer);
        // The client id string, its int form, the app id, game id and cloud id, then the CDN URL
        // from the launch intent, in call order.
        assertEquals(List.of("android_1_hwGuest,hwGoogle,hwFacebook.hwGooglePlay.appsflyer.google.global",
                "10011", "1001", "1001", "1", cdnUrl()), answer.success);
    }

    @Test
    public void registeredEventsReachTheirFunctionAndOthersReportAnError() {
        // Registers listener "a" to call method "f" on CallBackObject; "b" has no listener, and
        // before Init its message produces no Unity message at all.
        Interface.UnityRegCallBack("{\"ListenerName\":\"a\",\"FunctionName\":\"f\"}");
        Interface.SendMessageWithEvent("a", "hello");
        Interface.SendMessageWithEvent("b", "lost");
        assertEquals(List.of("CallBackObject/f hello"), unityMessages());

        // Once the Init module has been requested, an unregistered event is reported through
        // Error_CB instead.
        Interface.UnityRequestFunction("{\"ModuleName\":\"Init\"}");
        Interface.SendMessageWithEvent("b", "x");
        // SendError sends the tag followed by the stack trace, each frame prefixed by a newline, a
        // tab and a space, so the trace starts at this test method.
        Interface.SendError("pay", new Exception("boom"));
        List<String> errors = withMethod(unityMessages(), "CallBackObject/Error_CB ");
        assertEquals(2, errors.size());
        assertEquals("SendMessage Error not find callback function type: b msg  -> x", errors.get(0));
        assertTrue(errors.get(1), errors.get(1).startsWith("pay\n\t at com.PelnoVia.BridgeTest.registeredEvents"));
    }

    @Test
    public void synchronousRequestsAnswerAsWritten() {
        // RealName answers 0 as an int and "0" as a string; unknown modules give "" and false.
        assertEquals(0, Interface.UnityRequestFunctionInt("{\"ModuleName\":\"RealName\"}"));
        assertEquals("", Interface.UnityRequestFunctionString("{\"ModuleName\":\"Other\"}"));
        assertEquals("0", Interface.UnityRequestFunctionString("{\"ModuleName\":\"RealName\"}"));
        assertEquals(false, Interface.UnityRequestFunctionBool("{\"ModuleName\":\"Any\"}"));
    }

    @Test
    public void activityResultReachesTheRegisteredCallback() {
        List<String> results = new ArrayList<>();
        // Records the result code and the "k" extra of the returned data.
        ActResultRequest.Callback callback = (resultCode, data) -> results.add(resultCode + " " + data.getStringExtra("k"));
        Interface.SetActivityCallBack(7, callback);
        Activity activity = controller.get();
        Intent request = new Intent(Intent.ACTION_PICK);
        // Request code 7 matches the one registered above, so the activity hands the result to
        // callback.
        activity.startActivityForResult(request, 7);
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("k", "v"));
        assertEquals(List.of(Activity.RESULT_OK + " v"), results);
    }

    @Test
    public void deviceInfoSettingsStoreAndToast() throws Exception {
        Answer info = new Answer();
        Interface.GetDeviceInfo("", info);
        assertTrue(new JSONObject(info.success.get(0)).has("totalRAM"));

        Answer settings = new Answer();
        Interface.JumpToSystemSetting("", settings);
        // The settings jump runs on the main looper, so the looper is idled before checking.
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("1"), settings.success);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", started.getAction());
        // Opens the application details page for package com.raldarel.aggregate.
        assertEquals(Uri.fromParts("package", "com.raldarel.aggregate", null), started.getData());

        Answer store = new Answer();
        Interface.OpenAppsStore("com.x", store);
        // An empty package name is answered with an error; the next started activity checked is
        // the store page for com.x.
        Interface.OpenAppsStore("", store);
        assertEquals(List.of("open play store"), store.success);
        assertEquals(List.of("packageName is empty!"), store.error);
        started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=com.x", started.getDataString());

        Interface.showToast("hi");
        ShadowLooper.idleMainLooper();
        assertEquals("hi", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Keeps, in order, the messages that start with prefix, with the prefix cut off.
     */
    private static List<String> withMethod(List<String> messages, String prefix) {
        List<String> found = new ArrayList<>();
        for (String m : messages) {
            if (m.startsWith(prefix)) {
                found.add(m.substring(prefix.length()));
            }
        }
        return found;
    }
}
