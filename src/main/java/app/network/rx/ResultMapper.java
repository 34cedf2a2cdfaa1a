package app.network.rx;

import com.kika.network.bean.Result;

import app.network.error.ServerException;

import o.a.l.c;

import q.t.c.h;

public final class ResultMapper<T> implements c {


    //对服务器返回的错误进行处理
    @Override
    public Object apply(Object t) {
        Result<?> httpResult = (Result) t;
        h.e(httpResult, "httpResult");
        //这里已经判空处理了
        if (httpResult.getCode() != 0) {
            throw new ServerException(httpResult.getCode(), httpResult.getMessage());
        }
        return httpResult.getData();
    }
}
