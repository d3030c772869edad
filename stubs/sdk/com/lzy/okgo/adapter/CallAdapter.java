// Stand-in for OkGo 3's call adapter type (com.lzy.net:okgo): turns a request into what the caller subscribes to.
package com.lzy.okgo.adapter;

import com.lzy.okgo.request.GetRequest;

public interface CallAdapter<T, R> {
    R adapt(GetRequest<T> request);
}
