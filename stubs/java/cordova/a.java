package cordova;

/**
 * Stand-in for the Cordova host's callback context; it records the plugin's success.
 */
public class a {
    public boolean success;

    /** Reports success. */
    public void a() {
        success = true;
    }
}
