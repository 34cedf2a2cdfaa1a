package app.network.rx;

import app.network.error.ApiException;
import app.network.error.ServerException;
import app.billing.AppUtils;

import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import o.a.d;
import o.a.l.c;

import q.t.c.h;

import t.j;

/**
 * Turns any upstream error into an error observable carrying an ApiException, so subscribers
 * handle a single error type.
 */
public final class ExceptionMapper<T> implements c {

    public ExceptionMapper() {

    }

    /**
     * 建立一个被观察者以发送事件或通知
     */
    @Override
    public Object apply(Object t) {
        Throwable e = (Throwable) t;
        h.e(e, "t");
        o.a.m.b.a.c errorSupplier = new o.a.m.b.a.c<>(ExceptionMapper.handleException(e));
        d observable = AppUtils.onAssembly(new o.a.m.e.b.b<>(errorSupplier));
        h.d(observable, "error(handleException(t))");
        return observable;
    }


    private static ApiException handleException(Throwable e) {
        h.e(e, "e");
        ApiException apiException;

        // Codes are 1001 for j or connect failures, server codes passed through, 1002 for socket
        // or unknown-host errors, 1003 for timeouts or interrupts, and 1000 otherwise.
        if (e instanceof j ||
                e instanceof ConnectException
        ) {
            apiException = new ApiException(e, 1001);
            e.getMessage();
        } else if (e instanceof ServerException) {
            //服务器的异常
            apiException = new ApiException(e, ((ServerException) e).code);
        } else if (e instanceof SocketException
                || e instanceof UnknownHostException
        ) {
            apiException = new ApiException(e, 1002);
            e.getMessage();
        } else if (e instanceof SocketTimeoutException) {
            apiException = new ApiException(e, 1003);
            e.getMessage();

        } else if (e instanceof InterruptedException) {
            apiException = new ApiException(e, 1003);
            e.getMessage();
        } else if (e instanceof ApiException) {
            apiException = (ApiException) e;
        } else {
            //未知错误
            apiException = new ApiException(e, 1000);
            e.getMessage();
        }

        return apiException;
    }
}
