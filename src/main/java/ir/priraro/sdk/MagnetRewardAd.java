/*
 * create returns a new instance with no state, and the context is ignored.
 */
package ir.priraro.sdk;

import android.content.Context;

public class MagnetRewardAd {
    public static MagnetRewardAd create(Context context) {
        return new MagnetRewardAd();
    }
}
