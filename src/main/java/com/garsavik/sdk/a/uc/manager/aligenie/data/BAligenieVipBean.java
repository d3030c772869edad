/*
 * Serializable holder for VIP state, with one getter and one setter per field.
 */
package com.garsavik.sdk.a.uc.manager.aligenie.data;

import java.io.Serializable;

public class BAligenieVipBean implements Serializable {
    /**
     * Boxed types leave each field null until it is set, so callers must check for null before
     * unboxing isVip or vipExpireAt.
     */
    private Boolean isVip; //是否是vip
    private String strVipExpire;//过期时间
    private Long vipExpireAt;//过期时间戳

    public Boolean getIsVip() {
        return isVip;
    }

    public void setIsVip(Boolean isVip) {
        this.isVip = isVip;
    }

    public String getStrVipExpire() {
        return strVipExpire;
    }

    public void setStrVipExpire(String strVipExpire) {
        this.strVipExpire = strVipExpire;
    }

    public Long getVipExpireAt() {
        return vipExpireAt;
    }

    public void setVipExpireAt(Long vipExpireAt) {
        this.vipExpireAt = vipExpireAt;
    }
}
