// Stand-in for Xiaomi TV pay (see MitvClient): the order to make a price tag for; only the order id is kept.
package com.xiaomi.mitv.entity;

public class OrderInfoParam {
    private String customerOrderId;

    public String getCustomerOrderId() {
        return customerOrderId;
    }

    public void setCustomerOrderId(String customerOrderId) {
        this.customerOrderId = customerOrderId;
    }

    public void setCountry(String value) {
    }

    public void setDeviceID(String value) {
    }

    public void setLanguage(String value) {
    }

    public void setPlatform(int value) {
    }

    public void setSdk_version(String value) {
    }

    public void setCodever(String value) {
    }

    public void setBiz(int value) {
    }

    public void setBizChannel(String value) {
    }

    public void setMac(String value) {
    }

    public void setAppId(long value) {
    }

    public void setTrxAmount(Long value) {
    }

    public void setOrderDesc(String value) {
    }

    public void setRid(String value) {
    }
}
