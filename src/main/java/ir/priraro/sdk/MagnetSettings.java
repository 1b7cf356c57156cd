/*
 * One instance, from MagnetSDK.getSettings, is shared by every load. flip is written on the
 * loader's background thread from each successful response.
 */
package ir.priraro.sdk;

/**
 * Test mode and target restriction go with every ad request; flip is turned on by the ad server.
 */
public class MagnetSettings {
    boolean testMode = false;
    boolean sound = true;
    boolean flip = false;
    /**
     * Null until set, which puts target=null in the request.
     */
    TargetRestriction targetRestriction;

    public void setTestMode(boolean testMode) {
        this.testMode = testMode;
    }

    public void setSound(boolean sound) {
        this.sound = sound;
    }

    public void setTargetRestriction(TargetRestriction targetRestriction) {
        this.targetRestriction = targetRestriction;
    }

    public boolean isSoundEnabled() {
        return sound;
    }

    public boolean isFlipEnabled() {
        return flip;
    }
}
