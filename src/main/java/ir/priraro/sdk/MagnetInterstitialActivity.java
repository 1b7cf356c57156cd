/*
 * The ad arrives through the static detail field, which MagnetInterstitialAd.show sets before
 * starting this activity, so onCreate relies on it being set. The activity listens to its own ad
 * view, and onDestroy releases that view.
 */
package ir.priraro.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

/**
 * Shows the first step of the ad that MagnetInterstitialAd received, with a Close button that
 * the view asks for.
 */
public class MagnetInterstitialActivity extends Activity implements AdEventListener {
    static ImpressionDetail detail;
    AdView adView;
    Button closeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout layout = new FrameLayout(this);
        // The ad view must be child 0, where a flip looks for it.
        View view = AdViewFactory.create(null, detail, detail.firstStep, this);
        // AdViewFactory.create may return null. In that case only the Close button is laid out and
        // adView stays null.
        if (null != view) {
            adView = (AdView) view;
            adView.setAdListener(this);
            layout.addView(view);
        }
        closeButton = new Button(this);
        closeButton.setText("Close");
        // The button stays hidden until the view calls showCloseButton.
        closeButton.setVisibility(View.GONE);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Added after the ad view so it draws on top of it, in the top-right corner.
        layout.addView(closeButton, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
        setContentView(layout);
    }

    @Override
    protected void onDestroy() {
        // The view is released before super.onDestroy, and this is skipped when no view was made.
        if (null != adView)
            adView.release();
        super.onDestroy();
    }

    @Override
    public void showCloseButton() {
        closeButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdCompleted() {
        MagnetLog.log("Magnet SDK", "Interstitial ad completed.");
    }

    @Override
    public void onVideoStarted() {
        MagnetLog.log("Magnet SDK", "Interstitial video started.");
    }
}
