/*
 * Base listener for the DuerOS bot SDK that answers account-link, charge, link-click, navigation,
 * close and connection callbacks by logging their arguments through BUcLog. It is abstract, so a
 * subclass supplies the remaining callbacks of both interfaces, such as registration, intent
 * handling and purchase results. No state is kept, and none of these defaults acts on the values
 * it receives.
 */
package com.garsavik.sdk.a.uc.manager.dueros;

import com.baidu.duer.bot.directive.payload.AmountInfo;
import com.baidu.duer.botsdk.IAccountChargeMsgListener;
import com.baidu.duer.botsdk.IBotMessageListener;
import com.garsavik.sdk.a.uc.core.utils.BUcLog;

import java.util.HashMap;

public abstract class DuerOsMessageListener implements IBotMessageListener, IAccountChargeMsgListener {
    @Override
    public void onLinkAccountSucceed(String accountLinkType, String provider) {
        BUcLog.i("onLinkAccountSucceed" + accountLinkType + "____" + provider);
    }
    @Override
    public void onChargeStatusUpdated(String status, AmountInfo orderAmount, AmountInfo discountAmount, long finishDate, String chargeId, String productId, String payload) {
        // Arguments are logged under the letter labels a to g, in parameter order from status
        // through payload.
        BUcLog.i(" a-> " + status + " b-> "  + orderAmount + " c-> "  + discountAmount + " d-> "  + finishDate + " e-> "  + chargeId + " f-> "  + productId+ " g-> "  + payload);
    }
    @Override
    public void onClickLink(String href, HashMap<String, String> metadata) {
        BUcLog.i("onClickLink" + href + "____" + metadata);
    }
    @Override
    public void onHandleScreenNavigatorEvent(int screenNavigatorEventType) {
        BUcLog.i("onHandleScreenNavigatorEvent" + screenNavigatorEventType);
    }
    @Override
    public void onCloseRequested() {
        BUcLog.i("onCloseRequested");
    }
    @Override
    public void onConnect() {
        BUcLog.i("onConnect");
    }
    @Override
    public void onDisconnect() {
        BUcLog.i("onDisconnect");
    }
}
