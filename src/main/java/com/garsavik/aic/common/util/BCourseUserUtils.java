/*
 * Eager singleton that answers login and entitlement questions. Each call re-reads the current
 * user from BUcSdk's manager. VIP checks also consult static flags in UserInfoConstant, which
 * onUserUpdateAligenie sets and clearUser resets, so those must run when the account changes for
 * isVipRight to stay current.
 */
package com.garsavik.aic.common.util;

import android.text.TextUtils;

import com.garsavik.aic.common.constant.UserInfoConstant;
import com.garsavik.sdk.a.uc.BUcSdk;
import com.garsavik.sdk.a.uc.api.BUcManager;
import com.garsavik.sdk.a.uc.api.data.BMembershipInfo;
import com.garsavik.sdk.a.uc.api.data.BProductInfo;
import com.garsavik.sdk.a.uc.api.data.BUcUser;
import com.garsavik.sdk.a.uc.manager.blh.utils.BUserUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * 课程侧的用户状态：登录、会员权益、已购产品，都取自用户中心（BUcSdk）当前的用户
 */
public class BCourseUserUtils {

    private static final BCourseUserUtils INSTANCE = new BCourseUserUtils();

    /**
     * 本应用认可的会员
     */
    private static final String[] VIP_MEMBERSHIPS = {
            UserInfoConstant.MEMBERSHIP_BLH_SUPER_VIP,
            UserInfoConstant.MEMBERSHIP_BLH_BEILEHU_VIP,
            UserInfoConstant.MEMBERSHIP_ALIGENIE_CHILD_VIP,
            UserInfoConstant.MEMBERSHIP_XD_CHILD_PUZZLE,
            UserInfoConstant.MEMBERSHIP_XD_CHILD_PLUS};

    /**
     * 天猫精灵账号退出（切换环境）进行中，下一次 onUserUpdateAligenie 时结束
     */
    private boolean loggingOutInAligenie;

    public static BCourseUserUtils getInstance() {
        return INSTANCE;
    }

    /**
     * A null manager yields null, which every check treats as logged out.
     */
    private BUcUser getUser() {
        BUcManager manager = BUcSdk.getManager();
        return manager == null ? null : manager.getUserInfo();
    }

    public boolean isLogin() {
        BUcUser user = getUser();
        // An empty cpUserId also counts as logged out.
        return user != null && !TextUtils.isEmpty(user.getCpUserId());
    }

    /**
     * 以贝乐虎账号登录
     */
    public boolean isBlhLogin() {
        // envType must equal "blh" exactly; null gives false.
        return isLogin() && "blh".equals(getUser().getEnvType());
    }

    public String getUserId() {
        // Returns "" rather than null when logged out.
        return isLogin() ? getUser().getCpUserId() : "";
    }

    public void clearUser() {
        if (BUcSdk.getManager() != null) {
            BUcSdk.getManager().clearUserInfo();
        }
        // The flags are reset even when no manager exists.
        UserInfoConstant.ALIGENIE_VIP = "unpurchased";
        UserInfoConstant.ALIGENIE_VIP_TIME = "";
        UserInfoConstant.XD_CHILD_VIP = "unpurchased";
    }

    /**
     * 已登录且会员有效（天猫精灵、小度付费成功的标记也算）
     */
    public boolean isVipRight() {
        if (!isLogin()) {
            return false;
        }
        // The Aligenie and Xiaodu VIP flags are checked before the memberships, and login is still
        // required.
        if ("vip".equals(UserInfoConstant.ALIGENIE_VIP) || "vip".equals(UserInfoConstant.XD_CHILD_VIP)) {
            return true;
        }
        for (String name : VIP_MEMBERSHIPS) {
            // A status array whose first element is 0 counts as active; the first matching
            // membership ends the loop.
            if (BUserUtils.getMembershipStatus(BUcSdk.getManager().getAppContext(), name)[0] == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * 会员或已购买该产品
     */
    public boolean isVipRight(String pid) {
        // A bare null argument is ambiguous between the String and Integer overloads and will not
        // compile without a cast.
        return isVipRight() || hasProduct(pid);
    }

    /**
     * unlockStatus 1 为已解锁
     */
    public boolean isVipRight(Integer unlockStatus) {
        // Example: unlockStatus 1 returns true even when logged out, while null or 0 falls back to
        // the full check.
        return (unlockStatus != null && unlockStatus == 1) || isVipRight();
    }

    /**
     * 接口下发的权益：bought 1 已购买，identity 1 会员
     */
    public boolean isVipRight(int bought, int identity) {
        // Ignores login: bought 0 with identity 1 gives true.
        return bought == 1 || identity == 1;
    }

    public boolean hasProduct(String pid) {
        if (!isLogin() || TextUtils.isEmpty(pid) || getUser().getProducts() == null) {
            return false;
        }
        for (BProductInfo product : getUser().getProducts()) {
            // The pid must match exactly, including case.
            if (pid.equals(product.getPid())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 天猫精灵用户更新：按其会员（com.aligenie.child.vip）设置 ALIGENIE_VIP 与到期日
     */
    public void onUserUpdateAligenie(BUcUser user, Map<String, Object> extendInfo) {
        // Flags are reset first, so an expired or removed membership leaves no stale vip.
        loggingOutInAligenie = false;
        UserInfoConstant.ALIGENIE_VIP = "unpurchased";
        UserInfoConstant.ALIGENIE_VIP_TIME = "";
        if (user == null || user.getMembershipInfos() == null) {
            return;
        }
        // Uses the user's own current time when present, else the device clock.
        Date now = user.getCurrentTime() == null ? new Date() : user.getCurrentTime();
        for (BMembershipInfo info : user.getMembershipInfos()) {
            if (UserInfoConstant.MEMBERSHIP_ALIGENIE_CHILD_VIP.equals(info.getName())
                    && info.getExpireDate() != null && !now.after(info.getExpireDate())) {
                UserInfoConstant.ALIGENIE_VIP = "vip";
                UserInfoConstant.ALIGENIE_VIP_TIME = new SimpleDateFormat("yyyy-MM-dd").format(info.getExpireDate());
            }
        }
    }

    public void setLoggingOutInAligenie(boolean loggingOutInAligenie) {
        this.loggingOutInAligenie = loggingOutInAligenie;
    }
}
