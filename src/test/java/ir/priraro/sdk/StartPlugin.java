/*
 * Shows one interstitial through MagnetPlugin and prints each stage instead of asserting. The unit
 * and the sound setting come from system properties, and test mode and the Both target restriction
 * are always set. After showing the unit, it prints the callback result and the screen's view
 * tree, advances the main looper by the first step's close delay, prints the tree again and taps
 * close.
 */
package ir.priraro.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import cordova.CallbackContext;
import ir.priraro.facade.cordova.MagnetPlugin;

/**
 * Does the Cordova host's part (Ads.plugin, Ads.show): gives the plugin an activity, runs execute
 * for both actions and launches the interstitial that was started.
 * Run: mvn -q test -Dtest=StartPlugin [-Dunit=html|image|video|flip] [-Dmute=true]
 */
@RunWith(RobolectricTestRunner.class)
public class StartPlugin {
    @Test
    public void start() throws Exception {
        MagnetPlugin plugin = Ads.plugin();
        plugin.SetTestMode(true);
        plugin.SetTargetRestriction(TargetRestriction.Both);
        // Boolean.getBoolean is true only when the mute property is set to "true" (case ignored),
        // so sound stays on when the property is absent or has any other value.
        plugin.SetSound(!Boolean.getBoolean("mute"));
        CallbackContext callbackContext = new CallbackContext();
        String unit = System.getProperty("unit", "html");
        MagnetInterstitialActivity activity = Ads.show(plugin, unit, callbackContext);
        System.out.println("Unit " + unit + ", callback success: " + callbackContext.succeeded);
        // A null activity means the unit gave no interstitial, for example a unit with no stored
        // answer on the server, so there is nothing to print or close.
        if (activity == null) {
            System.out.println("No interstitial was started.");
            return;
        }
        View screen = activity.findViewById(android.R.id.content);
        System.out.println("MagnetInterstitialActivity shows:");
        Ads.print(screen, "  ");
        // The close delay is read from the first step of the static detail; a step that is not a
        // TimedStep gives 0, and then the looper is not advanced at all.
        AdStep step = MagnetInterstitialActivity.detail.getStep(MagnetInterstitialActivity.detail.firstStep);
        long closeDelay = step instanceof TimedStep ? ((TimedStep) step).getCloseDelay() : 0;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(closeDelay));
        System.out.println("After the close delay of " + closeDelay + " ms:");
        Ads.print(screen, "  ");
        activity.closeButton.performClick();
        System.out.println("Close tapped, activity finishing: " + activity.isFinishing());
    }
}
