/*
 * Callbacks that an ad view makes to its host, such as the interstitial activity.
 */
package ir.priraro.sdk;

interface AdEventListener {
    void showCloseButton();

    void onAdCompleted();

    void onVideoStarted();
}
