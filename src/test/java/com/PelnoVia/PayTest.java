/*
 * Runs Google Play payments end to end through Interface against the test server from AppTest and
 * the billing library's test classes. Each test registers two billing points, an in-app product
 * and a subscription, and agrees to privacy before it logs in as a guest and calls Pay. It then
 * waits in real time for the answer, because the purchase flow runs on timers. The server records
 * requests by path, so the tests check the verify, redelivery and cancel requests, each order's
 * status on the server, and the "GooglePlay" log lines that mark consumption.
 */
package com.PelnoVia;

import com.alritra.gamesdk.api.SDKAPI;
import com.alritra.gamesdk.util.ActionRecord;
import com.android.billingclient.api.PlayStore;
import com.android.billingclient.api.Purchase;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Google Play payments through Interface: the game server's billing points, orders and purchase
 * callbacks on its stand-in, and Google Play on the billing stand-in.
 */
public class PayTest extends AppTest {
    /**
     * Pay request for gem1 with the game's own order id game-7; the price in extra must come back
     * unchanged as prodPrice in the server callback.
     */
    private static final String PAY_GEMS = "{\"prodId\":\"gem1\",\"prodName\":\"Gems\",\"prodCount\":\"1\",\"orderId\":\"game-7\","
            + "\"extra\":{\"prodPrice\":\"0.99\"}}";
    /**
     * Path the SDK posts purchase results to; tests read it or make it fail.
     */
    private static final String APP_CALLBACK = "open/ve/pay/googleiab/app/callback";

    @Before
    public void billingPointsAndConsent() throws Exception {
        // Prices are in micros, so 990000 is 0.99 USD and 4990000 is 4.99 USD; the inapp or subs
        // type decides which SKU list each point appears in.
        server.addBillingPoint("gem1", "com.game.gems", "inapp", "Gems", 990000, "USD");
        server.addBillingPoint("vip1", "com.game.vip", "subs", "VIP", 4990000, "USD");
        Interface.AgreePrivacy("1");
    }

    private static void login() throws Exception {
        // Waits for one answer on a guest login; later tests log in again to trigger work the SDK
        // does at login.
        await(loginAnswer(), 1);
    }

    private static Answer loginAnswer() {
        Answer answer = new Answer();
        Interface.LoginAsGuest(answer);
        return answer;
    }

    /**
     * Lets time pass on the main looper as in real time (a user stays a second on the purchase
     * screen), up to 10 s, until done.
     */
    private static void until(BooleanSupplier done) throws InterruptedException {
        // 200 rounds of 50 ms give the 10 s limit; each round advances the main looper's clock and
        // also sleeps, so background threads get real time too.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        // Checked once more so a timeout fails the test instead of returning quietly.
        assertTrue(done.getAsBoolean());
    }

    private static Answer pay(String json) throws InterruptedException {
        Answer answer = new Answer();
        Interface.Pay(json, answer);
        // Returns once either list has an entry, so the caller checks which one.
        until(() -> answer.success.size() + answer.error.size() > 0);
        return answer;
    }

    private List<JSONObject> callbacks() {
        return server.received(APP_CALLBACK);
    }

    private static List<String> consumed() {
        List<String> consumed = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GooglePlay")) {
            // Only consumption lines count; other lines under the tag are ignored.
            if (item.msg.endsWith(": consumed")) {
                consumed.add(item.msg);
            }
        }
        return consumed;
    }

    @Test
    public void productsWithoutBillingPointCannotBePaid() throws Exception {
        login();
        Answer payTypes = new Answer();
        Interface.GetPayTypes("{\"prodId\":\"rock\",\"prodName\":\"Rock\"}", payTypes);
        // The product has no billing point, so both GetPayTypes and Pay fail before Google Play is
        // reached.
        assertEquals("no Google Play billing point for rock", await(payTypes, 1).error.get(0));
        assertEquals(1, pay("{\"prodId\":\"rock\",\"prodName\":\"Rock\",\"prodCount\":\"1\",\"orderId\":\"g\"}").error.size());

        // a server that lists no pay type for the product
        byte[] noPayType = "{\"code\":0,\"msg\":\"ok\",\"result\":{\"store_payment\":[]}}".getBytes(StandardCharsets.UTF_8);
        // Port 0 lets the system pick a free port, read back below to build the server URL.
        HttpServer other = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        other.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, noPayType.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(noPayType);
            }
        });
        other.start();
        // Points the SDK at this second server; it is stopped in finally even if the assertion
        // fails.
        SDKAPI.getIns().updateServer("http://127.0.0.1:" + other.getAddress().getPort() + "/");
        try {
            assertEquals(List.of("can not find payType!"), pay(PAY_GEMS).error);
        } finally {
            other.stop(0);
        }
    }

    @Test
    public void anUnpaidPurchaseFailsAndCancelsTheOrder() throws Exception {
        login();
        // With no outcome set, the purchase ends as user-cancelled: the game gets code 1, the
        // order is cancelled on the server and no app callback is sent.
        Answer answer = pay(PAY_GEMS);
        assertEquals(List.of("code:1,msg:user cancelled"), answer.error);
        // The cancel request goes out after the answer, so it is waited for.
        until(() -> "cancelled".equals(server.order("order1").optString("status")));
        assertEquals("1", server.received(ActionRecord.ORDER_CANCEL).get(0).getString("code"));
        assertTrue(callbacks().isEmpty());
    }

    @Test
    public void aPaidPurchaseIsVerifiedConsumedAndReachesTheGame() throws Exception {
        login();
        // Makes the purchase below succeed at the billing library.
        PlayStore.setNextPurchaseOutcome(Purchase.PurchaseState.PURCHASED);
        Answer answer = pay(PAY_GEMS);
        JSONObject order = new JSONObject(answer.success.get(0)).getJSONObject("result");
        assertEquals("paid", order.getString("status"));
        // The first callback carries the game order id and price from PAY_GEMS with Google's
        // purchase data, whose token must match the paid order's.
        JSONObject callback = callbacks().get(0);
        assertEquals("verify", callback.getString("action"));
        assertEquals("order1", callback.getString("platformOrderId"));
        assertEquals("game-7", callback.getString("prodOrderId"));
        assertEquals("0.99", callback.getString("prodPrice"));
        assertEquals(order.getString("purchaseToken"), new JSONObject(callback.getString("purchaseData")).getString("purchaseToken"));
        // Consumption runs after the success answer, so it is waited for.
        until(() -> consumed().size() == 1);
        assertTrue(consumed().get(0).contains(order.getString("purchaseToken")));
    }

    @Test
    public void aSecondPayWhileOneRunsIsDropped() throws Exception {
        login();
        Answer first = new Answer();
        Answer second = new Answer();
        Interface.Pay(PAY_GEMS, first);
        Interface.Pay(PAY_GEMS, second);
        // Both pays may create orders, but only one reaches Google Play: one GooglePlay log line,
        // one cancel request and exactly one answer in total, while the other order stays created.
        until(() -> server.received(ActionRecord.ORDER_CANCEL).size() == 1);
        until(() -> first.error.size() + second.error.size() == 1);
        // Two more seconds of looper time let a late answer for the dropped pay show up in the
        // count below.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(1, ShadowLog.getLogsForTag("GooglePlay").size());
        String cancelled = server.received(ActionRecord.ORDER_CANCEL).get(0).getString("platformOrderId");
        String dropped = cancelled.equals("order1") ? "order2" : "order1";
        assertEquals("created", server.order(dropped).getString("status"));
        assertEquals(1, first.error.size() + second.error.size() + first.success.size() + second.success.size());
    }

    @Test
    public void aPaidPurchaseTheServerDidNotHearIsDeliveredAgainOnTheNextLogin() throws Exception {
        login();
        // With the callback path failing, a paid purchase answers with an error and its order
        // stays created and unconsumed.
        server.fail(APP_CALLBACK, true);
        PlayStore.setNextPurchaseOutcome(Purchase.PurchaseState.PURCHASED);
        assertEquals(1, pay(PAY_GEMS).error.size());
        assertEquals("created", server.order("order1").getString("status"));
        // Callbacks so far, so the redelivered one is found at this index.
        int heard = callbacks().size();

        // the next login, with the server up
        server.fail(APP_CALLBACK, false);
        login();
        // The next login finds the unconsumed purchase, sends it with action redelivery and
        // consumes it once the server answers.
        until(() -> consumed().size() == 1);
        JSONObject again = callbacks().get(heard);
        assertEquals("redelivery", again.getString("action"));
        assertEquals("sp2", again.getString("userIdPath"));
        assertEquals("order1", again.getString("platformOrderId"));
        assertEquals("paid", server.order("order1").getString("status"));
        // answered, so not delivered again
        int delivered = callbacks().size();
        // A third login after the server answered must send nothing more; the looper and a real
        // sleep give it time to try.
        login();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Thread.sleep(500);
        assertEquals(delivered, callbacks().size());
    }

    @Test
    public void skuDetailsListsForBothProductTypes() throws Exception {
        Answer extend = new Answer();
        // Both actions answer into one Answer, so each await waits for the running total: 1, then
        // 2.
        Interface.thirdExtend("{\"action\":\"ACTION_GET_SKU_DETAILS_LIST\"}", extend);
        await(extend, 1);
        Interface.thirdExtend("{\"action\":\"ACTION_GET_SUBS_SKU_DETAILS_LIST\"}", extend);
        await(extend, 2);
        // The msg field holds a JSON array as a string; its first entry maps our product id to the
        // Google product id and price.
        JSONObject inApp = new JSONArray(new JSONObject(extend.success.get(0)).getString("msg")).getJSONObject(0);
        assertEquals("gem1", inApp.getString("ourProductId"));
        assertEquals("com.game.gems", inApp.getString("productId"));
        assertEquals(990000, inApp.getLong("price_amount_micros"));
        JSONObject subs = new JSONArray(new JSONObject(extend.success.get(1)).getString("msg")).getJSONObject(0);
        assertEquals("vip1", subs.getString("ourProductId"));
        // A subscription gives its price in the first pricing phase of its first offer, as a
        // string.
        assertEquals("4990000", subs.getJSONArray("subscriptionOfferDetails").getJSONObject(0)
                .getJSONArray("pricingPhases").getJSONObject(0).getString("priceAmountMicros"));
    }
}
