/*
 * Drives the interstitial through the Cordova plugin against the local ad server and checks the
 * video, HTML and flip views. The tests run on Robolectric's main looper, whose clock moves only
 * when a test idles it. Each test builds a fresh host activity and plugin. Timing is checked by
 * idling for set durations and by real sleeps between touch events.
 */
package ir.priraro.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ViewSwitcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;

import cordova.CallbackContext;
import ir.priraro.facade.cordova.MagnetPlugin;

@RunWith(RobolectricTestRunner.class)
public class AdViewsTest {
    @Test
    public void videoStartsMutedCountsDownTogglesSoundAndCompletes() throws Exception {
        MagnetPlugin plugin = Ads.plugin();
        // Sound is turned off before showing, so the video is expected to start muted.
        plugin.SetSound(false);
        MagnetInterstitialActivity activity = Ads.show(plugin, "video", new CallbackContext());
        VideoAdLayout layout = (VideoAdLayout) activity.adView;
        String path = shadowOf(layout.videoView).getVideoURIString();
        assertEquals(new File(MagnetUtils.getAdDirectory(activity), "ad.mp4").getPath(), path);
        // Registers a 3000 ms media for the path the view loaded, so a player prepared on that
        // path reports that duration.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(3000, 0));
        MediaPlayer player = new MediaPlayer();
        player.setDataSource(path);
        player.prepare();
        ViewSwitcher switcher = (ViewSwitcher) layout.getChildAt(2);
        // Two clicks happen before preparation. Once the player is prepared, child 1 and volume 0
        // are expected, matching the sound setting rather than the clicks.
        switcher.performClick(); // before the player is prepared
        switcher.performClick();
        shadowOf(layout.videoView).getOnPreparedListener().onPrepared(player);
        assertEquals(1, switcher.getDisplayedChild());
        assertEquals(0f, shadowOf(player).getLeftVolume(), 0f);

        // After 1000 of 3000 ms, 2 seconds remain and the arc is 2/3 of 360, which is 240 degrees.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals("2", layout.soundButton.text);
        assertEquals(240, layout.soundButton.sweepAngle);
        ((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
        switcher.performClick();
        assertEquals(0, switcher.getDisplayedChild());
        assertEquals(1 - Math.log(8) / Math.log(15), shadowOf(player).getLeftVolume(), 0.001);
        switcher.performClick();
        assertEquals(1, switcher.getDisplayedChild());
        assertEquals(0f, shadowOf(player).getLeftVolume(), 0f);

        // 2100 more ms passes the 3000 ms end, so the count reaches 0 and the activity logs
        // completion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals("0", layout.soundButton.text);
        assertTrue(ShadowLog.getLogsForTag("Magnet SDK").stream().anyMatch(log -> log.msg.equals("Interstitial ad completed.")));
    }

    @Test
    public void shortTapOpensTheLinkLongPressDoesNotAndPageLinksOpenOutside() throws Exception {
        MagnetInterstitialActivity activity = Ads.show(Ads.plugin(), "html", new CallbackContext());
        HtmlAdView view = (HtmlAdView) activity.adView;
        // A 300 ms press opens nothing and leaves clickTime at 0. A tap with no pause opens the
        // step's link and stamps clickTime.
        tap(view, 300);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(0, view.step.clickTime);
        tap(view, 0);
        assertEquals("https://example.com/html", shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(view.step.clickTime > 0);
        // Links inside the page return true and open outside the app, while about:blank returns
        // false and stays in the WebView.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "https://example.com/html-link"));
        assertEquals("https://example.com/html-link", shadowOf(activity).getNextStartedActivity().getDataString());
        assertFalse(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "about:blank"));
    }

    @Test
    public void dualFileAdFlipsOnTheFirstTapClicksOnTheSecondAndFollowsTheOrientation() throws Exception {
        MagnetInterstitialActivity activity = Ads.show(Ads.plugin(), "flip", new CallbackContext());
        HtmlAdView view = (HtmlAdView) activity.adView;
        assertTrue(shadowOf(view).getLastLoadDataWithBaseURL().data.contains("portrait.png"));
        ViewGroup parent = (ViewGroup) view.getParent();
        // The first tap, after 300 ms of idling, puts a FlipView at child 1 of the ad view's
        // parent and opens nothing.
        tap(view, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(parent.getChildAt(1) instanceof FlipView);
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Tapping the FlipView removes it and opens the step's link.
        tap(parent.getChildAt(1), 0);
        assertFalse(parent.getChildAt(1) instanceof FlipView);
        assertEquals("https://example.com/flip", shadowOf(activity).getNextStartedActivity().getDataString());

        // Rebuilding step main under a landscape qualifier picks the landscape file.
        RuntimeEnvironment.setQualifiers("+land");
        WebView landscape = (WebView) AdViewFactory.create(null, MagnetInterstitialActivity.detail, "main", RuntimeEnvironment.getApplication());
        assertTrue(shadowOf(landscape).getLastLoadDataWithBaseURL().data.contains("landscape.png"));
    }

    /**
     * Both events carry event time 0, so only the real sleep of pressMillis separates them.
     */
    private static void tap(View view, long pressMillis) throws InterruptedException {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        Thread.sleep(pressMillis);
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
    }
}
