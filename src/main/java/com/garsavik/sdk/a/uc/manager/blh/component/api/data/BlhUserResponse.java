/*
 * Holds the user data returned by the "blh" backend and turns it into the SDK's own user model.
 * The top-level class and its nested DTO classes are plain holders filled through their setters.
 * convertToBUser reads identity and profile fields from the nested userInfo and userProfile
 * objects, the server time and ak from the top level, and the membership and product lists. It
 * builds a BUserData tagged with env type "blh", dropping memberships with a negative expiry and
 * products without a pid. Both userInfo and userProfile must be set before converting, because the
 * method dereferences them without checks.
 */
package com.garsavik.sdk.a.uc.manager.blh.component.api.data;

import android.text.TextUtils;

import com.garsavik.sdk.a.uc.api.data.BMembershipInfo;
import com.garsavik.sdk.a.uc.api.data.BProductInfo;
import com.garsavik.sdk.a.uc.api.data.BUcUser;
import com.garsavik.sdk.a.uc.core.storage.BUserData;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Response holder whose fields mirror the payload one to one. Only some of them feed
 * convertToBUser; the rest are kept for callers that read them through the getters.
 */
public class BlhUserResponse {

    /**
     * Source of the user id, eid, phone and login type during conversion; must be non-null before
     * convertToBUser runs.
     */
    private UserInfoDTO userInfo;
    /**
     * Source of nickname, baby sex and baby birth during conversion; like userInfo, it must be
     * non-null when converting.
     */
    private UserProfileDTO userProfile;
    /**
     * Kept as an untyped Object; conversion ignores it and it only appears through its getter and
     * toString.
     */
    private Object userPoint;
    private Object userCoin;
    /**
     * Each entry becomes a BProductInfo unless its pid is null or empty; a null list leaves the
     * converted user's products unset.
     */
    private List<ProductsDTO> products;
    /**
     * Each entry becomes a BMembershipInfo unless its expireDate is negative; a null list leaves
     * membership infos unset.
     */
    private List<MembershipResponseDTO> membershipResponse;
    /**
     * Not read by convertToBUser; exposed only through its accessors and toString.
     */
    private List<RenewResponseBean> renewResponse;
    /**
     * Treated as milliseconds since the epoch: conversion wraps it in java.util.Date. An unset
     * value of 0 yields the epoch start.
     */
    private long currentTime;
    /**
     * Copied unchanged into the converted user's cpUserAk.
     */
    private String ak;
    private Object registGift;
    /**
     * Not used during conversion; available only through its accessors.
     */
    private ParentPointDTO parentPoint;


    public UserInfoDTO getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfoDTO userInfo) {
        this.userInfo = userInfo;
    }

    public UserProfileDTO getUserProfile() {
        return userProfile;
    }

    public void setUserProfile(UserProfileDTO userProfile) {
        this.userProfile = userProfile;
    }

    public Object getUserPoint() {
        return userPoint;
    }

    public void setUserPoint(Object userPoint) {
        this.userPoint = userPoint;
    }

    public Object getUserCoin() {
        return userCoin;
    }

    public void setUserCoin(Object userCoin) {
        this.userCoin = userCoin;
    }

    public List<ProductsDTO> getProducts() {
        return products;
    }

    public void setProducts(List<ProductsDTO> products) {
        this.products = products;
    }

    public List<MembershipResponseDTO> getMembershipResponse() {
        return membershipResponse;
    }

    public void setMembershipResponse(List<MembershipResponseDTO> membershipResponse) {
        this.membershipResponse = membershipResponse;
    }

    public List<RenewResponseBean> getRenewResponse() {
        return renewResponse;
    }

    public void setRenewResponse(List<RenewResponseBean> renewResponse) {
        this.renewResponse = renewResponse;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    public String getAk() {
        return ak;
    }

    public void setAk(String ak) {
        this.ak = ak;
    }

    public Object getRegistGift() {
        return registGift;
    }

    public void setRegistGift(Object registGift) {
        this.registGift = registGift;
    }

    public ParentPointDTO getParentPoint() {
        return parentPoint;
    }

    public void setParentPoint(ParentPointDTO parentPoint) {
        this.parentPoint = parentPoint;
    }

    @Override
    public String toString() {
        // The nested DTO classes do not override toString, so userInfo, userProfile, parentPoint
        // and the list elements print as class name plus hash code rather than their contents.
        return "BlhUserResponse{" +
                "userInfo=" + userInfo +
                ", userProfile=" + userProfile +
                ", userPoint=" + userPoint +
                ", userCoin=" + userCoin +
                ", products=" + products +
                ", membershipResponse=" + membershipResponse +
                ", renewResponse=" + renewResponse +
                ", currentTime=" + currentTime +
                ", ak='" + ak + '\'' +
                ", registGift=" + registGift +
                ", parentPoint=" + parentPoint +
                '}';
    }

    /**
     * Builds a BUserData and returns it as a BUcUser. Scalar identity and profile fields are
     * copied first, then the membership and product lists are filtered and mapped. A null userInfo
     * or userProfile throws NullPointerException at the first access. A null list skips its block
     * entirely, while an empty list produces an empty list on the result.
     */
    public BUcUser convertToBUser() {
        BUserData user = new BUserData();
        // Marks the converted user as coming from the "blh" environment; this value is fixed and
        // does not depend on the response.
        user.setEnvType("blh");
        // The numeric id becomes its decimal string form, e.g. id 1024 gives cpUserId "1024"; an
        // unset id of 0 gives "0".
        user.setCpUserId(String.valueOf(userInfo.getId()));
        user.setCpUserAk(this.ak);
        user.setEid(userInfo.getEid());
        user.setPhone(userInfo.getPhone());
        // The server's userType string is stored as the login type without any mapping.
        user.setLoginType(userInfo.getUserType());
        user.setBabySex(userProfile.getBabySex());
        user.setNickName(userProfile.getNickName());
        // babyBirth is passed as the raw long, unlike currentTime on the next line, which is
        // wrapped in a Date first.
        user.setBirthDate(userProfile.getBabyBirth());
        // new Date(long) reads currentTime as epoch milliseconds, e.g. 86400000 becomes one day
        // after the epoch start.
        user.setCurrentTime(new Date(currentTime));

        // Only a non-null list replaces membership infos; a null list leaves whatever default
        // BUserData holds.
        if (membershipResponse != null) {
            List<BMembershipInfo> bMembershipInfos = new ArrayList<>();
            // Each element is dereferenced directly, so a null entry in the list throws
            // NullPointerException.
            for (MembershipResponseDTO blhMembership : membershipResponse) {
                // Only strictly negative values are dropped: an expireDate of 0 is kept and
                // becomes a Date at the epoch start, and -1 is skipped.
                if (blhMembership.expireDate < 0) {// 跳过过期时间为负数的会员
                    continue;
                }
                BMembershipInfo membershipInfo = new BMembershipInfo();
                membershipInfo.setName(blhMembership.getName());
                membershipInfo.setRightType(blhMembership.getRightType());
                // The expiry in milliseconds becomes a Date through the getter, which returns the
                // same field the filter above read directly.
                membershipInfo.setExpireDate(new Date(blhMembership.getExpireDate()));
                bMembershipInfos.add(membershipInfo);
            }
            user.setMembershipInfos(bMembershipInfos);
        }

        // Same null handling as memberships: a null list skips setProducts, an empty list sets an
        // empty one.
        if (products != null) {
            List<BProductInfo> productInfos = new ArrayList<>();
            for (ProductsDTO blhProduct : products) {
                // TextUtils.isEmpty is true for both null and "", so a product is kept only when
                // its pid has at least one character.
                if (TextUtils.isEmpty(blhProduct.pid)) {
                    continue;
                }
                BProductInfo productInfo = new BProductInfo();
                // Only the fields copied below reach BProductInfo; iosPrice, iosGuidePrice,
                // initCount, contentType, noSale, scope, productDesc, the image fields and the
                // boolean flags are not carried over.
                productInfo.setId(blhProduct.id);
                productInfo.setName(blhProduct.name);
                productInfo.setPid(blhProduct.pid);
                // Prices are copied as the same int values, with no unit conversion in between.
                productInfo.setPrice(blhProduct.price);
                productInfo.setGuidePrice(blhProduct.guidePrice);
                productInfo.setDealCount(blhProduct.dealCount);
                productInfo.setDescription(blhProduct.description);
                productInfo.setProductType(blhProduct.productType);
                productInfo.setSrcApp(blhProduct.srcApp);
                productInfo.setStatus(blhProduct.status);
                // The null checks let products without timestamps pass, but a non-null value must
                // be a Long at runtime. Any other boxed type, such as Integer or Double, throws
                // ClassCastException on the cast.
                if (blhProduct.createTime != null) {
                    productInfo.setCreateTime((Long) blhProduct.createTime);
                }
                if (blhProduct.updateTime != null) {
                    productInfo.setUpdateTime((Long) blhProduct.updateTime);
                }
                productInfo.setMembershipName(blhProduct.membershipName);
                // A null productImage casts to null without error; a non-null value that is not a
                // String throws ClassCastException.
                productInfo.setProductImage((String) blhProduct.productImage);
                productInfos.add(productInfo);
            }
            user.setProducts(productInfos);
        }


        return user;
    }

    /**
     * Identity block of the response. Conversion reads only id, eid, phone and userType; the
     * Object-typed fields are held untyped and never read here.
     */
    public static class UserInfoDTO {

        /**
         * A long id that conversion turns into a string through String.valueOf.
         */
        private long id;
        private String userName;
        private Object password;
        private Object webchatOpenId;
        private String phone;
        private Object srcApp;
        private String deviceId;
        private String eid;
        private Object qqopenId;
        /**
         * Becomes the converted user's login type as is.
         */
        private String userType;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public Object getPassword() {
            return password;
        }

        public void setPassword(Object password) {
            this.password = password;
        }

        public Object getWebchatOpenId() {
            return webchatOpenId;
        }

        public void setWebchatOpenId(Object webchatOpenId) {
            this.webchatOpenId = webchatOpenId;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getUserType() {
            return userType;
        }

        public void setUserType(String userType) {
            this.userType = userType;
        }

        public Object getSrcApp() {
            return srcApp;
        }

        public void setSrcApp(Object srcApp) {
            this.srcApp = srcApp;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public String getEid() {
            return eid;
        }

        public void setEid(String eid) {
            this.eid = eid;
        }

        public Object getQqopenId() {
            return qqopenId;
        }

        public void setQqopenId(Object qqopenId) {
            this.qqopenId = qqopenId;
        }
    }

    /**
     * Profile block of the response. Conversion reads only nickName, babySex and babyBirth; the
     * other fields are exposed just through their accessors.
     */
    public static class UserProfileDTO {

        private long userId;
        private String profileType;
        private String lastDevice;
        private String tag;
        private String order;
        private String nickName;
        /**
         * Copied as the int value, with no mapping, into the converted user's baby sex.
         */
        private int babySex;
        /**
         * A long passed unchanged to setBirthDate; this class does not turn it into a Date.
         */
        private long babyBirth;
        private Object headImage;
        private int userSex;
        private int mianLiuStatus;
        private Object regTime;
        private int webChatStatus;

        public long getUserId() {
            return userId;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }

        public String getProfileType() {
            return profileType;
        }

        public void setProfileType(String profileType) {
            this.profileType = profileType;
        }

        public String getLastDevice() {
            return lastDevice;
        }

        public void setLastDevice(String lastDevice) {
            this.lastDevice = lastDevice;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getOrder() {
            return order;
        }

        public void setOrder(String order) {
            this.order = order;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public int getBabySex() {
            return babySex;
        }

        public void setBabySex(int babySex) {
            this.babySex = babySex;
        }

        public long getBabyBirth() {
            return babyBirth;
        }

        public void setBabyBirth(long babyBirth) {
            this.babyBirth = babyBirth;
        }

        public Object getHeadImage() {
            return headImage;
        }

        public void setHeadImage(Object headImage) {
            this.headImage = headImage;
        }

        public int getUserSex() {
            return userSex;
        }

        public void setUserSex(int userSex) {
            this.userSex = userSex;
        }

        public int getMianLiuStatus() {
            return mianLiuStatus;
        }

        public void setMianLiuStatus(int mianLiuStatus) {
            this.mianLiuStatus = mianLiuStatus;
        }

        public Object getRegTime() {
            return regTime;
        }

        public void setRegTime(Object regTime) {
            this.regTime = regTime;
        }

        public int getWebChatStatus() {
            return webChatStatus;
        }

        public void setWebChatStatus(int webChatStatus) {
            this.webChatStatus = webChatStatus;
        }
    }

    /**
     * Point totals for the current and previous year, plus a user id as an int. The id is narrower
     * than the long ids in UserInfoDTO and UserProfileDTO, and none of these fields is read by the
     * conversion in this file.
     */
    public static class ParentPointDTO {

        private int userId;
        private int theYearPoint;
        private int lastYearPoint;

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public int getTheYearPoint() {
            return theYearPoint;
        }

        public void setTheYearPoint(int theYearPoint) {
            this.theYearPoint = theYearPoint;
        }

        public int getLastYearPoint() {
            return lastYearPoint;
        }

        public void setLastYearPoint(int lastYearPoint) {
            this.lastYearPoint = lastYearPoint;
        }
    }

    /**
     * Renewal pair of a membership name and a single string of related product ids. The string is
     * stored as one value and never split or parsed in this file.
     */
    public static class RenewResponseBean {
        // 续费会员名字
        private String membershipName;
        // 关联的相关产品
        private String productIdsStr;

        public String getMembershipName() {
            return membershipName;
        }

        public void setMembershipName(String membershipName) {
            this.membershipName = membershipName;
        }

        public String getProductIdsStr() {
            return productIdsStr;
        }

        public void setProductIdsStr(String productIdsStr) {
            this.productIdsStr = productIdsStr;
        }
    }

    /**
     * One membership entry. name and rightType are copied as strings, and expireDate drives both
     * the skip rule and the resulting Date.
     */
    public static class MembershipResponseDTO {

        private String name;
        /**
         * Epoch milliseconds. A negative value makes convertToBUser drop the whole entry, while 0
         * is kept.
         */
        private long expireDate;
        /**
         * Copied as is into BMembershipInfo's right type.
         */
        private String rightType;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Same value the conversion filter reads through the field; both paths see one number.
         */
        public long getExpireDate() {
            return expireDate;
        }

        public void setExpireDate(long expireDate) {
            this.expireDate = expireDate;
        }

        public String getRightType() {
            return rightType;
        }

        public void setRightType(String rightType) {
            this.rightType = rightType;
        }
    }

    /**
     * One product entry. Its pid decides whether conversion keeps it at all, and only a subset of
     * its fields is mapped into BProductInfo.
     */
    public static class ProductsDTO {

        /**
         * An int id passed directly to BProductInfo.setId, unlike UserInfoDTO's long id, which is
         * turned into a string.
         */
        private int id;
        private String name;
        /**
         * Gate for conversion: products whose pid is null or empty are skipped entirely.
         */
        private String pid;
        /**
         * Copied as the int value to BProductInfo, together with guidePrice; the iOS price pair is
         * kept here but not carried over.
         */
        private int price;
        private int guidePrice;
        private int iosPrice;
        private int iosGuidePrice;
        private int dealCount;
        private int initCount;
        private String description;
        private String productType;
        private String contentType;
        private int noSale;
        private String srcApp;
        private String scope;
        private String status;
        /**
         * Declared as Object, but conversion casts a non-null value to Long, so it must hold a
         * Long for convertToBUser to succeed. updateTime follows the same rule.
         */
        private Object createTime;
        private Object updateTime;
        private String membershipName;
        /**
         * Declared as Object, but conversion casts it to String, so a value of any other type
         * makes conversion throw.
         */
        private Object productImage;
        private String productDesc;
        private Object image16x9;
        private Object image1x1;
        private Object descImage;
        /**
         * This field and the flags and membership settings after it are not read by
         * convertToBUser; they are reachable only through the accessors below.
         */
        private int membershipRenewPriority;
        private boolean membershipProduct;
        private int membershipDays;
        private String membershipRight;
        private boolean razProduct;
        private boolean coinProduct;
        private boolean presentCoopProduct;
        private boolean renewProduct;
        private boolean teJiaProduct;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Returns the raw pid, possibly null or empty; conversion uses the field directly for its
         * emptiness check.
         */
        public String getPid() {
            return pid;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public int getGuidePrice() {
            return guidePrice;
        }

        public void setGuidePrice(int guidePrice) {
            this.guidePrice = guidePrice;
        }

        public int getIosPrice() {
            return iosPrice;
        }

        public void setIosPrice(int iosPrice) {
            this.iosPrice = iosPrice;
        }

        public int getIosGuidePrice() {
            return iosGuidePrice;
        }

        public void setIosGuidePrice(int iosGuidePrice) {
            this.iosGuidePrice = iosGuidePrice;
        }

        public int getDealCount() {
            return dealCount;
        }

        public void setDealCount(int dealCount) {
            this.dealCount = dealCount;
        }

        public int getInitCount() {
            return initCount;
        }

        public void setInitCount(int initCount) {
            this.initCount = initCount;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getProductType() {
            return productType;
        }

        public void setProductType(String productType) {
            this.productType = productType;
        }

        public String getContentType() {
            return contentType;
        }

        public void setContentType(String contentType) {
            this.contentType = contentType;
        }

        public int getNoSale() {
            return noSale;
        }

        public void setNoSale(int noSale) {
            this.noSale = noSale;
        }

        public String getSrcApp() {
            return srcApp;
        }

        public void setSrcApp(String srcApp) {
            this.srcApp = srcApp;
        }

        public String getScope() {
            return scope;
        }

        public void setScope(String scope) {
            this.scope = scope;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        /**
         * Returns the raw untyped value; only convertToBUser narrows it, casting it to Long.
         */
        public Object getCreateTime() {
            return createTime;
        }

        public void setCreateTime(Object createTime) {
            this.createTime = createTime;
        }

        public Object getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(Object updateTime) {
            this.updateTime = updateTime;
        }

        public String getMembershipName() {
            return membershipName;
        }

        public void setMembershipName(String membershipName) {
            this.membershipName = membershipName;
        }

        /**
         * Returns the untyped image value; callers other than convertToBUser must check its
         * runtime type themselves.
         */
        public Object getProductImage() {
            return productImage;
        }

        public void setProductImage(Object productImage) {
            this.productImage = productImage;
        }

        public String getProductDesc() {
            return productDesc;
        }

        public void setProductDesc(String productDesc) {
            this.productDesc = productDesc;
        }

        public Object getImage16x9() {
            return image16x9;
        }

        public void setImage16x9(Object image16x9) {
            this.image16x9 = image16x9;
        }

        public Object getImage1x1() {
            return image1x1;
        }

        public void setImage1x1(Object image1x1) {
            this.image1x1 = image1x1;
        }

        public Object getDescImage() {
            return descImage;
        }

        public void setDescImage(Object descImage) {
            this.descImage = descImage;
        }

        public int getMembershipRenewPriority() {
            return membershipRenewPriority;
        }

        public void setMembershipRenewPriority(int membershipRenewPriority) {
            this.membershipRenewPriority = membershipRenewPriority;
        }

        public boolean isMembershipProduct() {
            return membershipProduct;
        }

        public void setMembershipProduct(boolean membershipProduct) {
            this.membershipProduct = membershipProduct;
        }

        public int getMembershipDays() {
            return membershipDays;
        }

        public void setMembershipDays(int membershipDays) {
            this.membershipDays = membershipDays;
        }

        public String getMembershipRight() {
            return membershipRight;
        }

        public void setMembershipRight(String membershipRight) {
            this.membershipRight = membershipRight;
        }

        public boolean isRazProduct() {
            return razProduct;
        }

        public void setRazProduct(boolean razProduct) {
            this.razProduct = razProduct;
        }

        public boolean isCoinProduct() {
            return coinProduct;
        }

        public void setCoinProduct(boolean coinProduct) {
            this.coinProduct = coinProduct;
        }

        public boolean isPresentCoopProduct() {
            return presentCoopProduct;
        }

        public void setPresentCoopProduct(boolean presentCoopProduct) {
            this.presentCoopProduct = presentCoopProduct;
        }

        public boolean isRenewProduct() {
            return renewProduct;
        }

        public void setRenewProduct(boolean renewProduct) {
            this.renewProduct = renewProduct;
        }

        public boolean isTeJiaProduct() {
            return teJiaProduct;
        }

        public void setTeJiaProduct(boolean teJiaProduct) {
            this.teJiaProduct = teJiaProduct;
        }
    }
}
