/*
 * Payment result callback: success delivers the BUcOrder, failure a BUcError.
 */
package com.garsavik.sdk.a.uc.api.listener;

import com.garsavik.sdk.a.uc.api.data.BUcOrder;
import com.garsavik.sdk.a.uc.api.error.BUcError;

public interface BPayListener {

    void onSuccess(BUcOrder ucOrder);

    void onFailed(BUcError error);

}
