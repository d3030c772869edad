/*
 * Builds the common parameter maps for server requests. Both builders gather the stored user's
 * access key, fixed flag values, the activation time and two membership codes, pass them to
 * BasePostRequest and return its map. They differ only in how the user id is supplied. sVipStatus
 * and egVipStatus map the codes from BUserUtils.getMembershipStatus onto a 0 to 4 scale, using
 * getRenewStatus to mark active memberships that have a renewal record.
 */
package com.garsavik.sdk.a.uc.manager.blh.utils;

import android.content.Context;
import android.text.TextUtils;

import com.garsavik.sdk.a.core.base.BasePostRequest;
import com.garsavik.sdk.a.core.cpa.BlhSEMManager;
import com.garsavik.sdk.a.uc.BUcSdk;
import com.garsavik.sdk.a.uc.core.storage.BUserStorageManager;
import com.garsavik.sdk.a.uc.manager.blh.component.api.data.BlhUserResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ParamsUtils {

    public static Map<String, Object> getBaseRequestParams(Context context) {
        long activeTime = BlhSEMManager.getInstance().getActiveTime(context);
        // Passed empty; no entries are added here.
        HashMap<String, Integer> organizeMap = new HashMap<>();
        // blh用户id userId
        long userId = 0;
        if (BUserStorageManager.getInstance(context).getUser() != null) {
            // The numeric id is sent only for users whose env type is "blh"; otherwise it stays 0.
            if (BUcSdk.getManager().getUserInfo().getEnvType().equals("blh")) {
                if (!TextUtils.isEmpty(BUserStorageManager.getInstance(context).getUser().getCpUserId())) {
                    // Long.parseLong throws NumberFormatException if the stored id is not a plain
                    // number.
                    userId = Long.parseLong(BUserStorageManager.getInstance(context).getUser().getCpUserId());
                }
            }
        }
        // Stays an empty string when no user is stored or the key is empty.
        String ak = "";
        if (BUserStorageManager.getInstance(context).getUser() != null) {
            if (!TextUtils.isEmpty(BUserStorageManager.getInstance(context).getUser().getCpUserAk())) {
                ak = BUserStorageManager.getInstance(context).getUser().getCpUserAk();
            }
        }
        // ts, env and os are fixed at 1, and platform at "1", in both builders.
        int ts = 1;
        int env = 1;
        int os = 1;
        int cust_segs_vip = sVipStatus(context); // 超级会员状态，取值见 sVipStatus
        int cust_segs_reading = egVipStatus(context); // 百灵树状态，取值见 egVipStatus
        String platform = "1"; // 平台
        BasePostRequest basePostRequest = new BasePostRequest(context, userId, ak, ts, env, os, cust_segs_vip, cust_segs_reading, platform, activeTime, organizeMap);
        return basePostRequest.getToMaps();
    }

    public static Map<String, Object> getThirdUcRequestParams(Context context) {
        // Left at 0 for BasePostRequest; the stored id goes into the map afterwards.
        long userId = 0;
        String ak = "";
        int ts = 1;
        int env = 1;
        int os = 1;
        HashMap<String, Integer> organizeMap = new HashMap<>();
        long activeTime = BlhSEMManager.getInstance().getActiveTime(context);
        if (BUserStorageManager.getInstance(context).getUser() != null) {
            if (!TextUtils.isEmpty(BUserStorageManager.getInstance(context).getUser().getCpUserAk())) {
                ak = BUserStorageManager.getInstance(context).getUser().getCpUserAk();
            }
        }
        int cust_segs_vip = sVipStatus(context); // 超级会员状态，取值见 sVipStatus
        int cust_segs_reading = egVipStatus(context); // 百灵树状态，取值见 egVipStatus
        String platform = "1"; // 平台
        BasePostRequest basePostRequest = new BasePostRequest(context, userId, ak, ts, env, os, cust_segs_vip, cust_segs_reading, platform, activeTime, organizeMap);
        Map<String, Object> map = basePostRequest.getToMaps();
        // The id is put as a string under userId after the map is built, replacing any entry with
        // that key from getToMaps. With no user or an empty id, nothing is added here.
        if (BUserStorageManager.getInstance(context).getUser() != null && !TextUtils.isEmpty(BUserStorageManager.getInstance(context).getUser().getCpUserId())) {
            map.put("userId", BUserStorageManager.getInstance(context).getUser().getCpUserId());
        }
        return map;
    }

    /**
     * 超级会员状态（0.无记录；1.未过期；2.未开通或无当前时间；3.已过期；4.未过期且有续费记录）
     */
    public static int sVipStatus(Context context) {
        int vipStatus;

        // 超级会员
        int[] status = BUserUtils.getMembershipStatus(context, "com.garsavik.supervip");
        // Only slot 0 is read; the day count in slot 1 is ignored.
        if (status[0] == 0) {
            // 未过期，是否有续费记录
            if (getRenewStatus("com.garsavik.supervip")) {
                vipStatus = 4;
            } else {
                vipStatus = 1;
            }
        } else if (status[0] == -1) {
            // 没有
            vipStatus = 0;
        } else if (status[0] == -3) {
            // 已过期
            vipStatus = 3;
        } else {
            // Reached for -2 (membership not found) and -4 (no current time).
            vipStatus = 2;
        }
        return vipStatus;
    }

    public static boolean getRenewStatus(String name) {
        // Reads the renewal records from the SDK's user response; a null list counts as no
        // renewal.
        List<BlhUserResponse.RenewResponseBean> list = BUcSdk.getManager().getApiComponent().getUserResponse().getRenewResponse();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                // Matches the membership name exactly and case-sensitively; the first hit returns
                // true.
                if (list.get(i).getMembershipName().equals(name)) {
                    return true;
                }
            }
            return false;

        } else {
            return false;
        }
    }

    /**
     * 百灵树状态（0.无记录；1.未过期；2.未开通或无当前时间；3.已过期；4.未过期且有续费记录）
     */
    private static int egVipStatus(Context context) {
        int vipStatus;

        // 百灵树
        int[] status = BUserUtils.getMembershipStatus(context, "com.garsavik.beilehu.vip");
        // Applies the same mapping as sVipStatus to a different membership name.
        if (status[0] == 0) {
            // 未过期，是否有续费记录
            if (getRenewStatus("com.garsavik.beilehu.vip")) {
                vipStatus = 4;
            } else {
                vipStatus = 1;
            }
        } else if (status[0] == -1) {
            // 没有
            vipStatus = 0;
        } else if (status[0] == -3) {
            // 已过期
            vipStatus = 3;
        } else {
            vipStatus = 2;
        }
        return vipStatus;
    }
}
