/*
 * Sample activity that initialises the SDK, applies global settings and loads a native content ad,
 * using a layout inflated from native_content and the testframe container. A view binder maps the
 * native ad's title, text, icon, main image and call to action to view ids in that layout.
 */
package ir.priraro.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

public class MainActivity extends Activity {
    String tag = MainActivity.class.getSimpleName();
    FrameLayout testFrame;
    Button  showButton;
    private String buttonText = "SHOW VIDEO";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        testFrame = findViewById(R.id.testframe);
        showButton=findViewById(R.id.button);


        // Settings are applied right after initialize and before any ad object is created.
        MagnetSDK.initialize(this);
        MagnetSDK.getSettings().setTargetRestriction(TargetRestriction.Both);
        MagnetSDK.getSettings().setSound(false);
        MagnetSDK.getSettings().setTestMode(false);


        final RelativeLayout customizedView = (RelativeLayout) getLayoutInflater().inflate(R.layout.native_content, null);
        MagnetNativeViewBinder nativeViewBinder = null;
        try {
            nativeViewBinder = new MagnetNativeViewBinder.Builder()
                    .titleId(R.id.native_title)
                    .descriptionId(R.id.native_text)
                    .iconImageId(R.id.native_icon_image)
                    .imageId(R.id.native_main_image)
                    .callToActionId(R.id.native_cta)
                    .adIndicativeId(3565)
                    .build();
        } catch (BadImplementationException e) {
            // If the builder rejects the ids, only the message is logged, and nativeViewBinder is
            // still null when it is passed to buildNativeAdView.
            Log.e("Magnet", e.getMessage());
        }
        MagnetNativeContentAd nativeBannerAd = MagnetNativeContentAd.create(MainActivity.this);
        nativeBannerAd.buildNativeAdView(customizedView ,nativeViewBinder);
        nativeBannerAd.load("YOUR_AD_UNIT_ID", testFrame);

    }

}
