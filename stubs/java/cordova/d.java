package cordova;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Stand-in for the Cordova host's plugin base class. The host sets {@link #host} before it
 * creates a plugin, so the field cordova is set before the plugin's own constructor runs.
 */
public abstract class d {
    public static b host;
    protected final b cordova = host;

    public abstract boolean execute(String action, JSONArray args, a callbackContext) throws JSONException;
}
