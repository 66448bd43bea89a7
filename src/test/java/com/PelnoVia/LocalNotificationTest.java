/*
 * Schedules local notifications through RegistLocalNotice and moves the device clock through the
 * main looper to see them post. Each delivery is reported to Unity as
 * SendLocalNoteInfoCallBack_CB, and each tap as ReceiveLocalNoteInfoClick_CB. A pending notice is
 * kept as a row in NotificationDatabase, read on the reader thread, and the row is gone once the
 * notice fires or is removed. Long delays also show up as unique WorkManager work named by the
 * message id. Posting happens on background threads, so tests advance time with pass and then poll
 * with this class's await, which also saves Unity messages into messages.
 */
package com.PelnoVia;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.raldarel.aggregate.api.impl.internal.NotificationDatabase;
import com.raldarel.aggregate.api.impl.work.WorkManagerTaskExecutor;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Local notifications through Interface: scheduled by alarm up to 900 s ahead and by WorkManager
 * beyond, posted when due and reported to Unity, cancelled on request.
 */
public class LocalNotificationTest extends AppTest {
    /**
     * unityMessages returns only what was sent since its last call, so every message is kept here
     * for later assertions.
     */
    private final List<String> messages = new ArrayList<>();
    /**
     * A single background thread for Room reads, shut down after each test.
     */
    private final ExecutorService reader = Executors.newSingleThreadExecutor();

    @Before
    public void agree() {
        Interface.AgreePrivacy("1");
    }

    @After
    public void stopReader() {
        reader.shutdown();
    }

    /**
     * Builds a registration with title "t", content "c" and a delay in seconds.
     */
    private static String notice(String id, int seconds) {
        return "{\"messageId\":\"" + id + "\",\"messageTitle\":\"t\",\"messageContent\":\"c\",\"time\":" + seconds + "}";
    }

    private static NotificationManager manager() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static List<Notification> posted() {
        return shadowOf(manager()).getAllNotifications();
    }

    /**
     * The database row of id, read off the main thread as Room requires.
     */
    private com.raldarel.aggregate.api.impl.model.Notification row(String id) throws Exception {
        // Returns null when no row has that id, which the tests rely on after a notice fires or is
        // removed.
        return reader.submit(() -> NotificationDatabase
                .getDatabase(RuntimeEnvironment.getApplication(), new WorkManagerTaskExecutor())
                .notificationDao().getNotification(id)).get();
    }

    private static List<WorkInfo> work(String id) throws Exception {
        // Blocks on the future for the unique work named after the message id; an empty list means
        // no work was enqueued.
        return WorkManager.getInstance(RuntimeEnvironment.getApplication()).getWorkInfosForUniqueWork(id).get();
    }

    /**
     * Waits up to 10 s for the background work to make condition true, gathering Unity's messages.
     */
    private void await(Callable<Boolean> condition) throws Exception {
        // Gathers messages before each check so that a condition on messages sees those just sent.
        for (int i = 0; i < 200; i++) {
            messages.addAll(unityMessages());
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out; Unity got " + messages);
    }

    private Answer register(String json) throws Exception {
        Answer answer = new Answer();
        Interface.RegistLocalNotice(json, answer);
        // Returns once the first answer arrives, whether success or error.
        await(() -> answer.success.size() + answer.error.size() > 0);
        return answer;
    }

    /**
     * Lets seconds pass on the device's clock.
     */
    private static void pass(int seconds) {
        // Advances the clock one second per idle, so the looper runs whatever becomes due at each
        // step; pass(5) is five 1 s idles.
        for (int i = 0; i < seconds; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    @Test
    public void aNoticeIsPostedWhenDueAndItsTapReported() throws Exception {
        Answer answer = register(notice("n1", 5));
        assertEquals(0, new JSONObject(answer.success.get(0)).getInt("code"));
        assertNotNull(row("n1"));
        // After 4 of the 5 s nothing is posted; the sleep gives background work time to post early
        // if it were going to.
        pass(4);
        Thread.sleep(200);
        assertTrue(posted().isEmpty());

        pass(1);
        await(() -> messages.contains("CallBackObject/SendLocalNoteInfoCallBack_CB n1"));
        Notification notification = posted().get(0);
        assertEquals("t", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("c", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The row is deleted once the notice fires.
        assertNull(row("n1"));

        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        // Handing the tap intent to the running activity reports the notice id to Unity.
        controller.newIntent(tap);
        assertEquals(List.of("CallBackObject/ReceiveLocalNoteInfoClick_CB n1"), unityMessages());
    }

    @Test
    public void aNoticeScheduledAgainShowsItsNewTextAndEachTapReportsItsOwnId() throws Exception {
        register(notice("n1", 5));
        pass(6);
        await(() -> posted().size() == 1);
        // Re-registering n1 with title t2 still leaves two posted notifications once n2 fires, and
        // the first one shows t2.
        register(notice("n1", 5).replace("\"t\"", "\"t2\""));
        register(notice("n2", 5));
        pass(6);
        await(() -> messages.contains("CallBackObject/SendLocalNoteInfoCallBack_CB n2") && posted().size() == 2
                && "t2".equals(posted().get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString()));
        // The first notification's tap still reports n1, so n2's notice did not take over n1's
        // intent.
        controller.newIntent(shadowOf(posted().get(0).contentIntent).getSavedIntent());
        assertEquals(List.of("CallBackObject/ReceiveLocalNoteInfoClick_CB n1"), unityMessages());
    }

    @Test
    public void aNoticeOver900SecondsGoesThroughWorkManager() throws Exception {
        // 1000 s is over 900, so the notice is queued as unique work named n2.
        register(notice("n2", 1000));
        await(() -> !work("n2").isEmpty());
        Thread.sleep(200);
        // 990 s pass with nothing posted.
        pass(990);
        Thread.sleep(200);
        assertTrue(posted().isEmpty());

        // The next 20 s cross the 1000 s mark.
        pass(20);
        await(() -> messages.contains("CallBackObject/SendLocalNoteInfoCallBack_CB n2"));
        assertEquals("t", posted().get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }

    @Test
    public void removedNoticesNeverFire() throws Exception {
        register(notice("n1", 5));
        register(notice("n2", 5));
        register(notice("n3", 1000));
        // Removing n1 deletes its row before any time passes, so only n2 fires after 6 s.
        Interface.RemoveOneLocalNotification("n1");
        await(() -> row("n1") == null);
        pass(6);
        await(() -> messages.contains("CallBackObject/SendLocalNoteInfoCallBack_CB n2"));

        register(notice("n4", 5));
        // Removing all clears both the pending n3 (1000 s) and n4 (5 s) rows; 1100 s then pass
        // beyond both delays.
        Interface.RemoveAllLocalNotification("");
        await(() -> row("n3") == null && row("n4") == null);
        pass(1100);
        Thread.sleep(500);
        messages.addAll(unityMessages());
        // Only n2's delivery ever reached Unity and only one notification was posted, while n3's
        // work ends CANCELLED.
        assertEquals(List.of("CallBackObject/SendLocalNoteInfoCallBack_CB n2"), messages);
        assertEquals(1, posted().size());
        assertEquals(WorkInfo.State.CANCELLED, work("n3").get(0).getState());
    }

    @Test
    public void aNoticeWithoutTitleOrWhileNotificationsAreOffIsRefused() throws Exception {
        // A notice without messageTitle is refused with code -3.
        Answer noTitle = register("{\"messageId\":\"n1\",\"messageContent\":\"c\",\"time\":5}");
        assertEquals(-3, new JSONObject(noTitle.error.get(0)).getInt("code"));
        // With notifications turned off, an otherwise valid notice is refused with code -4 and no
        // row is stored.
        shadowOf(manager()).setNotificationsEnabled(false);
        Answer disabled = register(notice("n1", 5));
        assertEquals(-4, new JSONObject(disabled.error.get(0)).getInt("code"));
        assertNull(row("n1"));
    }
}
