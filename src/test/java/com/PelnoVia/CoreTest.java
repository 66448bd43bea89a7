/*
 * Covers core SDK calls made through Interface. These are the server URL and exit, pay types built
 * from billing points added to the GameServer, information dialogs, extension commands, the
 * attribution id, string encoding, and the image loader's download cache. The image test runs its
 * own loopback HttpServer with two contexts. One counts requests to show that a second load comes
 * from the cache. The other, /late/, holds its body on a latch so two views can ask for a file
 * that is still being written.
 */
package com.PelnoVia;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.alritra.gamesdk.util.AlriTraUtil;
import com.alritra.gamesdk.util.AsyncImageLoader;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The game SDK core's other jobs, through Interface.
 */
public class CoreTest extends AppTest {

    @Before
    public void agree() {
        // JUnit runs this after AppTest.launch, so privacy is agreed once the activity exists.
        Interface.AgreePrivacy("1");
    }

    @Test
    public void serverExitAndPayTypes() throws Exception {
        Answer answer = new Answer();
        Interface.GetServer("", answer);
        // Both calls answer before returning; the exit answer is the JSON {"code":0}.
        Interface.ExitGame("{}", answer);
        assertEquals(List.of(server.url(), "{\"code\":0}"), answer.success);

        // Registers product gem1 on the server so that GetPayTypes has a store payment to return
        // for it.
        server.addBillingPoint("gem1", "com.game.gems", "inapp", "Gems", 990000, "USD");
        Answer payTypes = new Answer();
        Interface.GetPayTypes("{\"prodId\":\"gem1\",\"prodName\":\"Gems\"}", payTypes);
        JSONObject result = new JSONObject(await(payTypes, 1).success.get(0)).getJSONObject("result");
        assertEquals("googleiab.global.app", result.getJSONArray("store_payment").getJSONObject(0).getString("paytype"));
    }

    @Test
    public void collectedInformationIsShown() {
        Interface.ShowCollectedUserInfo("");
        // The dialog is shown from the main looper, so the looper is idled before the latest
        // dialog is read.
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().contains("Device id: "));

        Interface.ShowCollectedThirdInfo("");
        ShadowLooper.idleMainLooper();
        String labels = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        assertTrue(labels, labels.contains("Guest") && labels.contains("AF归因"));
    }

    @Test
    public void extendCommandsAttributionAndEncoding() throws Exception {
        Answer extend = new Answer();
        // An unknown action is answered as a success whose JSON carries code -1, not as an error.
        Interface.thirdExtend("{\"action\":\"ACTION_UNKNOWN\"}", extend);
        assertEquals(-1, new JSONObject(extend.success.get(0)).getInt("code"));

        Answer afUid = new Answer();
        Interface.GetAFUid("", afUid);
        assertFalse(afUid.success.get(0).isEmpty());

        Answer encoded = new Answer();
        // The encoded text differs from the input and decodes back with
        // AlriTraUtil.desDecodeString, a full round trip.
        Interface.NicaiEncode("{\"a\":1}", encoded);
        assertNotEquals("{\"a\":1}", encoded.success.get(0));
        assertEquals("{\"a\":1}", AlriTraUtil.desDecodeString(encoded.success.get(0)));
    }

    @Test
    public void imagesAreDownloadedOnceAndCached() throws Exception {
        // Serves the app's own icon, so the loader decodes a real PNG.
        byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/app_icon.png"));
        AtomicInteger requests = new AtomicInteger();
        CountDownLatch letGo = new CountDownLatch(1);
        // Port 0 lets the system pick a free loopback port, which is read back below to build the
        // URL.
        HttpServer images = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        images.createContext("/", exchange -> {
            requests.incrementAndGet();
            // Every request is counted, so requests stays at 1 when the second view is served from
            // the cache.
            exchange.sendResponseHeaders(200, png.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(png);
            }
        });
        // sent without a length, once the test lets it go
        images.createContext("/late/", exchange -> {
            // A length of 0 selects chunked transfer: the headers go out at once while the body
            // waits on letGo, so the file stays partial.
            exchange.sendResponseHeaders(200, 0);
            try (OutputStream out = exchange.getResponseBody()) {
                letGo.await();
                out.write(png);
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
        });
        images.start();
        String url = "http://127.0.0.1:" + images.getAddress().getPort() + "/icon.png";
        AsyncImageLoader loader = AsyncImageLoader.getInstance();
        loader.init(controller.get(), "app_icon");
        try {
            ImageView empty = new ImageView(controller.get());
            // An empty URL gets a bitmap at once, with no request made.
            loader.load(empty, "");
            assertTrue(((BitmapDrawable) empty.getDrawable()).getBitmap() != null);

            List<Thread> setters = new CopyOnWriteArrayList<>();
            ImageView first = new ImageView(controller.get()) {
                @Override
                public void setImageBitmap(Bitmap bitmap) {
                    // Records each thread that sets a bitmap; the assertion requires exactly one
                    // set, made on the test thread.
                    setters.add(Thread.currentThread());
                    super.setImageBitmap(bitmap);
                }
            };
            loader.load(first, url);
            awaitImage(first);
            assertEquals(List.of(Thread.currentThread()), setters);
            ImageView second = new ImageView(controller.get());
            loader.load(second, url);
            // A cached URL sets the bitmap during load itself, with no looper idle in between.
            assertEquals(BitmapDrawable.class, second.getDrawable().getClass());
            assertEquals(1, requests.get());

            // a view that asks while the file is being written waits for the same download
            String late = url.replace("/icon", "/late/icon");
            ImageView early = new ImageView(controller.get());
            loader.load(early, late);
            // The partial file appears under the loader's store path once the late download starts
            // writing; the loop waits up to 5 s for it.
            File partial = new File(loader.getDefaultStorePath(), loader.getLocalFileName(late));
            for (int i = 0; i < 100 && !partial.exists(); i++) {
                Thread.sleep(50);
            }
            ImageView joining = new ImageView(controller.get());
            // Loads the same URL while the file is partial, and this view must be given the result
            // of that same download.
            loader.load(joining, late);
            letGo.countDown();
            awaitImage(early);
            assertSame(((BitmapDrawable) early.getDrawable()).getBitmap(), ((BitmapDrawable) joining.getDrawable()).getBitmap());
        } finally {
            // Counting down again in finally releases the late handler if an assertion failed
            // first, so stop(0) is not left with a blocked handler.
            letGo.countDown();
            images.stop(0);
        }
    }

    /**
     * Polls 100 times at 50 ms, idling the main looper so that posted bitmap sets get to run.
     */
    private static void awaitImage(ImageView view) throws InterruptedException {
        for (int i = 0; i < 100 && view.getDrawable().getClass() != BitmapDrawable.class; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(BitmapDrawable.class, view.getDrawable().getClass());
    }
}
