/*
 * closeDelay is required, and its presence is what selects this class. startDelay defaults to 0,
 * fullScreen defaults to false, and the file comes from SingleFileStep.
 */
package ir.priraro.sdk;

import org.json.JSONException;
import org.json.JSONObject;

class TimedStep extends SingleFileStep {
    private final long startDelay;
    private final long closeDelay;
    private final boolean fullScreen;

    TimedStep(JSONObject json) throws JSONException {
        super(json);
        startDelay = json.optLong("startDelay");
        closeDelay = json.getLong("closeDelay");
        fullScreen = json.optBoolean("fullScreen");
    }

    long getStartDelay() {
        return startDelay;
    }

    long getCloseDelay() {
        return closeDelay;
    }

    boolean isFullScreen() {
        return fullScreen;
    }
}
