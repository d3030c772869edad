/*
 * Holds the app-wide settings for one build: its channel, package name, debug flag and the
 * category ids derived from them. Everything funnels through the single shared INSTANCE, and init
 * must run first because it fills the channel and package that most other methods read. From
 * those, init derives the low-memory, VIP-hiding and login-guide flags, then picks a category id
 * whose pid comes from a fixed table. The many is/get methods turn this state plus the desk-launch
 * flag into UI, ad, theme and login decisions. A few setters later change category, pid or
 * visibility, and the queries reflect the change immediately.
 */
package com.garsavik.aic.common;

import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class AppConfig {
    /**
     * The one shared instance. Every field below lives on it, so a setter called from one screen
     * changes what all later queries return.
     */
    public static final AppConfig INSTANCE = new AppConfig();
    private boolean mDebugMode = false;
    private boolean monkeyTest = false;//Monkey测试
    private boolean needLowerMemory = false;//对于低内存机型
    private boolean mWxAuthSupport = true;//是否支持微信登录
    private boolean guideLoginLaunchApp = true;//引导登录后是否启动App，还是停留在当前页面
    private boolean hideVipPart = false;//是否隐藏开通会员和点读VIP
    private boolean dslDeskLaunch = false;//是否由dsl渠道桌面启动，定制使用
    private boolean isUnityPlaying = false;//是否正在播放unity
    /**
     * Null until init succeeds; most channel checks call equals or contains on it directly, so
     * they need init to have run.
     */
    private String mChannel;
    private String mPkgName;
    private String mWxAppId;
    private String mAligenieAppId;
    /**
     * Fixed copy of the category chosen at init, kept when setCateId later changes mCateId.
     */
    private String mAppCateId;
    private String mCateId;
    /**
     * Derived from mCateId through catePidMap, but setPid can replace it until the next setCateId
     * or init.
     */
    private String mPid;
    /**
     * Countdown consumed by isShowXdVipWelcome; starting at 1, the welcome is reported at most
     * once per process.
     */
    private int showXdVipWelcomeCount = 1;
    /**
     * Category id to pid table, built once in a static initializer. Its 18 keys are exactly the
     * union of the ids accepted by isSxkCate, isSyzCate and isAicCate, so any other id yields an
     * empty pid.
     */
    private static final Map<String, String> catePidMap = new HashMap<String, String>() {
        {
            put("3", "com.garsavik.hanzi.hanziall");
            put("4", "com.garsavik.mathgame.mathtotal");
            put("1", "com.garsavik.phonics.all");
            put("5", "com.garsavik.pinyin.all");
            put("6", "com.garsavik.shapes.shapes1");
            put("8", "com.garsavik.BeilehuTown.market");
            put("53", "com.garsavik.jydzz.all");
            put("10", "com.garsavik.jigsawpuzzle.allpuzzle");
            put("11", "com.garsavik.card.all8");
            put("60", "com.garsavik.aic.bbhxg.all");
            put("13", "com.garsavik.aic.bbrsj.all");
            put("42", "com.garsavik.aic.myqm.all");
            put("37", "com.garsavik.aic.qwgsc.all");
            put("14", "com.garsavik.aic.ywegqm.all");
            put("16", "com.garsavik.aic.sjmrgs.all");
            put("30", "com.garsavik.aic.swqm.all");
            put("51", "com.garsavik.aic.nhyz.all");
            put("55", "com.garsavik.aic.zhmrgs.all");
        }

    };


    /**
     * Validates before assigning anything, so an empty channel or package throws and leaves
     * earlier state untouched. mChannel is stored before isBlhUserSystem and initCourseId run,
     * since both read it or mPkgName. Example: channel "xiaodu_pad" gives needLowerMemory false
     * (exact match only), guideLoginLaunchApp false (contains "xiaodu") and hideVipPart true.
     */
    public void init(String channel, String pkgName, boolean debugMode, boolean wxAtuhSupport, String aligenieAppId) {
        if (TextUtils.isEmpty(channel) || TextUtils.isEmpty(pkgName)) {
            throw new RuntimeException("请先初始化AppConfig");
        }
        mChannel = channel;
        mPkgName = pkgName;
        mDebugMode = debugMode;
        mAligenieAppId = aligenieAppId;
        needLowerMemory = channel.equals("misound") || channel.equals("xiaodu");
        mWxAuthSupport = wxAtuhSupport;
        guideLoginLaunchApp = isBlhUserSystem();
        hideVipPart = channel.equals("xiaodu_pad");
        // Must follow the mPkgName assignment; it sets the WeChat app id, both category ids and
        // the pid.
        initCourseId();
    }

    /**
     * Maps the package name to an app id and category id. PHONICS and SIGHTWORDS share category
     * "1". An unlisted name leaves both unchanged, so on a first init mCateId stays null and the
     * pid becomes "".
     */
    private void initCourseId() {
        switch (mPkgName) {
            case "HANZI":
                mWxAppId = "YOUR_WX_APP_ID_HANZI";
                mCateId = "3";
                break;
            case "PHONICS":
                mWxAppId = "YOUR_WX_APP_ID_PHONICS";
                mCateId = "1";
                break;
            case "SIGHTWORDS":
                mWxAppId = "YOUR_WX_APP_ID_SIGHTWORDS";
                mCateId = "1";
                break;
            case "MATH":
                mWxAppId = "YOUR_WX_APP_ID_MATH";
                mCateId = "4";
                break;
            case "PINYIN":
                mWxAppId = "YOUR_WX_APP_ID_PINYIN";
                mCateId = "5";
                break;
            case "PUZZLE":
                mWxAppId = "YOUR_WX_APP_ID_PUZZLE";
                mCateId = "10";
                break;
            case "CARD":
                mWxAppId = "YOUR_WX_APP_ID_CARD";
                mCateId = "11";
                break;
            case "SHAPES":
                mWxAppId = "YOUR_WX_APP_ID_SHAPES";
                mCateId = "6";
                break;
            case "JYDZZ":
                mWxAppId = "YOUR_WX_APP_ID_JYDZZ";
                mCateId = "53";
                break;
            case "TOWN":
                mWxAppId = "YOUR_WX_APP_ID_TOWN";
                mCateId = "8";
                break;
            case "BBRSJ":
                mWxAppId = "YOUR_WX_APP_ID_BBRSJ";
                mCateId = "13";
                break;
            case "MYQM":
                mWxAppId = "YOUR_WX_APP_ID_MYQM";
                mCateId = "42";
                break;
            case "NHYZ":
                mWxAppId = "YOUR_WX_APP_ID_NHYZ";
                mCateId = "51";
                break;
            case "QWGSC":
                mWxAppId = "YOUR_WX_APP_ID_QWGSC";
                mCateId = "37";
                break;
            case "SJMRGS":
                mWxAppId = "YOUR_WX_APP_ID_SJMRGS";
                mCateId = "16";
                break;
            case "SWQM":
                mWxAppId = "YOUR_WX_APP_ID_SWQM";
                mCateId = "30";
                break;
            case "YWEGQM":
                mWxAppId = "YOUR_WX_APP_ID_YWEGQM";
                mCateId = "14";
                break;
            case "ZHMRGS":
                mWxAppId = "YOUR_WX_APP_ID_ZHMRGS";
                mCateId = "55";
                break;
        }
        // Snapshot taken here so getAppCateId keeps the launch category even after setCateId.
        mAppCateId = mCateId;
        mPid = getPidByCateId(mCateId);
    }

    public String getAppCateId() {
        return mAppCateId;
    }

    public String getCateId() {
        return mCateId;
    }

    /**
     * Also recomputes the pid, discarding any earlier setPid value. Example: "42" gives the myqm
     * pid, while an id outside the table gives "".
     */
    public void setCateId(String cateId) {
        mCateId = cateId;
        mPid = getPidByCateId(mCateId);
    }

    public String getPid() {
        // Callers never see null, even after setPid(null).
        return null == mPid ? "" : mPid;
    }

    public void setPid(String pid) {
        mPid = pid;
    }

    public String getChannel() {
        return mChannel;
    }

    public String getPkgName() {
        return mPkgName;
    }

    public String getWxAppId() {
        return mWxAppId;
    }

    public String getAligenieAppId() {
        return mAligenieAppId;
    }

    public void setHideVipPart(boolean hide) {
        hideVipPart = hide;
    }

    public void setDslDeskLaunch(boolean deskLaunch) {
        // Ignored unless the channel is exactly "dsl", so other channels keep dslDeskLaunch false.
        if (!mChannel.equals("dsl")) return;
        dslDeskLaunch = deskLaunch;
        // Turning desk launch off does not clear hideVipPart again; only setHideVipPart or a new
        // init does.
        if (deskLaunch) hideVipPart = true;//桌面启动时强制隐藏会员相关内容
    }

    public boolean isDslDeskLaunch() {
        return dslDeskLaunch;
    }

    public boolean isDebugMode() {
        return mDebugMode;
    }

    public boolean isMonkeyTest() {
        return monkeyTest;
    }

    public boolean isNeedLowerMemory() {
        return needLowerMemory;
    }

    public boolean isWxAuthSupport() {
        return mWxAuthSupport;
    }

    public boolean isHideVipPart() {
        return hideVipPart;
    }

    /**
     * 使用自带登录系统（非天猫精灵、非小度渠道）
     */
    public boolean isBlhUserSystem() {
        // contains rather than equals, so "xiaodu_pad" and "xiaodu_car" also count as outside this
        // user system.
        return (!mChannel.equals("aligenie") && !mChannel.contains("xiaodu"));
    }

    /**
     * 天猫精灵渠道，用户登录系统需要对接自己系统
     */
    public boolean isAligenieUserSystem() {
        return mChannel.equals("aligenie");
    }

    public boolean isXdUserSystem() {
        return mChannel.contains("xiaodu");
    }

    /**
     * 天猫精灵、小度渠道必须登录
     * 除此之外不需要登录
     */
    public boolean isMustHaveUser() {
        // For any non-null channel this is exactly the negation of isBlhUserSystem.
        return isAligenieUserSystem() || isXdUserSystem();
    }

    //  是否为使用账号密码登录方式的渠道
    public boolean isLotChannel() {
        // Unlike the other channel checks, this one tolerates a null or empty channel and returns
        // false.
        if (mChannel == null || mChannel.isEmpty()) {
            return false;
        }
        return mChannel.equals("aixuebao")
                || mChannel.equals("aligenie")
                || mChannel.equals("bbk")
                || mChannel.equals("benewtech")
                || mChannel.equals("dsl")
                || mChannel.equals("fengxing")
                || mChannel.equals("iflytek")
                || mChannel.equals("jdf")
                || mChannel.equals("jiuxuewang")
                || mChannel.equals("jiuxuewang2")
                || mChannel.equals("lenovopad")
                || mChannel.equals("misound")
                || mChannel.equals("tcl")
                || mChannel.equals("xiaobawang")
                || mChannel.contains("xiaodu")
                || mChannel.equals("xiwo")
                || mChannel.equals("youxuepai");
    }

    public boolean isSxkPkg() {
        if (TextUtils.isEmpty(mPkgName)) return false;
        return mPkgName.equals("HANZI")
                || mPkgName.equals("MATH")
                || mPkgName.equals("PINYIN")
                || mPkgName.equals("PHONICS")
                || mPkgName.equals("SIGHTWORDS");
    }

    /**
     * The three group checks below (Sxk, Syz, Aic) are disjoint and together cover every
     * catePidMap key; getBgmByCate relies on that grouping.
     */
    public boolean isSxkCate() {
        if (TextUtils.isEmpty(mCateId)) return false;
        return mCateId.equals("3")
                || mCateId.equals("4")
                || mCateId.equals("5")
                || mCateId.equals("1");
    }

    public boolean isSyzCate() {
        if (TextUtils.isEmpty(mCateId)) return false;
        return mCateId.equals("10")
                || mCateId.equals("8")
                || mCateId.equals("11")
                || mCateId.equals("6")
                || mCateId.equals("53");
    }

    public boolean isAicCate() {
        if (TextUtils.isEmpty(mCateId)) return false;
        return mCateId.equals("13")
                || mCateId.equals("60")
                || mCateId.equals("42")
                || mCateId.equals("37")
                || mCateId.equals("14")
                || mCateId.equals("16")
                || mCateId.equals("30")
                || mCateId.equals("51")
                || mCateId.equals("55");
    }


    //英语类入口
    public boolean isEnglishCategoryCate() {
        // The six entry checks below are also disjoint and cover the same 18 ids, so getPageKey's
        // test order does not change its result for any table id.
        if (TextUtils.isEmpty(mCateId)) {
            return false;
        }
        return mCateId.equals("1")
                || mCateId.equals("14");
    }

    //语文类入口
    public boolean isChineseCategoryCate() {
        if (TextUtils.isEmpty(mCateId)) {
            return false;
        }
        return mCateId.equals("3")
                || mCateId.equals("5")
                || mCateId.equals("37")
                || mCateId.equals("55")
                || mCateId.equals("16");
    }

    //数学类入口
    public boolean isMathCategoryCate() {
        if (TextUtils.isEmpty(mCateId)) {
            return false;
        }
        return mCateId.equals("4")
                || mCateId.equals("30");
    }

    //综合类入口
    public boolean isGeneralCategoryCate() {
        if (TextUtils.isEmpty(mCateId)) {
            return false;
        }
        return mCateId.equals("51");
    }

    //宝贝（认知）类入口
    public boolean isBabyCategoryCate() {
        if (TextUtils.isEmpty(mCateId)) {
            return false;
        }
        return mCateId.equals("42")
                || mCateId.equals("13")
                || mCateId.equals("60");

    }

    //数理智类入口
    public boolean isSyzCategoryCate() {
        // Accepts the same five ids as isSyzCate; keep both lists in step when adding an id.
        if (TextUtils.isEmpty(mCateId)) return false;
        return mCateId.equals("10")
                || mCateId.equals("8")
                || mCateId.equals("11")
                || mCateId.equals("6")
                || mCateId.equals("53");
    }

    public boolean isShowTipsAgeInSplash() {
        return isSyzCate();
    }

    public boolean isShowUserCenterInMain() {
        return (!mChannel.contains("xiaodu"));
    }

    /**
     * 是否显示小度悬浮窗
     */
    public boolean isShowXdFloat() {
        return mChannel.equals("xiaodu");
    }

    /**
     * 是否显示分类标签
     */
    public boolean isShowTabCate() {
        return !dslDeskLaunch
                && !mChannel.equals("misound")
                && !mChannel.contains("xiaodu");
    }

    /**
     * 是否显示一级主页
     */
    public boolean isShowPageMain() {
        // Because enabling desk launch forces hideVipPart true, the last clause normally fails
        // whenever dslDeskLaunch is set, unless setHideVipPart(false) is called afterwards.
        return !mChannel.equals("aligenie")
                && !mChannel.contains("xiaodu")
                && (!dslDeskLaunch || !hideVipPart);
    }

    public boolean isShowUserCenterInPageLevel1() {
        return mChannel.equals("aligenie");
    }

    public boolean isShowVipPartInPageLevel1() {
        // True only when both flags are set, the case where isShowPageMain's last clause hides the
        // main page.
        return dslDeskLaunch && hideVipPart;
    }

    public boolean isShowCashierEntry() {
        // Example: "xiaodu_pad" after init has hideVipPart true, so this returns false; plain
        // "xiaodu" keeps it false and returns true.
        return !(mChannel.contains("xiaodu") && hideVipPart)
                && !(mChannel.equals("dsl") && hideVipPart);
    }

    /**
     * 是否显示带看课程
     *
     * @return 仅识字课类和启智类分类显示
     */
    public boolean isShowWatch() {
        if (TextUtils.isEmpty(mCateId)) return false;
        return isSxkCate()
                || isAicCate();
    }

    /**
     * 是否显示练习
     *
     * @return 仅汉字分类且非低内存设备显示
     */
    public boolean isShowPractice() {
        if (TextUtils.isEmpty(mCateId)) return false;
        // Only the category "3" entry shows practice, and only when the channel is not "misound"
        // or exactly "xiaodu".
        return mCateId.equals("3") && !isNeedLowerMemory();
    }

    public boolean isShowCourseDetail() {
        return !mChannel.equals("xiaodu");
    }

    /**
     * 定制：是否显示右上角限时任务图标
     */
    public boolean isShowLimitUnitCorner() {
        return !dslDeskLaunch;
    }

    public boolean isShowUnitVip() {
        // Same condition as the last clause of isShowPageMain.
        return !dslDeskLaunch || !isHideVipPart();
    }

    public boolean isShowAutoTest() {
        // monkeyTest has no setter here, so this follows mDebugMode alone.
        return mDebugMode && !monkeyTest;
    }

    public boolean isLoadAd() {
        return !mChannel.equals("aligenie") && !mChannel.contains("xiaodu");
    }

    /**
     * 小度渠道会员欢迎页，按剩余次数显示
     */
    public boolean isShowXdVipWelcome() {
        // Has a side effect: each true result uses up one remaining count. A caller that only
        // wants to check the state will consume it; with the initial count of 1, the first call on
        // "xiaodu" returns true and every later call returns false.
        if (showXdVipWelcomeCount > 0 && mChannel.equals("xiaodu")) {
            --showXdVipWelcomeCount;
            return true;
        } else {
            return false;
        }
    }

    public boolean isGuideLoginLaunchApp() {
        return guideLoginLaunchApp;
    }

    public void setGuideLoginLaunchApp(boolean guideLaunchApp) {
        // Overrides the value init derived from the channel; a later init recomputes it.
        this.guideLoginLaunchApp = guideLaunchApp;
    }

    public boolean isShowParentalUnlock() {
        // Requires the exact "vivo" channel and a Syz category id.
        return mChannel.equals("vivo") && isSyzCate();
    }

    /**
     * 点击限时任务是否需要登录
     */
    public boolean isNeedLoginOpenLimitUnit() {
        return !dslDeskLaunch;
    }

    public boolean isUnityPlaying() {
        return isUnityPlaying;
    }

    public void setUnityPlaying(boolean playing) {
        isUnityPlaying = playing;
    }

    @ColorRes
    public int getThemeBgColor() {
        // Ids outside the eight listed cases, including empty, fall back to the hz theme.
        // getThemeColorLight uses the same grouping, so change both together.
        if (TextUtils.isEmpty(mCateId)) {
            return R.color.theme_hz_dark;
        }
        switch (mCateId) {
            case "3"://汉字
            case "11"://卡片
                return R.color.theme_hz_dark;
            case "4"://数学
            case "10"://拼图
                return R.color.theme_math_dark;
            case "1"://英语
            case "6"://形状
                return R.color.theme_yy_dark;
            case "5"://拼音
            case "53":
                return R.color.theme_py_dark;
            default:
                return R.color.theme_hz_dark;
        }
    }

    @ColorRes
    public int getThemeColorLight() {
        if (TextUtils.isEmpty(mCateId)) {
            return R.color.theme_hz_light;
        }
        switch (mCateId) {
            case "3"://汉字
            case "11"://卡片
                return R.color.theme_hz_light;
            case "4"://数学
            case "10"://拼图
                return R.color.theme_math_light;
            case "1"://英语
            case "6"://形状
                return R.color.theme_yy_light;
            case "5"://拼音
            case "53":
                return R.color.theme_py_light;
            default:
                return R.color.theme_hz_light;
        }
    }

    /**
     * Picks background music by group. Ids outside all three groups, such as game ids set via
     * setCateId, get "" (no music).
     */
    public String getBgmByCate() {
        if (TextUtils.isEmpty(mCateId)) {
            return "";
        }
        if (isSxkCate()) {
            return "bgm_sxk.mp3";
        } else if (isSyzCate()) {
            return "bgm_syz.mp3";
        } else if (isAicCate()) {
            return "bgm_aic.mp3";
        }
        return "";
    }

    @DrawableRes
    public int getCashierIcon() {
        return getCashierIcon(false);
    }

    @DrawableRes
    public int getCashierIcon(boolean useBuyButton) {
        // Matches whole channel names, so a channel that merely contains "xiaodu" but is not
        // listed gets the default icon. A null channel throws here.
        switch (mChannel) {
            case "xiaodu":
            case "xiaodu_pad":
            case "xiaodu_car":
                return R.mipmap.icon_hor_unit_xd_pay;
            case "aligenie":
                return R.mipmap.icon_aligenie_vip_pay;
            default:
                return useBuyButton ? R.mipmap.btn_buy : R.mipmap.icon_hor_unit_pay;
        }
    }

    public String getLoginTip() {
        //账号密码登陆
        return isLotChannel() ? "aic_st_login" : "sxk_login";
    }

    /**
     * 获取页面key
     * 关键入口：英语，语文，数学，综合，宝贝，数理智
     */
    public String getPageKey() {
        //英语
        if (isEnglishCategoryCate()) {
            return "blh_aic_page_english_base";
        }
        //语文
        if (isChineseCategoryCate()) {
            return "blh_aic_page_yw_base";
        }

        //数学
        if (isMathCategoryCate()) {
            return "blh_aic_page_math_base";
        }

        //综合
        if (isGeneralCategoryCate()) {
            return "blh_aic_page_common_base";
        }

        //宝贝
        if (isBabyCategoryCate()) {
            return "blh_aic_page_baby_base";
        }

        //数理智
        if (isSyzCategoryCate()) {
            return "blh_aic_page_syz_base";
        }
        return "";
    }

    /**
     * 获取一级页面闪屏广告KEY，仅启智类分类有
     */
    public String getAdSlashKeyInPageLevel1() {
        // Non-empty only for Aic category ids.
        return isAicCate() ?
                "com.garsavik.aic.blhnative.cate.splash.a" : "";
    }

    /**
     * 获取一级页面第三个广告位KEY
     */
    public String getAdTop3KeyInPageLevel1() {
        // Desk launch suppresses this slot, and getAdIdInPageLevel2 inherits that.
        if (dslDeskLaunch) return "";
        return "com.garsavik.aic.blhnative.cate.top3.a";
    }

    /**
     * 获取二级页面广告id，与一级页面第三个广告位相同
     */
    public String getAdIdInPageLevel2() {
        return getAdTop3KeyInPageLevel1();
    }

    private String getPidByCateId(String cateId) {
        // A null cateId finds no key in a HashMap here, so it returns "" instead of failing.
        if (catePidMap.containsKey(cateId)) {
            return catePidMap.get(cateId);
        }
        return "";
    }

    public String getGameUrl() {
        // Matches only these game ids, which are not in catePidMap and can arrive only through
        // setCateId. Any other id returns "".
        switch (mCateId) {
            case "G200_gsdld":
                return "http://games.example/Games_H5/MobBattleMod/domAudio_1_0/index.html";
            case "G201_etyzmfly":
                return "http://games.example/Games_H5/MagicKingdom/domAudio_1_0/index.html";
            case "G203_mhdwy":
                return "http://games.example/Games_H5/DreamZoo/domAudio_1_0/index.html";
        }
        return "";
    }

    /**
     * Ad group ids and slot keys from here on are constants that ignore channel and category,
     * unlike the top-3 slot above.
     */
    public String getAdGroupIdInPageLevel1() {
        return "baic_cate_android";
    }

    public String getAdGroupIdInPageMain() {
        return "baic_home_android";
    }


    public String getAdSlashKeyInPageMain() {
        return "com.garsavik.aic.blhnative.splash.a";
    }


    public String getAdTop1KeyInPageLevel1() {
        return "com.garsavik.aic.blhnative.cate.top1.a";
    }

    public String getAdTop1KeyInPageMain() {
        return "com.garsavik.aic.blhnative.top1.a";
    }

    public String getAdTop2KeyInPageLevel1() {
        return "com.garsavik.aic.blhnative.cate.top2.a";
    }

    public String getAdTop2KeyInPageMain() {
        return "com.garsavik.aic.blhnative.top2.a";
    }

    public String getAdTop3KeyInPageMain() {
        return "com.garsavik.aic.blhnative.top3.a";
    }

    public String getAdTop4KeyInPageMain() {
        return "com.garsavik.aic.blhnative.top4.a";
    }

    /**
     * 是否显示播放声音
     */
    public boolean isShowAudioInPageLevel1() {
        // Constant, regardless of channel or category.
        return true;
    }


}
