package ir.priraro.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void demoShowsTheNativeAdAndItsCallToActionOpensTheLink() throws Exception {
        Ads.serve();
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The ad loads asynchronously, so the test waits until the frame has a child before it
        // reads the bound views.
        Ads.idleUntil(() -> activity.testFrame.getChildCount() > 0);
        assertEquals("Native ad title", ((TextView) activity.testFrame.findViewById(R.id.native_title)).getText().toString());
        assertEquals("A native content ad from the ad server.", ((TextView) activity.findViewById(R.id.native_text)).getText().toString());
        assertNotNull(((ImageView) activity.findViewById(R.id.native_icon_image)).getDrawable());
        assertNotNull(((ImageView) activity.findViewById(R.id.native_main_image)).getDrawable());
        TextView callToAction = activity.findViewById(R.id.native_cta);
        assertEquals("Install", callToAction.getText().toString());
        callToAction.performClick();
        // Robolectric records the started intent instead of launching it, so the next started
        // activity is the one the call-to-action click asked for.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://example.com/native", intent.getDataString());
    }

    @Test
    public void binderWithoutAnIdThrowsAndANullBinderShowsNothing() throws Exception {
        try {
            // Every id except callToActionId is set, so build must fail and name that one field.
            new MagnetNativeViewBinder.Builder().titleId(R.id.native_title).descriptionId(R.id.native_text)
                    .iconImageId(R.id.native_icon_image).imageId(R.id.native_main_image).adIndicativeId(3565).build();
            fail();
        } catch (BadImplementationException e) {
            assertTrue(e.getMessage().contains("callToActionId"));
        }
        Ads.serve();
        // The activity is only built, not set up, so its onCreate and its own ad load do not run;
        // the SDK is initialized here by hand instead.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).get();
        MagnetSDK.initialize(activity);
        final boolean[] loaded = {false};
        // The anonymous subclass marks completion after the normal onLoaded handling has run, so
        // the wait below ends only once the load is fully handled.
        MagnetNativeContentAd ad = new MagnetNativeContentAd(activity) {
            @Override
            void onLoaded(ImpressionDetail detail) {
                super.onLoaded(detail);
                loaded[0] = true;
            }
        };
        // The inflated layout has no parent, and the binder passed with it is null.
        ad.buildNativeAdView(activity.getLayoutInflater().inflate(R.layout.native_content, null), null);
        FrameLayout container = new FrameLayout(activity);
        ad.load("YOUR_AD_UNIT_ID", container);
        Ads.idleUntil(() -> loaded[0]);
        assertTrue(loaded[0]);
        // The load completed, yet with a null binder nothing was added to the container.
        assertEquals(0, container.getChildCount());
    }
}
