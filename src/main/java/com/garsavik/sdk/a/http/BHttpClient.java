/*
 * Lazily builds one OkHttp client with 30-second connect, read and write timeouts, plus a
 * main-looper Handler; PostRequest fetches both through getInstance to run calls and post results
 * back. cancelTag reaches into the client's dispatcher to stop calls by their tag.
 */
package com.garsavik.sdk.a.http;

import android.os.Handler;
import android.os.Looper;

import com.garsavik.sdk.a.http.client.request.PostRequest;

import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * The one http client of the SDKs, over OkHttp. Requests run on OkHttp's threads; callbacks are
 * delivered on the main thread.
 */
public class BHttpClient {

    private static final long TIMEOUT_SECONDS = 30;
    /**
     * volatile so that the double-checked lock in getInstance publishes a fully built client.
     */
    private static volatile BHttpClient sInstance;

    private final OkHttpClient mOkHttpClient;
    private final Handler mDelivery;

    private BHttpClient() {
        mOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .build();
        mDelivery = new Handler(Looper.getMainLooper());
    }

    public static BHttpClient getInstance() {
        if (sInstance == null) {
            synchronized (BHttpClient.class) {
                if (sInstance == null) {
                    sInstance = new BHttpClient();
                }
            }
        }
        return sInstance;
    }

    /**
     * Only creates the request; the shared client is first used when execute runs.
     */
    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    public Handler getDelivery() {
        return mDelivery;
    }

    /**
     * Cancels every queued or running request made with this tag; their callbacks are not called.
     */
    public void cancelTag(Object tag) {
        // A null tag matches nothing and returns at once.
        if (tag == null) {
            return;
        }
        // Both lists are checked because a call still waiting for a dispatcher slot is not yet
        // among the running ones.
        for (Call call : mOkHttpClient.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : mOkHttpClient.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }
}
