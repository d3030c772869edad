/*
 * Built only through success or error; isSuccessful rests on the exception alone, so a success
 * with a null body still counts as successful.
 */
package com.garsavik.sdk.a.http.client.model;

/**
 * The outcome of a request: the converted body, or the exception that stopped it.
 */
public class Response<T> {

    private T body;
    private Throwable exception;
    /**
     * Null when no reply arrived; PostRequest closes it before callbacks run, so by then only its
     * status data is of use.
     */
    private okhttp3.Response rawResponse;

    public static <T> Response<T> success(T body, okhttp3.Response rawResponse) {
        Response<T> response = new Response<>();
        response.body = body;
        response.rawResponse = rawResponse;
        return response;
    }

    public static <T> Response<T> error(okhttp3.Response rawResponse, Throwable exception) {
        Response<T> response = new Response<>();
        response.rawResponse = rawResponse;
        response.exception = exception;
        return response;
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    public T body() {
        return body;
    }

    public String message() {
        if (exception != null) {
            // String.valueOf turns an exception without a message into the text null.
            return String.valueOf(exception.getMessage());
        }
        return rawResponse == null ? null : rawResponse.message();
    }

    public Throwable getException() {
        return exception;
    }
}
