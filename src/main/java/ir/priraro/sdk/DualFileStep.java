/*
 * A step with one file per orientation. Both the portrait and landscape objects are required, and
 * a portrait key alone makes AdStep.parse choose this class.
 */
package ir.priraro.sdk;

import org.json.JSONException;
import org.json.JSONObject;

class DualFileStep extends AdStep {
    private final AdFile portraitFile;
    private final AdFile landscapeFile;

    DualFileStep(JSONObject json) throws JSONException {
        super(json);
        portraitFile = new AdFile(json.getJSONObject("portrait"));
        landscapeFile = new AdFile(json.getJSONObject("landscape"));
    }

    AdFile getPortraitFile() {
        return portraitFile;
    }

    AdFile getLandscapeFile() {
        return landscapeFile;
    }
}
