/*
 * Supplies one shared BUnionRequestProxy whose createRequest builds the RequestData for union ad
 * requests. That data comes from the current experiment random bean, the stored user and the union
 * activation time. getInstance creates the proxy lazily with double-checked locking. The anonymous
 * proxy reads every value again on each createRequest call, so a change of the stored user shows
 * up in the next request.
 */
package com.garsavik.course.ads;

import android.content.Context;
import android.text.TextUtils;

import com.garsavik.sdk.a.core.cpa.BlhSEMManager;
import com.garsavik.sdk.a.exp.ExpSDK;
import com.garsavik.sdk.a.exp.api.bean.ExpRandomBean;
import com.garsavik.sdk.a.uc.core.storage.BUserStorageManager;
import com.garsavik.sdk.a.union.api.BUnionRequestProxy;
import com.garsavik.sdk.a.union.api.ad.RequestData;

import java.util.Map;

/**
 * 联盟广告
 */
public class AdsRequestProxy {

    private static BUnionRequestProxy bUnionRequestProxy;

    /**
     * The context given on the first call is captured by the proxy and used for every later
     * request; contexts passed on later calls are ignored.
     */
    public static BUnionRequestProxy getInstance(Context context) {
        if (bUnionRequestProxy == null) {
            synchronized (AdsUnionInteractionProxy.class) {
                if (bUnionRequestProxy == null) {
                    bUnionRequestProxy = createProxy(context);
                }
            }
        }
        return bUnionRequestProxy;
    }

    private static BUnionRequestProxy createProxy(Context context) {
        return new BUnionRequestProxy() {
            @Override
            public RequestData createRequest() {
                //1.获取对应的实验随机数
                ExpRandomBean bean = ExpSDK.getInstance().getExpRandom(context);
                //2.获取Sno号
                Long sno = 0L;
                // With no stored user or an empty CpUserId, sno stays 0L; otherwise the id string
                // is parsed as a Long.
                if (BUserStorageManager.getInstance(context).getUser() != null&& !TextUtils.isEmpty(BUserStorageManager.getInstance(context).getUser().getCpUserId())) {
                    sno = Long.valueOf(BUserStorageManager.getInstance(context).getUser().getCpUserId());
                }
                //3.获取Uid
                String uid = "";
                // uid stays the empty string unless a user with a non-empty CpUserAk is stored.
                if (BUserStorageManager.getInstance(context).getUser() != null&& !TextUtils.isEmpty(BUserStorageManager.getInstance(context).getUser().getCpUserAk())) {
                    uid = BUserStorageManager.getInstance(context).getUser().getCpUserAk();
                }
                //4.获取当前联盟的激活日期
                long activeTime = BlhSEMManager.getInstance().getActiveTime(context);
                // map stays null when no experiment random bean is returned, and it is then passed
                // to RequestData as null.
                Map map = null;
                if (bean != null) {
                    map = ExpRandomBean.toMapParams(bean);
                }
                RequestData requestData = new RequestData(
                        context,
                        sno,
                        uid,
                        1,
                        1,
                        1,
                        -1,
                        -1,
                        "",
                        activeTime,
                        map);
                return requestData;
            }
        };
    }
}
