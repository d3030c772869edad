/*
 * OkGo Converter that parses a response body with Gson into the Type given at construction, so
 * generic types work; a missing body yields null.
 */
package com.dortevio.converter;

import com.google.gson.Gson;
import com.lzy.okgo.convert.Converter;

import java.lang.reflect.Type;

import okhttp3.ResponseBody;

/**
 * Description: 用 Gson 把响应体解析成指定类型
 */
public class GsonConverter<T> implements Converter<T> {
    private final Type type;

    public GsonConverter(Type type) {
        this.type = type;
    }

    @Override
    public T convertResponse(okhttp3.Response response) throws Throwable {
        ResponseBody body = response.body();
        if (body == null) {
            return null;
        }
        // Parse errors propagate as the declared Throwable.
        return new Gson().fromJson(body.charStream(), type);
    }
}
