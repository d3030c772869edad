package com.garsavik.sdk.a.http.client.request.base;

/**
 * The envelope of every server reply: errorCode 0 means success, result holds the data.
 */
public class BaseResponse<T> {

    private int errorCode;
    private String errorMessage;
    private T result;

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public T getResult() {
        return result;
    }
}
