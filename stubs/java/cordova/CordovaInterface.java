package cordova;

import android.app.Activity;

/**
 * Stand-in for the Cordova host's interface that plugins reach as their field cordova.
 */
public interface CordovaInterface {
    /** The host's activity. */
    Activity getActivity();
}
