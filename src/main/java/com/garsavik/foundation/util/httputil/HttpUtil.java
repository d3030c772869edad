/*
 * requestGet queues a GET on BHttpClient's shared OkHttp client. A transport failure, a non-2xx
 * status, or a read or parse error each produce an error code with a null result. A successful
 * body is parsed by fastjson into the TypeReference type. Every outcome passes through post, which
 * hands the callback to BHttpClient's delivery.
 */
package com.garsavik.foundation.util.httputil;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.garsavik.sdk.a.http.BHttpClient;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * GET请求(经BHttpClient的OkHttp)，返回的json按类型解析，在主线程回调
 */
public class HttpUtil {

    public interface HttpCallBack<T> {
        /**
         * 成功时 errCode 为0；失败时 response 为 null
         */
        void onResponse(T response, int errCode, String errMsg);
    }

    public static <T> void requestGet(Context context, String url, final HttpCallBack<T> callBack, final TypeReference<T> type) {
        BHttpClient.getInstance().getOkHttpClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A transport failure gives errCode -1, and String.valueOf turns a null exception
                // message into the text "null".
                post(callBack, null, -1, String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        // isSuccessful holds only for codes 200 to 299; any other status is passed
                        // through as errCode along with the server's message.
                        post(callBack, null, response.code(), response.message());
                        return;
                    }
                    // The whole body is read as a string and parsed, and a read or parse failure
                    // falls to the catch below with errCode -1.
                    post(callBack, JSON.parseObject(response.body().string(), type), 0, "");
                } catch (Exception e) {
                    post(callBack, null, -1, String.valueOf(e.getMessage()));
                } finally {
                    // Runs on every path, so the response is released whether or not its body was
                    // read.
                    response.close();
                }
            }
        });
    }

    private static <T> void post(final HttpCallBack<T> callBack, final T response, final int errCode, final String errMsg) {
        // All four outcomes reach the callback only through here, so callBack must not be null.
        BHttpClient.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                callBack.onResponse(response, errCode, errMsg);
            }
        });
    }
}
