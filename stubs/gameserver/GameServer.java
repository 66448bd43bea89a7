package gameserver;

import com.alritra.gamecenter.android.thirdSDK.SDKPayImpl;
import com.alritra.gamesdk.api.SDKAPI;
import com.alritra.gamesdk.login.network.LoginNetMsgCenter;
import com.alritra.gamesdk.util.ActionRecord;
import com.alritra.gamesdk.util.QueryOrder;
import com.alritra.pushbase.network.ReportPushToken;
import com.android.billingclient.api.PlayStore;
import com.barton.log.GASDK;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * Stand-in for the game's server (not served): an HTTP server on 127.0.0.1, on a port chosen at
 * start, serving the paths the SDK's clients name, with in-memory state: users with their token,
 * device (guest), account, phone and channel identities, the phone codes it issues (printed in
 * place of an SMS), the products' Google Play billing points (each also a product of the Google
 * Play stand-in's catalogue) and orders, which a Google Play purchase pays once it is verified. It
 * keeps what each path received, for the host that started it to read. Answers are
 * {"code","msg","result"}: code 0 is success, 1 a refusal.
 */
public class GameServer {
    private final HttpServer server;
    private final Map<String, List<JSONObject>> received = new HashMap<>();
    private final Random random = new Random();
    private final List<User> users = new ArrayList<>();
    private final Map<String, String> phoneCodes = new HashMap<>();
    private final Map<String, JSONObject> orders = new HashMap<>();
    private final Map<String, JSONObject> billingPoints = new HashMap<>();
    private final Set<String> failing = new HashSet<>();

    private static final class User {
        String uid;
        String token;
        String name;
        String device;
        String account;
        String pwd;
        String phone;
        List<String> snsIds = new ArrayList<>();
    }

    private GameServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        serve(GASDK.COLLECT_PATH, request -> result(0, "ok").put("count", request.getJSONArray("data").length()));
        serve(LoginNetMsgCenter.GUEST_LOGIN, request -> {
            User user = find(u -> request.getString("uuid").equals(u.device));
            if (user == null || "1".equals(request.optString("create"))) {
                user = newUser("guest");
                user.device = request.getString("uuid");
            }
            return result(0, "ok").put("result", new JSONObject().put("token", user.token));
        });
        serve(LoginNetMsgCenter.TOKEN_LOGIN, request -> login(find(u -> u.token.equals(request.getString("token"))), "unknown token"));
        serve(LoginNetMsgCenter.PASSWORD_LOGIN, request -> login(find(u -> request.getString("account").equals(u.account)
                && request.getString("pwd").equals(u.pwd)), "wrong account or password"));
        serve(LoginNetMsgCenter.LOGIN_CODE, request -> sendCode(request.getString("phone")));
        serve(LoginNetMsgCenter.BIND_CODE, request -> sendCode(request.getString("phone")));
        serve(LoginNetMsgCenter.CODE_LOGIN, request -> {
            String phone = request.getString("phone");
            if (!request.getString("code").equals(phoneCodes.get(phone))) {
                return result(1, "wrong code");
            }
            phoneCodes.remove(phone);
            User user = find(u -> phone.equals(u.phone));
            if (user == null) {
                user = newUser("phone");
                user.phone = phone;
            }
            return login(user, "");
        });
        serve(LoginNetMsgCenter.CODE_BIND, request -> {
            String phone = request.getString("phone");
            User user = find(u -> u.token.equals(request.optString("token")));
            if (user == null || !request.getString("code").equals(phoneCodes.get(phone))) {
                return result(1, user == null ? "not logged in" : "wrong code");
            }
            phoneCodes.remove(phone);
            user.phone = phone;
            return login(user, "");
        });
        serve(LoginNetMsgCenter.MOBILE_CHECK, request -> result(0, "ok").put("result", new JSONObject()
                .put("bind", find(u -> request.getString("phone").equals(u.phone)) == null ? "0" : "1")));
        serve(LoginNetMsgCenter.DEVICE_CHECK, request -> find(u -> request.getString("uuid").equals(u.device)) == null
                ? result(1, "no guest account on this device") : result(0, "ok"));
        serve(LoginNetMsgCenter.SNS_LOGIN, request -> {
            String snsId = request.getString("snsId");
            User user = find(u -> u.snsIds.contains(snsId));
            if (user == null) {
                user = newUser("sns");
                user.snsIds.add(snsId);
            }
            return login(user, "");
        });
        serve(LoginNetMsgCenter.SNS_BIND, request -> {
            String snsId = request.getString("snsId");
            User user = find(u -> u.token.equals(request.optString("token")) && u.uid.equals(request.getString("uid")));
            if (user == null || find(u -> u.snsIds.contains(snsId)) != null) {
                return result(1, user == null ? "not logged in" : "identity bound already");
            }
            user.snsIds.add(snsId);
            return result(0, "bound").put("result", new JSONObject().put("uid", user.uid).put("snsId", snsId));
        });
        serve(LoginNetMsgCenter.SNS_CHECK, request -> result(0, "ok").put("result", new JSONObject()
                .put("exist", find(u -> u.snsIds.contains(request.getString("snsId"))) == null ? "0" : "1")));
        serve(SDKAPI.CHARGE, request -> billingPoints.containsKey(request.getString("prodId"))
                ? result(0, "ok").put("result", new JSONObject().put("prodId", request.getString("prodId"))
                        .put("store_payment", new org.json.JSONArray().put(new JSONObject().put("paytype", "googleiab.global.app"))))
                : result(1, "no Google Play billing point for " + request.getString("prodId")));
        serve("open/v4/pay/querygoogleBillings", request -> {
            JSONObject inApp = new JSONObject();
            JSONObject subs = new JSONObject();
            for (Map.Entry<String, JSONObject> point : billingPoints.entrySet()) {
                (point.getValue().getString("type").equals("subs") ? subs : inApp).put(point.getKey(), point.getValue().getString("productId"));
            }
            return result(0, "ok").put("result", new JSONObject().put("code", "0").put("billing_point", inApp).put("subs_billing_point", subs));
        });
        serve("open/ve/pay/googleiab/app/callback", this::purchaseCallback);
        serve("open/ve/pay/googleiabsub/callback", this::purchaseCallback);
        serve(SDKPayImpl.ORDER_CREATE, request -> {
            User user = find(u -> u.token.equals(request.optString("token")));
            if (user == null) {
                return result(1, "not logged in");
            }
            String orderId = "order" + (orders.size() + 1);
            orders.put(orderId, new JSONObject().put("platformOrderId", orderId).put("status", "created")
                    .put("uid", user.uid).put("prodId", request.optString("prodId")).put("paytype", request.optString("paytype")));
            return result(0, "ok").put("result", new JSONObject().put("platformOrderId", orderId)
                    .put("chargeData", new JSONObject().put("orderGoogleIABCode", googleProductId(request.optString("prodId")))));
        });
        serve(QueryOrder.ORDER_STATUS, request -> {
            JSONObject order = orders.get(request.getString("platformOrderId"));
            return order == null ? result(1, "unknown order") : result(0, "ok").put("result", order);
        });
        serve(ActionRecord.ORDER_CANCEL, request -> {
            JSONObject order = orders.get(request.getString("platformOrderId"));
            if (order == null) {
                return result(1, "unknown order");
            }
            order.put("status", "cancelled");
            return result(0, "cancelled");
        });
        serve(ReportPushToken.REPORT_PATH, request -> result(0, "ok").put("user_id", request.getString("user_id")));
    }

    /**
     * A purchase the SDK reports: signed by Google Play for a token it issued, for the Google
     * product of the order its profile id names (the order id, Base64), pays that order once.
     */
    private JSONObject purchaseCallback(JSONObject request) throws JSONException {
        String data = request.optString("purchaseData");
        if (!PlayStore.verify(data, request.optString("dataSignature"))) {
            return result(1, "purchase not verified");
        }
        JSONObject purchase = new JSONObject(data);
        String orderId = new String(Base64.getUrlDecoder().decode(purchase.optString("obfuscatedProfileId").trim()), StandardCharsets.UTF_8);
        JSONObject order = orders.get(orderId);
        if (order == null || !orderId.equals(request.optString("platformOrderId", orderId))
                || !purchase.getJSONArray("productIds").getString(0).equals(googleProductId(order.getString("prodId")))) {
            return result(1, "the purchase does not pay an order");
        }
        String token = purchase.getString("purchaseToken");
        if (order.has("purchaseToken")) {
            return token.equals(order.getString("purchaseToken")) ? result(0, "delivered already") : result(1, "order paid already");
        }
        order.put("status", "paid").put("purchaseToken", token);
        return result(0, "paid").put("result", order);
    }

    private String googleProductId(String prodId) {
        JSONObject point = billingPoints.get(prodId);
        return point == null ? "" : point.optString("productId");
    }

    private interface Match {
        boolean test(User user) throws JSONException;
    }

    private User find(Match match) throws JSONException {
        for (User user : users) {
            if (match.test(user)) {
                return user;
            }
        }
        return null;
    }

    private User newUser(String kind) {
        User user = new User();
        user.uid = String.valueOf(10000 + users.size() + 1);
        user.token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        user.name = kind + user.uid;
        users.add(user);
        return user;
    }

    private static JSONObject login(User user, String refusal) throws JSONException {
        if (user == null) {
            return result(1, refusal);
        }
        return result(0, "ok").put("result", new JSONObject().put("uid", user.uid).put("token", user.token)
                .put("userName", user.name).put("phone", user.phone));
    }

    /**
     * In place of an SMS, the code is printed.
     */
    private JSONObject sendCode(String phone) throws JSONException {
        String code = String.format("%06d", random.nextInt(1000000));
        phoneCodes.put(phone, code);
        System.out.println("SMS to " + phone + ": " + code);
        return result(0, "code sent");
    }

    /**
     * An account with a password, as the server's users would have made one; gives its uid.
     */
    public synchronized String addAccount(String account, String pwd) {
        User user = newUser("account");
        user.account = account;
        user.pwd = pwd;
        return user.uid;
    }

    /**
     * The product prodId is sold as the Google Play product productId of type ("inapp" or "subs"),
     * which Google Play's catalogue gets with its title and price.
     */
    public synchronized void addBillingPoint(String prodId, String productId, String type, String title,
                                             long priceAmountMicros, String currencyCode) throws JSONException {
        billingPoints.put(prodId, new JSONObject().put("productId", productId).put("type", type));
        PlayStore.addProduct(productId, type, title, priceAmountMicros, currencyCode);
    }

    /**
     * While fail is set, path answers 503, as a server that is down there.
     */
    public synchronized void fail(String path, boolean fail) {
        if (fail) {
            failing.add(path);
        } else {
            failing.remove(path);
        }
    }

    /**
     * The order platformOrderId as the server has it, or null.
     */
    public synchronized JSONObject order(String platformOrderId) {
        return orders.get(platformOrderId);
    }

    /**
     * The code last sent to phone and not used yet.
     */
    public synchronized String phoneCode(String phone) {
        return phoneCodes.get(phone);
    }

    private interface Handler {
        JSONObject answer(JSONObject request) throws JSONException;
    }

    /**
     * Keeps each request to path (a POST's JSON, a GET's query) and answers it with handler's JSON;
     * a request the handler cannot read is answered 400.
     */
    private void serve(String path, Handler handler) {
        server.createContext("/" + path, exchange -> {
            String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            try {
                JSONObject request = text.isEmpty() ? new JSONObject() : new JSONObject(text);
                String query = exchange.getRequestURI().getRawQuery();
                for (String pair : query == null ? new String[0] : query.split("&")) {
                    String[] keyValue = pair.split("=", 2);
                    request.put(URLDecoder.decode(keyValue[0], "UTF-8"), URLDecoder.decode(keyValue[1], "UTF-8"));
                }
                keep(path, request);
                JSONObject answer;
                synchronized (this) {
                    answer = failing.contains(path) ? null : handler.answer(request);
                }
                answer(exchange, answer == null ? 503 : 200, answer == null ? result(1, "unavailable") : answer);
            } catch (JSONException e) {
                answer(exchange, 400, new JSONObject(Map.of("code", 400, "msg", String.valueOf(e.getMessage()))));
            }
        });
    }

    public static GameServer start() throws IOException {
        GameServer gameServer = new GameServer();
        gameServer.server.start();
        return gameServer;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /**
     * What path (without the leading '/') has received so far.
     */
    public List<JSONObject> received(String path) {
        synchronized (received) {
            return new ArrayList<>(received.getOrDefault(path, new ArrayList<>()));
        }
    }

    /**
     * Everything received so far, by path.
     */
    public Map<String, List<JSONObject>> received() {
        synchronized (received) {
            return new HashMap<>(received);
        }
    }

    public void stop() {
        server.stop(0);
    }

    private void keep(String path, JSONObject request) {
        synchronized (received) {
            received.computeIfAbsent(path, k -> new ArrayList<>()).add(request);
        }
    }

    private static JSONObject result(int code, String msg) throws JSONException {
        return new JSONObject().put("code", code).put("msg", msg);
    }

    private static void answer(HttpExchange exchange, int status, JSONObject body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
