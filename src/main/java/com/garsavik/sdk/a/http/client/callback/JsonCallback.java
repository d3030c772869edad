package com.garsavik.sdk.a.http.client.callback;

import com.garsavik.sdk.a.http.client.utils.JsonUtil;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Parses the reply body as JSON into the type argument the subclass gives, e.g.
 * {@code new JsonCallback<BaseResponse<List<Bean>>>() {...}}.
 */
public abstract class JsonCallback<T> extends AbsCallback<T> {

    @Override
    public T convertResponse(okhttp3.Response response) throws Throwable {
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        String body = response.body() == null ? "" : response.body().string();
        T result = JsonUtil.fromJson(body, type);
        if (result == null) {
            throw new IllegalStateException("empty reply");
        }
        return result;
    }
}
