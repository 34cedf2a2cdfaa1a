/*
 * Checked exception wrapping the cause of a failed network call.
 */
package app.network.error;

public final class ApiException extends Exception {

    public ApiException(Throwable throwable, int code) {
        super(throwable);
    }

}
