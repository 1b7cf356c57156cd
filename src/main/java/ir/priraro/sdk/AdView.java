/*
 * What a host needs from an ad view: a way to set its event listener and to release it.
 */
package ir.priraro.sdk;

interface AdView {
    void setAdListener(AdEventListener adListener);

    void release();
}
