/*
 * Mutable user record behind BUcUser: setters fill it, the getters serve the interface, and
 * BUserStorageManager serializes it to JSON and reads every stored user back as this class. Birth
 * date is held as a formatted string. setBirthDate(long) writes it in the same pattern and locale
 * that getBirthDate tries first, so a timestamp round-trips to second precision. A string set
 * directly goes through the wider fallback parse instead.
 */
package com.garsavik.sdk.a.uc.core.storage;

import com.garsavik.sdk.a.uc.api.annotation.BEnvType;
import com.garsavik.sdk.a.uc.api.annotation.BLoginType;
import com.garsavik.sdk.a.uc.api.data.BMembershipInfo;
import com.garsavik.sdk.a.uc.api.data.BProductInfo;
import com.garsavik.sdk.a.uc.api.data.BUcUser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 用户相关信息
 */
public class BUserData implements BUcUser {
    private static final long serialVersionUID = -2438846640458419027L;

    @BEnvType
    private String envType;
    private String cpUserId;
    private String cpUserAk;
    /**
     * 昵称
     */
    private String nickName;
    /**
     * 头像
     */
    private String avatar;
    /**
     * 岁
     */
    private int age;

    /**
     * Kept as text rather than a Date, and only interpreted when getBirthDate parses it.
     */
    private String birthDate;
    /**
     * 宝宝性别
     */
    private int babySex;
    /**
     * 手机号
     */
    private String phone;
    private String eid;
    /**
     * 登录类型
     */
    @BLoginType
    private String loginType;
    /**
     * 会员信息
     */
    private List<BMembershipInfo> membershipInfos;
    /**
     * 商品
     */
    private List<BProductInfo> products;
    /**
     * 当前时间
     */
    private Date currentTime;

    public void setEnvType(@BEnvType String envType) {
        this.envType = envType;
    }

    public void setCpUserId(String cpUserId) {
        this.cpUserId = cpUserId;
    }

    public void setCpUserAk(String cpUserAk) {
        this.cpUserAk = cpUserAk;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setAge(int age) {
        this.age = age;
    }

    /**
     * Formats epoch milliseconds as a Chinese-locale month name, then day, year, 12-hour time and
     * an AM/PM marker. Milliseconds are dropped, so getBirthDate later returns the value rounded
     * down to the second.
     */
    public void setBirthDate(long birthDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy hh:mm:ss a", Locale.CHINESE);
        this.birthDate = sdf.format(birthDate);
    }

    /**
     * No validation happens here. A string in none of the supported patterns is accepted now, and
     * getBirthDate then yields the current time.
     */
    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public void setBabySex(int babySex) {
        this.babySex = babySex;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    public void setLoginType(@BLoginType String loginType) {
        this.loginType = loginType;
    }

    public void setMembershipInfos(List<BMembershipInfo> membershipInfos) {
        this.membershipInfos = membershipInfos;
    }

    public void setProducts(List<BProductInfo> products) {
        this.products = products;
    }

    public void setCurrentTime(Date currentTime) {
        this.currentTime = currentTime;
    }

    @Override
    public String getEnvType() {
        return envType;
    }

    @Override
    public String getCpUserId() {
        return cpUserId;
    }

    @Override
    public String getCpUserAk() {
        return cpUserAk;
    }

    @Override
    public String getNickName() {
        return nickName;
    }

    @Override
    public String getAvatar() {
        return avatar;
    }

    @Override
    public int getAge() {
        return age;
    }

    @Override
    public int getBabySex() {
        return babySex;
    }

    @Override
    public String getPhone() {
        return phone;
    }

    @Override
    public String getEid() {
        return eid;
    }

    @Override
    public String getLoginType() {
        return loginType;
    }

    @Override
    public List<BMembershipInfo> getMembershipInfos() {
        return membershipInfos;
    }

    @Override
    public List<BProductInfo> getProducts() {
        return products;
    }

    @Override
    public Date getCurrentTime() {
        return currentTime;
    }

    /**
     * 依次尝试中文、英文和默认语言环境解析生日，都失败时返回当前时间
     */
    @Override
    public Date getBirthDate() {
        // Starts as the current time, so both a null birth date and an unparsable one return now
        // rather than null. Callers cannot tell these cases from a stored birth date equal to the
        // present moment.
        Date date = new Date();
        if (birthDate == null) {
            return date;
        }
        // The second pattern reads a 24-hour clock with no AM/PM marker, covering strings written
        // without one. Each locale pass tries the 12-hour form first.
        String format[] = {"MMM dd, yyyy hh:mm:ss a", "MMM dd, yyyy HH:mm:ss"};
        for (String i : format) {
            SimpleDateFormat sdf = new SimpleDateFormat(i, Locale.CHINESE);
            try {
                date = sdf.parse(birthDate);
                return date;
            } catch (ParseException e) {

            }
        }
        // Month names and AM/PM markers differ between locales, so a string written with English
        // names fails the Chinese pass and can match here.
        for (String i : format) {
            SimpleDateFormat sdf = new SimpleDateFormat(i, Locale.ENGLISH);
            try {
                date = sdf.parse(birthDate);
                return date;
            } catch (ParseException e) {

            }
        }
        // The last pass uses the device locale, for strings formatted by code that relied on the
        // default locale.
        for (String i : format) {
            SimpleDateFormat sdf = new SimpleDateFormat(i, Locale.getDefault());
            try {
                date = sdf.parse(birthDate);
                return date;
            } catch (ParseException e) {

            }
        }
        return date;
    }

    @Override
    public String toString() {
        // Leaves out cpUserAk, products and currentTime, and labels envType as runEnvType.
        return "BUcUser{" +
                "runEnvType='" + envType + '\'' +
                ", cpUserId='" + cpUserId + '\'' +
                ", nickName='" + nickName + '\'' +
                ", avatar='" + avatar + '\'' +
                ", age=" + age +
                ", birthDate=" + birthDate +
                ", babySex=" + babySex +
                ", phone='" + phone + '\'' +
                ", eid='" + eid + '\'' +
                ", loginType='" + loginType + '\'' +
                ", membershipInfos=" + membershipInfos +
                '}';
    }
}
