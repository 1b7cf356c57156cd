/*
 * Tests share one ad server for the whole run, started lazily at the URL the SDK reads from its
 * string resource. plugin and show act as a Cordova host would. idleUntil lets the loader's
 * background thread finish while main-looper posts run, and print writes a view tree to standard
 * output.
 */
package ir.priraro.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import adserver.AdServer;
import cordova.CallbackContext;
import cordova.CordovaPlugin;
import ir.priraro.facade.cordova.MagnetPlugin;

/**
 * What the starts and tests share: the stand-in ad server, waiting for a load, printing a screen.
 */
class Ads {
    /**
     * Static so the server is started once and reused by every test in the run.
     */
    static HttpServer server;

    static void serve() throws Exception {
        if (server == null)
            server = AdServer.start(RuntimeEnvironment.getApplication().getString(R.string.ad_server_url));
    }

    static Activity host;

    // the Cordova host's part: an activity for the plugin, then the plugin
    static MagnetPlugin plugin() throws Exception {
        serve();
        // Each call makes a fresh host activity, and CordovaPlugin.host is pointed at it so the
        // started activity can be read from that host.
        host = Robolectric.buildActivity(Activity.class).setup().get();
        CordovaPlugin.host = () -> host;
        return new MagnetPlugin();
    }

    // runs both actions and launches the interstitial activity that was started, or gives null
    static MagnetInterstitialActivity show(MagnetPlugin plugin, String unit, CallbackContext callbackContext) throws Exception {
        plugin.execute("MagnetInitialise", new JSONArray(), callbackContext);
        plugin.execute("MagnetShowInterstitial", new JSONArray().put(new JSONObject().put("ADUNITID", unit)), callbackContext);
        // Waits for the loader's result to start an activity from the host. If none appears in
        // time, show returns null.
        idleUntil(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent intent = shadowOf(host).getNextStartedActivity();
        return intent == null ? null : Robolectric.buildActivity(MagnetInterstitialActivity.class, intent).setup().get();
    }

    // runs the main looper until the loader's thread has reported
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // Runs at most 250 rounds of a 20 ms sleep plus a main-looper idle, about 5 seconds in
        // all, then returns whether or not the condition held.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static void print(View view, String indent) {
        String line = indent + view.getClass().getSimpleName();
        // Only ids above 0xffff are looked up by name. Smaller ids, and no id (-1), are printed
        // without one.
        if (view.getId() > 0xffff)
            line += " #" + view.getResources().getResourceEntryName(view.getId());
        if (view instanceof TextView)
            line += " \"" + ((TextView) view).getText() + "\"";
        if (view instanceof ImageView)
            line += ((ImageView) view).getDrawable() == null ? " (no image)" : " (image set)";
        if (view instanceof WebView)
            line += shadowOf((WebView) view).getLastLoadedUrl() != null ? " url=" + shadowOf((WebView) view).getLastLoadedUrl()
                    : " page=" + shadowOf((WebView) view).getLastLoadDataWithBaseURL().data;
        if (view instanceof VideoView)
            line += " video=" + shadowOf((VideoView) view).getVideoURIString();
        System.out.println(line + (view.getVisibility() == View.VISIBLE ? "" : " (hidden)"));
        // Children are printed recursively, each level indented two more spaces.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            print(((ViewGroup) view).getChildAt(i), indent + "  ");
    }
}
