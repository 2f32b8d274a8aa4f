/*
 * Fetches one URL on a new background thread and reads the whole body as UTF-8 text. It then posts
 * either the body or the exception's text through a Handler bound to the main looper, so the
 * callback always runs on the main thread. setCallback must be called before execute, because
 * every path calls into the callback. The Context passed to the constructors is not kept.
 */
package util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Requests a URL off the main thread and hands the body, or the error, to its Callback on the
 * main thread. Made without a URL it hands on an empty body.
 */
public class HttpRequest {
    public interface Callback {
        void onSuccess(String response);

        void onError(String error);
    }

    private final String url;
    private Callback callback;
    /**
     * Bound to the main looper, so posted results run on the UI thread whichever thread called
     * execute.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public HttpRequest(Context context) {
        this(context, null);
    }

    public HttpRequest(Context context, String url) {
        this.url = url;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void execute() {
        // Without a URL an empty success is still posted rather than called directly, so the
        // callback arrives asynchronously, just as it does in the network case.
        if (url == null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess("");
                }
            });
            return;
        }
        // Each execute starts a fresh thread, so calling it twice fetches twice.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    // HttpURLConnection throws an IOException here for a status of 400 or above,
                    // so those responses reach onError instead of onSuccess.
                    try (InputStream in = connection.getInputStream()) {
                        ByteArrayOutputStream body = new ByteArrayOutputStream();
                        byte[] buffer = new byte[8192];
                        // Reads 8 KB chunks until read returns -1; e.g. a 20000-byte body takes at
                        // least three reads of 8192, 8192 and 3616 bytes.
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            body.write(buffer, 0, n);
                        }
                        // Declared final so the anonymous Runnable below can capture it.
                        final String response = body.toString("UTF-8");
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(response);
                            }
                        });
                    } finally {
                        // Runs on success and on a read failure alike; a failure still propagates
                        // to the catch below.
                        connection.disconnect();
                    }
                } catch (final Exception e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // String.valueOf gives the exception's class name followed by its
                            // message.
                            callback.onError(String.valueOf(e));
                        }
                    });
                }
            }
        }).start();
    }
}
