/*
 * Fires one tracking GET through BHttpClient's shared OkHttp client via enqueue, so callBackOneUrl
 * returns before the request finishes. Success and failure are only logged under the tag; nothing
 * is retried or handed back to the caller.
 */
package com.garsavik.sdk.a.union.core.ad.track;

import com.garsavik.sdk.a.http.BHttpClient;
import com.garsavik.sdk.a.union.api.cfg.BUnionLog;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 上报一个地址：带广告的userAgent发GET请求，结果只记日志
 */
public class TrackTask {

    private final String userAgent;

    public TrackTask(String userAgent) {
        this.userAgent = userAgent;
    }

    public void callBackOneUrl(final String url, final String tag) {
        Request.Builder builder = new Request.Builder().url(url);
        // A null or empty agent leaves OkHttp's default User-Agent header in place.
        if (null != userAgent && !userAgent.isEmpty()) {
            builder.header("User-Agent", userAgent);
        }
        BHttpClient.getInstance().getOkHttpClient().newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                BUnionLog.e("track " + tag + " failed: " + url, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                BUnionLog.i("track " + tag + " " + response.code() + ": " + url);
                // The body is never read; closing the response frees its connection.
                response.close();
            }
        });
    }
}
