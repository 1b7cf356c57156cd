/*
 * create returns a new instance that holds nothing, and the context goes unused.
 */
package ir.priraro.sdk;

import android.content.Context;

public class MagnetMobileBannerAd {
    public static MagnetMobileBannerAd create(Context context) {
        return new MagnetMobileBannerAd();
    }
}
