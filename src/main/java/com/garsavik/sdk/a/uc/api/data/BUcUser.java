/*
 * Read-only view of a user as returned by BUcManager.getUserInfo, with profile data, memberships,
 * products and platform ids. Lint limits the login and environment types to BLoginType and
 * BEnvType values.
 */
package com.garsavik.sdk.a.uc.api.data;

import com.garsavik.sdk.a.uc.api.annotation.BEnvType;
import com.garsavik.sdk.a.uc.api.annotation.BLoginType;

import java.util.Date;
import java.util.List;

public interface BUcUser {

    String getNickName();

    Date getBirthDate();

    int getBabySex();

    String getAvatar();

    List<BMembershipInfo> getMembershipInfos();

    Date getCurrentTime();

    @BLoginType
    String getLoginType();

    String getPhone();

    @BEnvType
    String getEnvType();

    String getEid();

    String getCpUserId();

    String getCpUserAk();

    int getAge();

    List<BProductInfo> getProducts();

}
