package ir.priraro.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;

import cordova.CallbackContext;
import ir.priraro.facade.cordova.MagnetPlugin;

@RunWith(RobolectricTestRunner.class)
public class MagnetPluginTest {
    @Test
    public void showInterstitialSendsTheSettingsShowsTheHtmlAdAndClosesAfterItsDelay() throws Exception {
        MagnetPlugin plugin = Ads.plugin();
        plugin.SetTestMode(true);
        plugin.SetTargetRestriction(TargetRestriction.Both);
        CallbackContext callbackContext = new CallbackContext();
        // System.out is swapped for a buffer so the request line the ad server prints can be
        // checked, and it is restored in finally so a failing show does not leave output
        // redirected.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        MagnetInterstitialActivity activity;
        try {
            activity = Ads.show(plugin, "html", callbackContext);
        } finally {
            System.setOut(out);
        }
        // test=true and target=Both come from the two setters above; 200 means the server found a
        // stored answer for the unit. The whole capture is the failure message, to show what was
        // requested instead.
        assertTrue(printed.toString(), printed.toString().contains("GET /ad?unit=html&test=true&target=Both 200"));
        assertTrue(callbackContext.succeeded);
        WebView view = (WebView) activity.adView;
        assertEquals("http://localhost:8086/files/ad.html", shadowOf(view).getLastLoadedUrl());
        // The main looper's clock is advanced by hand: at 4900 ms the close button is still hidden
        // and at 5100 ms it is shown, so the close delay lies between those two values.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertEquals(View.GONE, activity.closeButton.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(View.VISIBLE, activity.closeButton.getVisibility());
        activity.closeButton.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void imageAdShowsTheImageInAGeneratedPage() throws Exception {
        MagnetInterstitialActivity activity = Ads.show(Ads.plugin(), "image", new CallbackContext());
        WebView view = (WebView) activity.adView;
        // An image unit is not loaded by URL: the WebView receives a page through
        // loadDataWithBaseURL, and that page's CSS refers to the image served under /files/.
        assertTrue(shadowOf(view).getLastLoadDataWithBaseURL().data.contains("url('http://localhost:8086/files/image.png')"));
    }

    @Test
    public void unknownUnitFailsAndAMissingUnitIdThrows() throws Exception {
        MagnetPlugin plugin = Ads.plugin();
        // A null activity means no interstitial was started for the unit.
        assertNull(Ads.show(plugin, "nosuch", new CallbackContext()));
        // A one-element array lets the anonymous listener write a result that the lambda below can
        // read.
        final String[] failure = {null};
        MagnetInterstitialAd ad = MagnetInterstitialAd.create(Ads.host);
        ad.setAdLoadListener(new MagnetAdLoadListener() {
            public void onFail(int i, String s) {
                failure[0] = i + " " + s;
            }

            public void onPreload(int i, String s) {
            }

            // A success also ends the wait, so a wrong outcome fails the assertion below with a
            // readable value instead of hanging.
            public void onReceive() {
                failure[0] = "received";
            }
        });
        ad.load("nosuch");
        Ads.idleUntil(() -> failure[0] != null);
        // The code and message are joined with a space; the server answers 404 with no body when
        // no stored answer exists for the unit.
        assertEquals("404 Not Found", failure[0]);
        try {
            // "[{}]" holds an object with no unit id, so execute must throw JSONException; if it
            // returns, the AssertionError is raised, and that is not caught here.
            plugin.execute("MagnetShowInterstitial", new JSONArray("[{}]"), new CallbackContext());
            throw new AssertionError("no JSONException");
        } catch (JSONException expected) {
        }
    }
}
