/*
 * Rx error function that turns any upstream failure into an Observable that errors with an
 * ApiException, choosing a code from the failure's type.
 */
package app.network.rx;

import app.network.error.ApiException;
import app.network.error.ServerException;

import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import retrofit2.HttpException;

public final class ExceptionMapper<T> implements Function<Throwable, Observable<T>> {

    public ExceptionMapper() {

    }

    /**
     * 建立一个被观察者以发送事件或通知
     */
    @Override
    public Observable<T> apply(Throwable e) {
        // The error is emitted when the returned Observable is subscribed, not thrown here.
        return Observable.error(handleException(e));
    }


    /**
     * Branch order matters: ConnectException is a SocketException, so it must be tested first to
     * get 1001 rather than 1002. SocketTimeoutException is not a SocketException, so it reaches
     * its own branch.
     */
    private static ApiException handleException(Throwable e) {
        ApiException apiException;

        // Codes are 1001 for HTTP or connect failures, server codes passed through, 1002 for socket
        // or unknown-host errors, 1003 for timeouts or interrupts, and 1000 otherwise.
        if (e instanceof HttpException ||
                e instanceof ConnectException
        ) {
            apiException = new ApiException(e, 1001);
        } else if (e instanceof ServerException) {
            //服务器的异常
            apiException = new ApiException(e, ((ServerException) e).code);
        } else if (e instanceof SocketException
                || e instanceof UnknownHostException
        ) {
            apiException = new ApiException(e, 1002);
        } else if (e instanceof SocketTimeoutException) {
            apiException = new ApiException(e, 1003);
        } else if (e instanceof InterruptedException) {
            apiException = new ApiException(e, 1003);
        } else if (e instanceof ApiException) {
            // An existing ApiException passes through unchanged instead of being wrapped again.
            apiException = (ApiException) e;
        } else {
            //未知错误
            apiException = new ApiException(e, 1000);
        }

        return apiException;
    }
}
