/*
 * Records success only as a flag, unlike Cordova, where success() sends an OK result back to the
 * JavaScript caller.
 */
package cordova;

/**
 * Stand-in for the Cordova host's callback context; it records the plugin's success.
 */
public class CallbackContext {
    public boolean succeeded;

    /** Reports success. */
    public void success() {
        succeeded = true;
    }
}
