/*
 * Unwraps a server Result: code 0 yields its data, and any other code throws ServerException,
 * which ExceptionMapper then passes on with that code.
 */
package app.network.rx;

import com.kika.network.bean.Result;

import app.network.error.ServerException;

import io.reactivex.functions.Function;

public final class ResultMapper<T> implements Function<Result<T>, T> {


    //对服务器返回的错误进行处理
    @Override
    public T apply(Result<T> httpResult) {
        //这里已经判空处理了
        if (httpResult.getCode() != 0) {
            throw new ServerException(httpResult.getCode(), httpResult.getMessage());
        }
        return httpResult.getData();
    }
}
