package com.kika.network.bean;

/**
 * The app server's envelope: code 0 means success, then data holds the payload.
 */
public class Result<T> {
    public int code;
    public String message;
    public T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
