/*
 * load fetches an ad through AdLoader and keeps the result for show, which hands it to the
 * activity.
 */
package ir.priraro.sdk;

import android.content.Context;
import android.content.Intent;

public class MagnetInterstitialAd extends AdLoader {
    private ImpressionDetail detail;

    MagnetInterstitialAd(Context context) {
        super(context);
    }

    public static MagnetInterstitialAd create(Context context) {
        return new MagnetInterstitialAd(context);
    }

    public void setAdLoadListener(MagnetAdLoadListener listener) {
        this.listener = listener;
    }

    public void load(String adUnitId) {
        request(adUnitId);
    }

    @Override
    void onLoaded(ImpressionDetail detail) {
        // Each later load overwrites this, so show always uses the newest ad.
        this.detail = detail;
        if (null != listener)
            listener.onReceive();
    }

    // hands the received ad to the interstitial activity and starts it
    public void show() {
        // show must follow onReceive, because detail is only set in onLoaded. The activity's
        // onCreate reads this static field.
        MagnetInterstitialActivity.detail = detail;
        Intent intent = new Intent(context, MagnetInterstitialActivity.class);
        MagnetUtils.prepareIntent(context, intent);
        context.startActivity(intent);
    }
}
