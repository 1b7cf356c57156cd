/*
 * A step whose content fills an app-built layout. title, icon and image are required, while
 * description and call to action may be absent.
 */
package ir.priraro.sdk;

import org.json.JSONException;
import org.json.JSONObject;

class NativeStep extends AdStep {
    final String title;
    final String description;
    final String callToAction;
    final AdFile icon;
    final AdFile image;

    NativeStep(JSONObject json) throws JSONException {
        super(json);
        title = json.getString("title");
        description = json.optString("description");
        callToAction = json.optString("callToAction");
        icon = new AdFile(json.getJSONObject("icon"));
        image = new AdFile(json.getJSONObject("image"));
    }
}
