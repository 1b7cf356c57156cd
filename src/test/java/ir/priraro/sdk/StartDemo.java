/*
 * Runs MainActivity the way the first MainActivityTest test does, but prints instead of asserting.
 * It waits for the native ad view, prints the content view tree through Ads.print and then, only
 * if a call-to-action view exists, taps it and prints the action and link of the intent that was
 * started.
 */
package ir.priraro.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the demo app: MainActivity with the stand-in ad server. Run: mvn -q test -Dtest=StartDemo
 */
@RunWith(RobolectricTestRunner.class)
public class StartDemo {
    @Test
    public void start() throws Exception {
        Ads.serve();
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Ads.idleUntil(() -> activity.testFrame.getChildCount() > 0);
        System.out.println("MainActivity shows:");
        Ads.print(activity.findViewById(android.R.id.content), "  ");
        if (activity.findViewById(R.id.native_cta) != null) {
            activity.findViewById(R.id.native_cta).performClick();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            System.out.println("Tapping the call-to-action starts: " + intent.getAction() + " " + intent.getDataString());
        }
    }
}
