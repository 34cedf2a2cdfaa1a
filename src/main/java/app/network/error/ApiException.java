package app.network.error;

/**
 * Any request failure, with the code it was given: a server code, or 1000-1003 for local errors.
 */
public final class ApiException extends Exception {
    public final int code;

    public ApiException(Throwable throwable, int code) {
        super(throwable);
        this.code = code;
    }

}
