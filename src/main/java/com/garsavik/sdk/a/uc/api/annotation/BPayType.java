/*
 * Lint-only constraint for payment-type Strings; each constant's value equals its own name.
 */
package com.garsavik.sdk.a.uc.api.annotation;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@StringDef(value = {BPayType.ALIPAY_APP, BPayType.ALIPAY_QR_CODE, BPayType.WEBCHAT_APP, BPayType.WEBCHAT_QR_CODE,
        BPayType.WEBCHAT_RENEW, BPayType.ALIGENIE_PAY, BPayType.MI_SOUND})
@Retention(RetentionPolicy.SOURCE)
public @interface BPayType {
    String WEBCHAT_APP = "WEBCHAT_APP";
    String WEBCHAT_QR_CODE = "WEBCHAT_QR_CODE";

    String ALIPAY_APP = "ALIPAY_APP";
    String ALIPAY_QR_CODE = "ALIPAY_QR_CODE";

    String ALIGENIE_PAY = "ALIGENIE_PAY";

    String WEBCHAT_RENEW = "WEBCHAT_RENEW";

    String MI_SOUND = "MI_SOUND";

}
