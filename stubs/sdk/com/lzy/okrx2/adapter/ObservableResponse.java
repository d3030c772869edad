// Stand-in for okrx2 (com.lzy.net:okrx2, not served by Maven Central): a request as an RxJava 2 Observable.
package com.lzy.okrx2.adapter;

import com.lzy.okgo.adapter.CallAdapter;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;

import io.reactivex.Observable;

public class ObservableResponse<T> implements CallAdapter<T, Observable<Response<T>>> {
    @Override
    public Observable<Response<T>> adapt(GetRequest<T> request) {
        return Observable.fromCallable(request::execute);
    }
}
