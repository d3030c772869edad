package com.garsavik.sdk.a.ucui.core.ui.bean;

import java.io.Serializable;

/**
 * A delivery address as the user server returns it. The location reply fills only province and
 * city.
 */
public class BUserAddressBean implements Serializable {
    private long id;
    private String consignee;
    private String phone;
    private String province;
    private String city;
    private String district;
    private String address;
    /**
     * 1 marks the default address.
     */
    private int enableDefault;

    public long getId() {
        return id;
    }

    public String getConsignee() {
        return consignee;
    }

    public String getPhone() {
        return phone;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getAddress() {
        return address;
    }

    public int getEnableDefault() {
        return enableDefault;
    }
}
