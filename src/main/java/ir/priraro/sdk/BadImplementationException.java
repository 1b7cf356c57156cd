/*
 * Checked error for a wrong app setup, such as a binder id left unset.
 */
package ir.priraro.sdk;

public class BadImplementationException extends Exception {
    public BadImplementationException(String message) {
        super(message);
    }
}
