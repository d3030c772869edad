/*
 * Generic async result: success carries a value and a message, failure only a message.
 */
package com.dortevio.callback;

/**
 * Description: 通用结果回调
 */
public interface ICommonCallBack<T, M> {
    void onSuccess(T t, M message);

    void onFail(M message);
}
