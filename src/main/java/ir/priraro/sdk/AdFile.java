/*
 * Holds one ad file read from server JSON. The name and url are required, and width and height are
 * 0 when absent.
 */
package ir.priraro.sdk;

import android.util.Size;

import org.json.JSONException;
import org.json.JSONObject;

class AdFile {
    private final String name;
    private final String url;
    private final Size size;

    AdFile(JSONObject json) throws JSONException {
        name = json.getString("name");
        url = json.getString("url");
        // The name is also the file's name in the cache directory, where AdLoader writes it and
        // the renderer reads it.
        size = new Size(json.optInt("width"), json.optInt("height"));
    }

    String getName() {
        return name;
    }

    String getUrl() {
        return url;
    }

    Size getSize() {
        return size;
    }
}
