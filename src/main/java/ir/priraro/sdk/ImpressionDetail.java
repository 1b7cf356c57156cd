/*
 * flip is false when absent, and AdLoader copies it into the shared settings.
 */
package ir.priraro.sdk;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An ad as the ad server sent it: its steps by name, the first of which is shown.
 */
class ImpressionDetail {
    final Map<String, AdStep> steps = new LinkedHashMap<String, AdStep>();
    final String firstStep;
    final boolean flip;

    ImpressionDetail(JSONObject json) throws JSONException {
        flip = json.optBoolean("flip");
        JSONArray array = json.getJSONArray("steps");
        for (int i = 0; i < array.length(); i++) {
            AdStep step = AdStep.parse(array.getJSONObject(i));
            // A duplicate name replaces the earlier step but keeps the first position, so getStep
            // returns the later step.
            steps.put(step.name, step);
        }
        // An empty steps array makes this throw JSONException, so every parsed detail has at least
        // one step.
        firstStep = array.getJSONObject(0).getString("name");
    }

    AdStep getStep(String stepName) {
        return steps.get(stepName);
    }
}
