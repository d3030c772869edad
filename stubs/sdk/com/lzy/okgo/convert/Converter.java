// Stand-in for OkGo 3's response converter type (com.lzy.net:okgo).
package com.lzy.okgo.convert;

public interface Converter<T> {
    T convertResponse(okhttp3.Response response) throws Throwable;
}
