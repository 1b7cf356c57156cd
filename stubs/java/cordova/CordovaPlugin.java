/*
 * Gives each plugin the static host as it is constructed, unlike Cordova, which sets cordova after
 * construction, in privateInitialize.
 */
package cordova;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Stand-in for the Cordova host's plugin base class. The host sets {@link #host} before it
 * creates a plugin, so the field cordova is set before the plugin's own constructor runs.
 */
public abstract class CordovaPlugin {
    public static CordovaInterface host;
    protected final CordovaInterface cordova = host;

    public abstract boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException;
}
