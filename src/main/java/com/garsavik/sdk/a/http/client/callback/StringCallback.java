package com.garsavik.sdk.a.http.client.callback;

/**
 * Hands on the reply body as text.
 */
public abstract class StringCallback extends AbsCallback<String> {

    @Override
    public String convertResponse(okhttp3.Response response) throws Throwable {
        return response.body() == null ? "" : response.body().string();
    }
}
