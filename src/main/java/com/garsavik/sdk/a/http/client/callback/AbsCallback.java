package com.garsavik.sdk.a.http.client.callback;

import com.garsavik.sdk.a.http.client.model.Response;
import com.garsavik.sdk.a.log.BLog;

/**
 * convertResponse runs on the request thread and turns the raw reply into T; onSuccess and
 * onError are called on the main thread.
 */
public abstract class AbsCallback<T> {

    public abstract T convertResponse(okhttp3.Response response) throws Throwable;

    public abstract void onSuccess(Response<T> response);

    public void onError(Response<T> response) {
        Throwable exception = response.getException();
        BLog.e("BHttp", "request failed: " + response.message(), exception);
    }
}
