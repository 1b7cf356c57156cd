/*
 * Shows an ad in the app's own layout. buildNativeAdView wraps that layout in a renderer, load
 * remembers the container, and onLoaded adds the view it gets back to that container.
 */
package ir.priraro.sdk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class MagnetNativeContentAd extends AdLoader {
    private NativeAdRenderer renderer;
    private ViewGroup container;

    MagnetNativeContentAd(Context context) {
        super(context);
    }

    public static MagnetNativeContentAd create(Context context) {
        return new MagnetNativeContentAd(context);
    }

    public void buildNativeAdView(View view, MagnetNativeViewBinder binder) {
        renderer = new NativeAdRenderer(context, view, binder);
    }

    // the received ad is placed into the container
    public void load(String adUnitId, ViewGroup container) {
        this.container = container;
        request(adUnitId);
    }

    @Override
    void onLoaded(ImpressionDetail detail) {
        // The renderer is passed as it is, so buildNativeAdView must run before the load
        // completes. The container must be non-null whenever a view comes back.
        View view = AdViewFactory.create(renderer, detail, detail.firstStep, context);
        if (null != view)
            container.addView(view);
    }
}
