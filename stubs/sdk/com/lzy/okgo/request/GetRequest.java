// Stand-in for OkGo 3's GET request (com.lzy.net:okgo), run with OkHttp.
package com.lzy.okgo.request;

import com.lzy.okgo.adapter.CallAdapter;
import com.lzy.okgo.convert.Converter;
import com.lzy.okgo.model.Response;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public class GetRequest<T> {
    private final OkHttpClient client;
    private final String url;
    private Converter<T> converter;

    public GetRequest(OkHttpClient client, String url) {
        this.client = client;
        this.url = url;
    }

    public GetRequest<T> converter(Converter<T> converter) {
        this.converter = converter;
        return this;
    }

    public <R> R adapt(CallAdapter<T, R> adapter) {
        return adapter.adapt(this);
    }

    /** Runs the request on the calling thread; the body is converted only for a 2xx answer. */
    public Response<T> execute() throws Exception {
        try (okhttp3.Response raw = client.newCall(new Request.Builder().url(url).build()).execute()) {
            return new Response<>(raw.isSuccessful() ? converter.convertResponse(raw) : null, raw);
        } catch (Exception | Error e) {
            throw e;
        } catch (Throwable t) {
            throw new Exception(t);
        }
    }
}
