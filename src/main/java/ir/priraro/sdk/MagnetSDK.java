/*
 * initialize must run before any load, because AdLoader builds every request URL from serverUrl.
 * settings is one instance shared by all loads.
 */
package ir.priraro.sdk;

import android.content.Context;

public class MagnetSDK {
    static String serverUrl;
    private static final MagnetSettings settings = new MagnetSettings();

    public static void initialize(Context context) {
        serverUrl = context.getString(R.string.ad_server_url);
    }

    public static MagnetSettings getSettings() {
        return settings;
    }
}
