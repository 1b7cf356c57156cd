/*
 * create returns a new empty instance, and the context is not kept.
 */
package ir.priraro.sdk;

import android.content.Context;

public class MagnetMRectAd {
    public static MagnetMRectAd create(Context context) {
        return new MagnetMRectAd();
    }
}
