/*
 * parse picks the subclass from the keys the JSON has, checking them in a fixed order, and the
 * base constructor reads the fields every step shares. showTime and clickTime start at 0 and are
 * set later, when the step is shown or clicked.
 */
package ir.priraro.sdk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One step of an ad as the ad server describes it; each subclass reads its own fields.
 */
class AdStep {
    final String name;
    final String click;
    private final MagnetStepType stepType;
    private final MagnetFormats format;
    private final StepEvents startEvent;
    private final StepEvents endEvent;
    long showTime;
    long clickTime;

    AdStep(JSONObject json) throws JSONException {
        name = json.getString("name");
        click = json.optString("click");
        // Native is the only valid type. Any other value makes valueOf throw
        // IllegalArgumentException, not JSONException, and the same holds for unknown format,
        // start or end names.
        stepType = json.has("type") ? MagnetStepType.valueOf(json.getString("type")) : null;
        format = MagnetFormats.valueOf(json.optString("format", "None"));
        startEvent = StepEvents.valueOf(json.optString("start", "None"));
        endEvent = StepEvents.valueOf(json.optString("end", "None"));
    }

    /**
     * The order matters: a Native step with a portrait key stays a NativeStep, and a step with
     * both portrait and closeDelay becomes a DualFileStep.
     */
    static AdStep parse(JSONObject json) throws JSONException {
        if ("Native".equals(json.optString("type")))
            return new NativeStep(json);
        if (json.has("portrait"))
            return new DualFileStep(json);
        if (json.has("closeDelay"))
            return new TimedStep(json);
        if (json.has("file"))
            return new SingleFileStep(json);
        return new AdStep(json);
    }

    MagnetStepType getStepType() {
        return stepType;
    }

    MagnetFormats getFormat() {
        return format;
    }

    StepEvents getStartEvent() {
        return startEvent;
    }

    StepEvents getEndEvent() {
        return endEvent;
    }

    void setShowTime(long showTime) {
        this.showTime = showTime;
    }

    void setClickTime(long clickTime) {
        this.clickTime = clickTime;
    }
}
