/*
 * Collects a URL, an optional tag and a JSON string, then on execute builds one OkHttp POST and
 * enqueues it on the shared client. Each outcome, whether a bad URL, a network failure, a non-2xx
 * status, a conversion error or a converted body, becomes a Response and goes through deliver to
 * the main thread, unless the call was cancelled.
 */
package com.garsavik.sdk.a.http.client.request;

import com.garsavik.sdk.a.http.BHttpClient;
import com.garsavik.sdk.a.http.BHttpSdk;
import com.garsavik.sdk.a.http.client.callback.AbsCallback;
import com.garsavik.sdk.a.http.client.model.Response;
import com.garsavik.sdk.a.log.BLog;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * A POST with a JSON body. The callback converts the reply on OkHttp's thread and hears the
 * result on the main thread: onSuccess for an HTTP 2xx reply that converted, onError otherwise.
 */
public class PostRequest<T> {

    private static final String TAG = "BHttp";
    private static final MediaType JSON = MediaType.parse("application/json;charset=utf-8");

    private final String mUrl;
    private Object mTag;
    /**
     * Empty by default, so a request without upJson posts an empty body.
     */
    private String mJson = "";

    public PostRequest(String url) {
        mUrl = url;
    }

    public PostRequest<T> tag(Object tag) {
        mTag = tag;
        return this;
    }

    /** Raw, so that a chain from {@code BHttpClient.post(url)} assigns to the request type the caller names. */
    public PostRequest upJson(String json) {
        mJson = json;
        return this;
    }

    public void execute(final AbsCallback<T> callback) {
        final BHttpClient client = BHttpClient.getInstance();
        if (BHttpSdk.isDebug()) {
            BLog.d(TAG, "POST " + mUrl + " " + mJson);
        }
        Request request;
        try {
            request = new Request.Builder().url(mUrl).tag(mTag)
                    .post(RequestBody.create(JSON, mJson)).build();
        } catch (IllegalArgumentException e) {
            // OkHttp rejects a malformed URL while building; the error still reaches onError on
            // the main thread and no call is made.
            deliver(client, callback, Response.<T>error(null, e));
            return;
        }
        client.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Cancelled calls, such as those stopped by cancelTag, get no callback.
                if (!call.isCanceled()) {
                    deliver(client, callback, Response.<T>error(null, e));
                }
            }

            @Override
            public void onResponse(Call call, okhttp3.Response rawResponse) {
                Response<T> response;
                try {
                    if (rawResponse.isSuccessful()) {
                        response = Response.success(callback.convertResponse(rawResponse), rawResponse);
                    } else {
                        // A 404 reply becomes an error with the message HTTP 404, and its body is
                        // not converted.
                        response = Response.error(rawResponse, new IOException("HTTP " + rawResponse.code()));
                    }
                } catch (Throwable t) {
                    // Any throwable from convertResponse, errors included, lands here and is
                    // reported through onError.
                    response = Response.error(rawResponse, t);
                } finally {
                    // Closed before delivery in every case, so callbacks cannot read the raw body;
                    // only convertResponse can.
                    rawResponse.close();
                }
                if (!call.isCanceled()) {
                    deliver(client, callback, response);
                }
            }
        });
    }

    private static <T> void deliver(BHttpClient client, final AbsCallback<T> callback, final Response<T> response) {
        client.getDelivery().post(new Runnable() {
            @Override
            public void run() {
                // The choice rests only on whether an exception was recorded.
                if (response.isSuccessful()) {
                    callback.onSuccess(response);
                } else {
                    callback.onError(response);
                }
            }
        });
    }
}
