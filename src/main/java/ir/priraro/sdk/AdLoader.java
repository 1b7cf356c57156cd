/*
 * Subclasses supply onLoaded and set listener. Each call to request starts its own thread, so two
 * calls can finish in either order. Results come back through a main-looper Handler, so onLoaded
 * and onFail always run on the main thread, and onLoaded runs only after every file is on disk.
 */
package ir.priraro.sdk;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

/**
 * Requests an ad unit from the ad server on a background thread, caches the files that the views
 * read from disk and reports the result on the main thread.
 */
abstract class AdLoader {
    final Context context;
    MagnetAdLoadListener listener;

    AdLoader(Context context) {
        this.context = context;
    }

    abstract void onLoaded(ImpressionDetail detail);

    void request(final String adUnitId) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Stays 0 when nothing was received, such as on a refused connection, and onFail
                // then reports that 0.
                int code = 0;
                String message;
                try {
                    MagnetSettings settings = MagnetSDK.getSettings();
                    // Example: unit video, test off and restriction Both append
                    // ad?unit=video&test=false&target=Both to serverUrl. If initialize never ran,
                    // the URL starts with null, new URL throws, and the load fails with code 0.
                    HttpURLConnection connection = (HttpURLConnection) new URL(MagnetSDK.serverUrl + "ad?unit=" + Uri.encode(adUnitId)
                            + "&test=" + settings.testMode + "&target=" + settings.targetRestriction).openConnection();
                    code = connection.getResponseCode();
                    if (code == HttpURLConnection.HTTP_OK) {
                        final ImpressionDetail detail;
                        try (InputStream in = connection.getInputStream()) {
                            detail = new ImpressionDetail(new JSONObject(new String(in.readAllBytes(), "UTF-8")));
                        }
                        // Set on this thread before caching, so the shared settings hold the flip
                        // flag of the latest parsed response.
                        settings.flip = detail.flip;
                        // If a download throws here, code is already 200, so onFail gets 200 and
                        // the exception text.
                        cacheFiles(detail);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                onLoaded(detail);
                            }
                        });
                        return;
                    }
                    message = connection.getResponseMessage();
                } catch (Exception e) {
                    MagnetLog.logException(e);
                    message = e.toString();
                }
                final int errorCode = code;
                final String errorMessage = message;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        MagnetLog.log("Magnet SDK", "Ad load failed: " + errorCode + " " + errorMessage);
                        // The listener is checked when the post runs, so a listener set after
                        // request still hears of the failure.
                        if (null != listener)
                            listener.onFail(errorCode, errorMessage);
                    }
                });
            }
        }).start();
    }

    private void cacheFiles(ImpressionDetail detail) throws Exception {
        for (AdStep step : detail.steps.values()) {
            // A Video step must have been parsed as a TimedStep, which needs closeDelay; otherwise
            // this cast throws and the load fails.
            if (step.getFormat() == MagnetFormats.Video) {
                cache(((TimedStep) step).getFile().getName(), ((TimedStep) step).getFile().getUrl());
                // the video view's sound toggle icons
                cache("sound", MagnetSDK.serverUrl + "files/sound");
                cache("mute", MagnetSDK.serverUrl + "files/mute");
            } else if (step instanceof NativeStep) {
                cache(((NativeStep) step).icon.getName(), ((NativeStep) step).icon.getUrl());
                cache(((NativeStep) step).image.getName(), ((NativeStep) step).image.getUrl());
            }
        }
    }

    private void cache(String name, String url) throws Exception {
        File file = new File(MagnetUtils.getAdDirectory(context), name);
        // A file is reused by name alone: once it exists, it is never fetched again, even from a
        // different url.
        if (!file.exists()) {
            try (InputStream in = new URL(url).openStream()) {
                Files.copy(in, file.toPath());
            }
        }
    }
}
