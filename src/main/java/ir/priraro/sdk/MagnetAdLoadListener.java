/*
 * Load results for the app. The loader calls onFail and onReceive on the main thread.
 */
package ir.priraro.sdk;

public interface MagnetAdLoadListener {
    void onFail(int errorCode, String errorMessage);

    void onPreload(int errorCode, String errorMessage);

    void onReceive();
}
