package com.alritra.gamesdk.data;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import com.alritra.gamesdk.api.SDKWrapper;
import com.alritra.gamesdk.util.SDKBufDir;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The SDK's HTTP client. The server answers every request with a JSON object.
 */
public class ApiHelper {
    private static final ApiHelper INS = new ApiHelper();
    /**
     * The connect and the read may each wait 10 s, so one attempt can take about 20 s.
     */
    private static final int TIMEOUT_MS = 10000;

    public static ApiHelper getInstance() {
        return INS;
    }

    /**
     * Requests url with params, as a POST of their JSON or as a GET with them in the query, when
     * subscribed. A request the network fails is tried again, up to retries times.
     */
    public Observable<JSONObject> get(String url, Bundle params, boolean post, int retries) {
        // fromCallable sends the request again on each resubscribe. count is 1 at the first
        // failure, so retries 0 means one attempt and retries 2 means up to three. Errors other
        // than IOException fail at once.
        return Observable.fromCallable(() -> send(url, params, post))
                .retry((count, e) -> count <= retries && e instanceof IOException);
    }

    /**
     * A request to path on the SDK's server, run on an io thread when subscribed (to the server in
     * use then) and answered on the main thread.
     */
    public Observable<JSONObject> request(String path, Bundle params, boolean post) {
        // defer reads the server at subscribe time, so a later setServer applies to requests not
        // yet subscribed. Path calls are never retried.
        return Observable.defer(() -> get(SDKWrapper.getInstance().getServer() + path, params, post, 0))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private static JSONObject send(String url, Bundle params, boolean post) throws IOException, JSONException {
        JSONObject body = new JSONObject();
        StringBuilder query = new StringBuilder();
        for (String key : params.keySet()) {
            // getString gives null for a value that is not a String. put then leaves that key out
            // of the JSON body, while the query sends it as "key=".
            String value = params.getString(key);
            body.put(key, value);
            query.append(query.length() == 0 ? "?" : "&").append(URLEncoder.encode(key, "UTF-8"))
                    .append('=').append(URLEncoder.encode(value == null ? "" : value, "UTF-8"));
        }
        // A POST sends the params only in its body; the query is built but not used.
        HttpURLConnection connection = (HttpURLConnection) new URL(post ? url : url + query).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        try {
            if (post) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            // Any status but 200, including other 2xx codes, becomes an IOException, so get
            // retries it.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException(url + " answered " + connection.getResponseCode());
            }
            try (InputStream in = connection.getInputStream()) {
                // The body must be a JSON object. An array or plain text throws JSONException,
                // which is not retried.
                return new JSONObject(SDKBufDir.readText(in));
            }
        } finally {
            // This disconnects even when the write, the status check or the parse throws.
            connection.disconnect();
        }
    }
}
