package com.PelnoVia.unity;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.PelnoVia.AppTest;
import com.PelnoVia.IUnityCallBack;
import com.PelnoVia.Interface;
import com.alritra.gamesdk.event.EventBus;
import com.alritra.gamesdk.event.data.FacebookShareData;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: plays Unity's part. The game activity is launched through Android with the server
 * stand-in's URL; then each line of the script named by -Dunity.script calls the Interface method
 * it names with its tab-separated string arguments. "wait N" lets N seconds pass, "account NAME
 * PWD" gives the server stand-in an account, "billing PRODID PRODUCTID TYPE TITLE MICROS CURRENCY"
 * gives it a Google Play billing point (a product of the Google Play stand-in), "{code:PHONE}" in
 * a line stands for the code the server last sent to PHONE, "push {json}" delivers a remote
 * message with that data, as the push service would, and "share LINK" asks Facebook to share LINK
 * (EventBus "FB_SHARE_ENTITY"). After each line the host plays the user in the sign-in stand-ins'
 * dialogs, answering as the stand-ins' own user. It prints every callback, every UnitySendMessage,
 * what the stand-ins were asked, every dialog and notification posted and, at the end, what the
 * server stand-in received.
 * Run: mvn test -Dtest=UnityHost -Dunity.script=examples/sample.txt
 */
public class UnityHost extends AppTest {

    @Test
    public void run() throws Exception {
        System.out.println("server " + server.url());
        printUnityMessages();
        printStandInLogs();
        // Without -Dunity.script the property is null and reading fails before any line runs.
        for (String line : Files.readAllLines(Paths.get(System.getProperty("unity.script")))) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            // The matcher keeps scanning the line as read, and replace swaps every copy of a
            // placeholder at once.
            Matcher code = PHONE_CODE.matcher(line);
            while (code.find()) {
                line = line.replace(code.group(), String.valueOf(server.phoneCode(code.group(1))));
            }
            // The -1 limit keeps empty trailing fields, so "call\ta\t" gives two arguments, the
            // second empty. A line with no tab has no arguments.
            String[] words = line.split("\t", -1);
            String[] args = Arrays.copyOfRange(words, 1, words.length);
            System.out.println("> " + String.join(" ", words));
            // These words are checked before Interface names, so a method with one of these names
            // can't be called from a script. A missing argument throws and ends the run.
            if (words[0].equals("wait")) {
                waitSeconds(Integer.parseInt(args[0]));
            } else if (words[0].equals("account")) {
                server.addAccount(args[0], args[1]);
            } else if (words[0].equals("push")) {
                deliverRemoteMessage(data(args[0]));
            } else if (words[0].equals("billing")) {
                server.addBillingPoint(args[0], args[1], args[2], args[3], Long.parseLong(args[4]), args[5]);
            } else if (words[0].equals("share")) {
                EventBus.publish("FB_SHARE_ENTITY", new FacebookShareData(controller.get(), args[0], new PrintingShare()));
            } else {
                call(words[0], args);
            }
            // Dialogs are answered before printing, so what the answers cause shows under this
            // line.
            answerDialogs();
            printUnityMessages();
            printStandInLogs();
            printDialog();
            printNotifications();
        }
        System.out.println("server received:");
        server.received().forEach((path, requests) -> requests.forEach(r -> System.out.println("  " + path + " " + r)));
    }

    /**
     * Takes the form with an IUnityCallBack last where there is one, as Unity does.
     */
    private static void call(String name, String[] args) throws Exception {
        // The callback form is tried in a first pass over all methods, so a method with both forms
        // always gets a PrintingCallBack.
        for (boolean withCallback : new boolean[]{true, false}) {
            for (Method method : Interface.class.getMethods()) {
                Class<?>[] types = method.getParameterTypes();
                // With no parameters and withCallback, strings is -1. That never equals
                // args.length, so the check below stops before types[strings] is read.
                int strings = withCallback ? types.length - 1 : types.length;
                if (!method.getName().equals(name) || !Modifier.isStatic(method.getModifiers()) || strings != args.length
                        || (withCallback && types[strings] != IUnityCallBack.class)
                        || !Arrays.stream(types, 0, strings).allMatch(String.class::equals)) {
                    continue;
                }
                // Pads with null up to the parameter count, and the last slot then takes the
                // callback.
                Object[] values = Arrays.copyOf(args, types.length, Object[].class);
                if (withCallback) {
                    values[strings] = new PrintingCallBack(name);
                }
                Object result = method.invoke(null, values);
                if (method.getReturnType() != void.class) {
                    System.out.println("  returned " + result);
                }
                // The pass and the count fix the whole parameter list, so at most one method can
                // match.
                return;
            }
        }
        // An unknown name or argument count only prints this, and the script goes on.
        System.out.println("  no Interface." + name + " takes " + args.length + " strings");
    }

    /**
     * Builds a flat string map, like a remote message's data. Key order is not kept.
     */
    private static Map<String, String> data(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        Map<String, String> data = new HashMap<>();
        for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
            String key = keys.next();
            data.put(key, object.getString(key));
        }
        return data;
    }

    /**
     * Main-looper time and real time pass together, in steps of 50 ms.
     */
    private static void waitSeconds(int seconds) throws InterruptedException {
        // "wait 3" makes 60 steps: 3 s of looper time and about 3 s of real time for other
        // threads. Zero or a negative number waits for nothing.
        for (int i = 0; i < seconds * 20; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
    }

    /**
     * Group 1 is everything up to the first closing brace, so "{code:PHONE}" gives PHONE.
     */
    private static final Pattern PHONE_CODE = Pattern.compile("\\{code:([^}]*)}");
    private int logsPrinted = 0;
    private AlertDialog dialogPrinted;

    /**
     * What the stand-ins were asked, and the modules this build leaves out.
     */
    private void printStandInLogs() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        for (ShadowLog.LogItem item : logs.subList(logsPrinted, logs.size())) {
            // matches needs the whole tag to match, so a tag that only contains one of these names
            // is left out.
            if (item.tag.matches("AIHelp|AppsFlyer|Empty|Google|GooglePlay|Facebook")) {
                System.out.println("  " + item.tag + ": " + item.msg);
            }
        }
        logsPrinted = logs.size();
    }

    private void printDialog() {
        // Only the latest dialog is looked at, so of several shown during one line only the last
        // prints.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog != dialogPrinted) {
            System.out.println("  dialog: " + shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage());
            dialogPrinted = dialog;
        }
    }

    private final Set<Notification> notificationsPrinted = new HashSet<>();

    private void printNotifications() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            if (notificationsPrinted.add(notification)) {
                System.out.println("  notification posted: " + notification.extras.getCharSequence(Notification.EXTRA_TITLE)
                        + " / " + notification.extras.getCharSequence(Notification.EXTRA_TEXT));
            }
        }
    }

    private static void printUnityMessages() {
        for (String[] m : UnityPlayer.takeMessages()) {
            System.out.println("  UnitySendMessage " + m[0] + " " + m[1] + " " + m[2]);
        }
    }

    private static class PrintingShare implements FacebookShareData.ResultCallback {
        @Override
        public void onShareSuccess(FacebookShareData data) {
            System.out.println("  share onShareSuccess " + data);
        }

        @Override
        public void onShareFail(FacebookShareData data, String code, String msg) {
            System.out.println("  share onShareFail " + code + " " + msg);
        }
    }

    private static class PrintingCallBack implements IUnityCallBack {
        private final String call;

        PrintingCallBack(String call) {
            this.call = call;
        }

        @Override
        public void onSuccess(String msg) {
            System.out.println("  " + call + " onSuccess " + msg);
        }

        @Override
        public void onError(String msg) {
            System.out.println("  " + call + " onError " + msg);
        }
    }
}
