package com.prirenia.kgl_2020;

import android.content.Context;
import android.net.ConnectivityManager;

import com.android.volley.NetworkDispatcher;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** Test helpers: the league-server stand-in's controls and log, waiting for answers, and the network. */
public final class LeagueStandIn {
    private LeagueStandIn() {
    }

    // reloads the stand-in's data and empties its request log
    public static void reset() throws Exception {
        call("POST", "/__reset", "");
    }

    // sets values of the stand-in's data, e.g. set("app_version.android", "2.3")
    public static void set(String path, Object value) throws Exception {
        call("POST", "/__set", new JSONObject().put(path, value).toString());
    }

    // the requests that reached the stand-in whose path ends with the given name
    public static JSONArray requests(String name) throws Exception {
        // Each log entry carries at least path, params and tls; every query fetches the log again,
        // so results include every request up to this moment.
        JSONArray all = new JSONArray(call("GET", "/__log", null)), found = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            // Suffix matching lets callers pass just the script name whatever directory it is
            // served under.
            if (all.getJSONObject(i).getString("path").endsWith(name)) {
                found.put(all.getJSONObject(i));
            }
        }
        return found;
    }

    // how many requests of the given name reached the stand-in
    public static int requestCount(String name) {
        try {
            return requests(name).length();
        } catch (Exception e) {
            // Rethrown unchecked so that it can be used inside await's BooleanSupplier lambdas,
            // which cannot throw checked exceptions.
            throw new AssertionError(e);
        }
    }

    // the parameters of the latest request of the given name
    public static JSONObject lastParams(String name) throws Exception {
        JSONArray found = requests(name);
        // With no matching request the index is -1 and getJSONObject throws JSONException.
        return found.getJSONObject(found.length() - 1).getJSONObject("params");
    }

    // whether the requests of the given name reached the stand-in, each over TLS
    public static boolean overTls(String name) throws Exception {
        JSONArray found = requests(name);
        for (int i = 0; i < found.length(); i++) {
            if (!found.getJSONObject(i).getBoolean("tls")) {
                return false;
            }
        }
        // Answers false when nothing matched, so a TLS check also asserts that the call happened.
        return found.length() > 0;
    }

    // how many request-queue network threads are running
    public static long requestThreads() {
        // Counts live Volley NetworkDispatcher threads across the whole JVM, not only those of one
        // queue.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher && t.isAlive()).count();
    }

    // runs the main looper until the condition holds, for at most ten seconds
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // 200 polls of 50 ms give about ten seconds; each poll idles the main looper so posted
        // callbacks run, then sleeps so background threads can progress.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        // One last idle and check, so a condition that becomes true during the final sleep still
        // passes.
        ShadowLooper.idleMainLooper();
        if (!condition.getAsBoolean()) {
            throw new AssertionError("condition not met in time");
        }
    }

    public static void goOffline() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes AppUtils.isNetworkAvailable return false.
        Shadows.shadowOf(manager).setActiveNetworkInfo(null);
    }

    private static String call(String method, String path, String body) throws Exception {
        // A status of 400 or above makes getInputStream below throw an IOException, which fails
        // the calling test.
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1" + path).openConnection();
        connection.setRequestMethod(method);
        // A null body means none is sent, as for the log's GET; an empty body still opens the
        // output for a POST.
        if (body != null) {
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            in.transferTo(bytes);
            return bytes.toString("UTF-8");
        }
    }
}
