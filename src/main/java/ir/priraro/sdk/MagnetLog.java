/*
 * Sends SDK logs to Logcat. String.valueOf turns a null exception message into the text null.
 */
package ir.priraro.sdk;

import android.util.Log;

class MagnetLog {
    static void log(String tag, String message) {
        Log.d(tag, message);
    }

    static void logException(Exception e) {
        Log.e("Magnet SDK", String.valueOf(e.getMessage()), e);
    }
}
