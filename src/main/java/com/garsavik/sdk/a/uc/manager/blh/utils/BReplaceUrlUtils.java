/*
 * Fills placeholder tokens in a URL with the current user's ids and phone, with values from a
 * BReplaceUrlParamsDto, and with device and app details. replaceUrlParams makes one plain-text
 * String.replace pass per token. Every occurrence of a token is therefore substituted, and tokens
 * with no value are left in the URL as written.
 */
package com.garsavik.sdk.a.uc.manager.blh.utils;

import android.content.Context;
import android.text.TextUtils;

import com.garsavik.sdk.a.core.information.appinfo.BAppInfo;
import com.garsavik.sdk.a.core.information.deviceinfo.BDeviceInfo;
import com.garsavik.sdk.a.core.util.CommonUtil;
import com.garsavik.sdk.a.uc.BUcSdk;

public class BReplaceUrlUtils {

    // 替换的标识
    private static final String __USER_ID__ = "__USER_ID__";
    private static final String __USER_EID__ = "__USER_EID__";
    private static final String __USER_PHONE__ = "__USER_PHONE__";
    /**
     * These four tokens are replaced on every call, whatever the user or dto state.
     */
    private static final String __DEVICE_ID__ = "__DEVICE_ID__";
    private static final String __OS__ = "__OS__";
    private static final String __PKG__ = "__PKG__";
    private static final String __CHANNEL__ = "__CHANNEL__";

    /**
     * These tokens are filled from the dto, each only when its dto value is non-empty.
     */
    private static final String __FROM__ = "__FROM__";
    private static final String __PBS_PAGE_ID__ = "__PBS_PAGE_ID__";
    private static final String __PID__ = "__PID__";

    public static String replaceUrlParams(Context context, String url, BReplaceUrlParamsDto dto) {

        // An empty url or a null dto returns an empty string, not the input.
        if (TextUtils.isEmpty(url) || dto == null) {
            return "";
        }

        // With no user info, the three user tokens stay unreplaced; each is also skipped when its
        // own value is empty.
        if (BUcSdk.getManager().getUserInfo() != null) {
            // 用户信息
            String cpUserId = String.valueOf(BUcSdk.getManager().getUserInfo().getCpUserId());
            if (!TextUtils.isEmpty(cpUserId)) {
                url = url.replace(__USER_ID__, cpUserId);
            }

            String membershipData = BUcSdk.getManager().getUserInfo().getEid();
            if (!TextUtils.isEmpty(membershipData)) {
                url = url.replace(__USER_EID__, membershipData);
            }

            String bindPhone = BUcSdk.getManager().getUserInfo().getPhone();
            if (!TextUtils.isEmpty(bindPhone)) {
                url = url.replace(__USER_PHONE__, bindPhone);
            }
        }

        // 用户行为
        if (!TextUtils.isEmpty(dto.getFrom())) {
            url = url.replace(__FROM__, dto.getFrom());
        }

        if (!TextUtils.isEmpty(dto.getPbspageId())) {
            url = url.replace(__PBS_PAGE_ID__, dto.getPbspageId());
        }

        if (!TextUtils.isEmpty(dto.getPid())) {
            url = url.replace(__PID__, dto.getPid());
        }

        if (!TextUtils.isEmpty(dto.getCateId())) {
            url = url.replace(__CATE_ID__, dto.getCateId());
        }

        // __OS__ is always replaced with the fixed value "2". For example,
        // "a=__USER_ID__&b=__OS__" with cpUserId 42 becomes "a=42&b=2".
        String netType = "2";

        url = url.replace(__DEVICE_ID__, BDeviceInfo.getAndroidId(context));
        url = url.replace(__OS__, netType);
        url = url.replace(__PKG__, CommonUtil.getPackageName(context));
        url = url.replace(__CHANNEL__, BAppInfo.getChannel(context));

        return url;
    }

    /**
     * This is a compile-time constant, so the method above can use it even though it is declared
     * later.
     */
    private static final String __CATE_ID__ = "__CATE_ID__";
}
