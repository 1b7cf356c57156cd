/*
 * A step with one required file object. TimedStep builds on it for steps that also have
 * closeDelay.
 */
package ir.priraro.sdk;

import org.json.JSONException;
import org.json.JSONObject;

class SingleFileStep extends AdStep {
    private final AdFile file;

    SingleFileStep(JSONObject json) throws JSONException {
        super(json);
        file = new AdFile(json.getJSONObject("file"));
    }

    AdFile getFile() {
        return file;
    }
}
