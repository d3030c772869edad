/*
 * Holds one JSON payload split into seven keyed lists: video categories, lessons, a second lesson
 * list, series, an untyped general list, audio albums and goods groups. Gson fills it by writing
 * to the fields directly. The list fields use their annotated upper-case keys, and every nested
 * bean uses its plain field names as keys, so getters and setters play no part in parsing. Four
 * element classes start groupContentType at a fixed label, so an element reports a kind even when
 * the JSON omits that key. The goods-group element pairs a group header and its goods with a
 * product bean that repeats five of the outer typed lists. Every class here implements
 * Serializable, so a whole record can go through Java serialization as long as its untyped fields
 * hold serializable values.
 */
package com.garsavik.sdk.a.ucui.core.ui.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Top-level container. Any key missing from the JSON leaves its list null rather than empty, so
 * callers must null-check each getter's result before iterating.
 */
public class BUserBuyRecordBean implements Serializable {

    @SerializedName("UI_VIDEO_CATE")
    private List<UIVIDEOCATEBean> uI_VIDEO_CATE;
    /**
     * This list and UI_AIC_LESSON below share UILESSONBean, so elements of both lists start
     * groupContentType at "LESSON". Only the JSON or a setter call can tell them apart.
     */
    @SerializedName("UI_LESSON")
    private List<UILESSONBean> uI_LESSON;
    @SerializedName("UI_AIC_LESSON")
    private List<UILESSONBean> uI_AIC_LESSON;
    @SerializedName("UI_HB_SERIES")
    private List<UIHBSERIESBean> uI_HB_SERIES;
    /**
     * Elements stay untyped. Under Gson's default handling a JSON object becomes a map, an array
     * becomes a list and any number becomes a Double, so callers must check and cast each element.
     */
    @SerializedName("UI_GENERAL")
    private List<Object> uI_GENERAL;
    @SerializedName("UI_AUDIO_ALBUM")
    private List<UIAUDIOALBUMBean> uI_AUDIO_ALBUM;
    /**
     * Each element pairs a goods-group header with a product bean of typed lists; see
     * UIGOODSGROUPBean.
     */
    @SerializedName("UI_GOODS_GROUP")
    private List<UIGOODSGROUPBean> uI_GOODS_GROUP;

    /**
     * Getters hand back the stored list itself, so changes a caller makes to it show up in this
     * record.
     */
    public List<UIVIDEOCATEBean> getUI_VIDEO_CATE() {
        return uI_VIDEO_CATE;
    }

    /**
     * Setters store the given reference as is, including null; nothing here validates or copies
     * it.
     */
    public void setUI_VIDEO_CATE(List<UIVIDEOCATEBean> uI_VIDEO_CATE) {
        this.uI_VIDEO_CATE = uI_VIDEO_CATE;
    }

    public List<UILESSONBean> getUI_LESSON() {
        return uI_LESSON;
    }

    public void setUI_LESSON(List<UILESSONBean> uI_LESSON) {
        this.uI_LESSON = uI_LESSON;
    }

    public List<UILESSONBean> getUI_AIC_LESSON() {
        return uI_AIC_LESSON;
    }

    public void setUI_AIC_LESSON(List<UILESSONBean> uI_AIC_LESSON) {
        this.uI_AIC_LESSON = uI_AIC_LESSON;
    }

    public List<UIHBSERIESBean> getUI_HB_SERIES() {
        return uI_HB_SERIES;
    }

    public void setUI_HB_SERIES(List<UIHBSERIESBean> uI_HB_SERIES) {
        this.uI_HB_SERIES = uI_HB_SERIES;
    }

    /**
     * Returns the untyped list described at the field, or null when the key was absent.
     */
    public List<Object> getUI_GENERAL() {
        return uI_GENERAL;
    }

    public void setUI_GENERAL(List<Object> uI_GENERAL) {
        this.uI_GENERAL = uI_GENERAL;
    }

    public List<UIAUDIOALBUMBean> getUI_AUDIO_ALBUM() {
        return uI_AUDIO_ALBUM;
    }

    public void setUI_AUDIO_ALBUM(List<UIAUDIOALBUMBean> uI_AUDIO_ALBUM) {
        this.uI_AUDIO_ALBUM = uI_AUDIO_ALBUM;
    }

    public List<UIGOODSGROUPBean> getUI_GOODS_GROUP() {
        return uI_GOODS_GROUP;
    }

    public void setUI_GOODS_GROUP(List<UIGOODSGROUPBean> uI_GOODS_GROUP) {
        this.uI_GOODS_GROUP = uI_GOODS_GROUP;
    }


    /**
     * One video category element. Every numeric field is a boxed Integer, so a key absent from the
     * JSON leaves null, and unboxing such a getter's result into an int throws
     * NullPointerException. Field names double as JSON keys under Gson's default naming, so their
     * exact spelling and case must match the payload.
     */
    public static class UIVIDEOCATEBean implements Serializable {

        /**
         * brandcover, bannercover, largecover and image21 are separate keys, each held as a plain
         * string; this bean neither checks nor builds them.
         */
        private String brandcover;
        private Integer channelid;
        private Integer catetype;
        private String countrycode;
        private Integer game;
        private String bannercover;
        /**
         * lastpdate is held as raw text; no date parsing happens in this bean.
         */
        private String lastpdate;
        private String largecover;
        private Integer subcateid;
        /**
         * cacheexpire is only stored; nothing in this file reads it.
         */
        private Integer cacheexpire;
        private Integer totalCount;
        /**
         * List<?> leaves the element type open, so Gson fills it with generic maps, lists,
         * strings, numbers or booleans matching the JSON.
         */
        private List<?> items;
        private String tags2;
        private String image21;
        private Integer userProgressSum;
        private Integer count;
        private Integer memberFree;
        private String progressNs;
        private String subcatename2;
        private String desc;
        private String pid;
        private String icon;
        private Integer hot;
        private String subcatename;
        private Integer publish;
        /**
         * tags is a list here, whereas the lesson and series beans declare tags as a String. Each
         * class must match the shape its own payload uses for that key.
         */
        private List<?> tags;
        /**
         * product and promotion take any JSON value, with nested objects arriving as maps. Java
         * serialization of this bean succeeds only if whatever they hold is itself serializable.
         */
        private Object product;
        private Object promotion;
        /**
         * The initializer runs when Gson builds the bean through the implicit no-argument
         * constructor. "VIDEO" remains unless the JSON carries a groupContentType key, and that
         * key's value, even null, then replaces it.
         */
        private String groupContentType = "VIDEO";

        public Integer getSubcateid() {
            return subcateid;
        }

        public void setSubcateid(Integer subcateid) {
            this.subcateid = subcateid;
        }

        public String getSubcatename() {
            return subcatename;
        }

        public void setSubcatename(String subcatename) {
            this.subcatename = subcatename;
        }

        public String getSubcatename2() {
            return subcatename2;
        }

        public void setSubcatename2(String subcatename2) {
            this.subcatename2 = subcatename2;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public Integer getPublish() {
            return publish;
        }

        public void setPublish(Integer publish) {
            this.publish = publish;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getLargecover() {
            return largecover;
        }

        public void setLargecover(String largecover) {
            this.largecover = largecover;
        }

        public String getBannercover() {
            return bannercover;
        }

        public void setBannercover(String bannercover) {
            this.bannercover = bannercover;
        }

        public String getBrandcover() {
            return brandcover;
        }

        public void setBrandcover(String brandcover) {
            this.brandcover = brandcover;
        }

        public String getImage21() {
            return image21;
        }

        public void setImage21(String image21) {
            this.image21 = image21;
        }

        public Integer getGame() {
            return game;
        }

        public void setGame(Integer game) {
            this.game = game;
        }

        public Integer getCatetype() {
            return catetype;
        }

        public void setCatetype(Integer catetype) {
            this.catetype = catetype;
        }

        public Integer getHot() {
            return hot;
        }

        public void setHot(Integer hot) {
            this.hot = hot;
        }

        public Integer getCount() {
            return count;
        }

        public void setCount(Integer count) {
            this.count = count;
        }

        /**
         * count and totalCount come from separate keys; nothing here derives one from the other or
         * checks that one is within the other.
         */
        public Integer getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(Integer totalCount) {
            this.totalCount = totalCount;
        }

        public Integer getCacheexpire() {
            return cacheexpire;
        }

        public void setCacheexpire(Integer cacheexpire) {
            this.cacheexpire = cacheexpire;
        }

        public String getCountrycode() {
            return countrycode;
        }

        public void setCountrycode(String countrycode) {
            this.countrycode = countrycode;
        }

        /**
         * Returns null, not zero, when the key was absent.
         */
        public Integer getMemberFree() {
            return memberFree;
        }

        public void setMemberFree(Integer memberFree) {
            this.memberFree = memberFree;
        }

        public String getPid() {
            return pid;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        public Integer getChannelid() {
            return channelid;
        }

        public void setChannelid(Integer channelid) {
            this.channelid = channelid;
        }

        public List<?> getItems() {
            return items;
        }

        public void setItems(List<?> items) {
            this.items = items;
        }

        public List<?> getTags() {
            return tags;
        }

        public void setTags(List<?> tags) {
            this.tags = tags;
        }

        public String getTags2() {
            return tags2;
        }

        public void setTags2(String tags2) {
            this.tags2 = tags2;
        }

        /**
         * The text is returned exactly as received.
         */
        public String getLastpdate() {
            return lastpdate;
        }

        public void setLastpdate(String lastpdate) {
            this.lastpdate = lastpdate;
        }

        /**
         * progressNs is text and userProgressSum an Integer; both come straight from the JSON with
         * no value computed here.
         */
        public String getProgressNs() {
            return progressNs;
        }

        public void setProgressNs(String progressNs) {
            this.progressNs = progressNs;
        }

        public Integer getUserProgressSum() {
            return userProgressSum;
        }

        public void setUserProgressSum(Integer userProgressSum) {
            this.userProgressSum = userProgressSum;
        }

        public Object getProduct() {
            return product;
        }

        public void setProduct(Object product) {
            this.product = product;
        }

        public Object getPromotion() {
            return promotion;
        }

        public void setPromotion(Object promotion) {
            this.promotion = promotion;
        }

        /**
         * Returns whichever value was written last: the initializer's label, the JSON value, or a
         * setGroupContentType argument.
         */
        public String getGroupContentType() {
            return groupContentType;
        }

        /**
         * Accepts any string, including null; nothing limits it to the initial label.
         */
        public void setGroupContentType(String groupContentType) {
            this.groupContentType = groupContentType;
        }

    }

    /**
     * One lesson element, used by both lesson lists here and by GoodsProductBean. Unlike the video
     * category bean, it nests two resource beans and carries price fields. As there, every numeric
     * value is a boxed Integer that stays null when its key is missing.
     */
    public static class UILESSONBean implements Serializable {

        private Integer hot;
        private String image;
        private String pid;

        /**
         * image23x8 and image16x9 are distinct JSON keys, and under default naming the digits and
         * the lower-case x are part of each key.
         */
        private String image23x8;
        private Integer id;
        private Integer totalCount;
        /**
         * tags and tags2 are plain strings here, so Gson rejects a JSON array under either key and
         * parsing fails.
         */
        private String tags;
        private String tags2;
        private String image2;
        private String video;
        private String image16x9;
        private Integer memberFree;
        private String title;
        private Integer hasJiaoju;
        private String title2;
        private String mediaType;
        private Integer count;
        private String icon;
        /**
         * Starts as "LESSON" for elements of both UI_LESSON and UI_AIC_LESSON; only a
         * groupContentType key in the JSON or a setter call distinguishes the two.
         */
        private String groupContentType = "LESSON";

        private Integer cateType;
        /**
         * price and memberPrice are whole Integer values. No unit conversion or comparison between
         * them is done here.
         */
        private Integer price;
        private Integer memberPrice;
        private String saleTitle;

        /**
         * interactLesson and aicLesson are separate nested beans with the same six fields. Either
         * stays null when its JSON key is missing, so check before reading through it.
         */
        private InteractLessonBean interactLesson;
        private AicLessonBean aicLesson;
        private Integer studyCount;

        private Integer publish;
        private List<?> items;

        /**
         * Both page ids are kept as strings and never parsed here.
         */
        private String ydPbsPageId;
        private String xlyPbsPageId;
        /**
         * detailImages and knowImages are each held as one string, not a list; there is no
         * splitting here.
         */
        private String detailImages;
        private Integer cateId;
        private Integer parentZl;
        private String knowImages;

        private String progressNs;
        private Integer userProgressSum;


        /**
         * Same default-and-override behavior as the video category bean, but with "LESSON" as the
         * starting label.
         */
        public String getGroupContentType() {
            return groupContentType;
        }

        public void setGroupContentType(String groupContentType) {
            this.groupContentType = groupContentType;
        }

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitle2() {
            return title2;
        }

        public void setTitle2(String title2) {
            this.title2 = title2;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getImage2() {
            return image2;
        }

        public void setImage2(String image2) {
            this.image2 = image2;
        }

        public String getImage16x9() {
            return image16x9;
        }

        public void setImage16x9(String image16x9) {
            this.image16x9 = image16x9;
        }

        public String getImage23x8() {
            return image23x8;
        }

        public void setImage23x8(String image23x8) {
            this.image23x8 = image23x8;
        }

        public String getVideo() {
            return video;
        }

        public void setVideo(String video) {
            this.video = video;
        }

        public String getPid() {
            return pid;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        public Integer getCateId() {
            return cateId;
        }

        public void setCateId(Integer cateId) {
            this.cateId = cateId;
        }

        public Integer getCateType() {
            return cateType;
        }

        public void setCateType(Integer cateType) {
            this.cateType = cateType;
        }

        public Integer getHot() {
            return hot;
        }

        public void setHot(Integer hot) {
            this.hot = hot;
        }

        public Integer getCount() {
            return count;
        }

        public void setCount(Integer count) {
            this.count = count;
        }

        public Integer getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(Integer totalCount) {
            this.totalCount = totalCount;
        }

        public String getMediaType() {
            return mediaType;
        }

        public void setMediaType(String mediaType) {
            this.mediaType = mediaType;
        }

        public Integer getPublish() {
            return publish;
        }

        public void setPublish(Integer publish) {
            this.publish = publish;
        }

        /**
         * Returns the tags string as received, not a list.
         */
        public String getTags() {
            return tags;
        }

        public void setTags(String tags) {
            this.tags = tags;
        }

        public String getTags2() {
            return tags2;
        }

        public void setTags2(String tags2) {
            this.tags2 = tags2;
        }

        public String getDetailImages() {
            return detailImages;
        }

        public void setDetailImages(String detailImages) {
            this.detailImages = detailImages;
        }

        public String getKnowImages() {
            return knowImages;
        }

        public void setKnowImages(String knowImages) {
            this.knowImages = knowImages;
        }

        public Integer getHasJiaoju() {
            return hasJiaoju;
        }

        public void setHasJiaoju(Integer hasJiaoju) {
            this.hasJiaoju = hasJiaoju;
        }

        public Integer getParentZl() {
            return parentZl;
        }

        public void setParentZl(Integer parentZl) {
            this.parentZl = parentZl;
        }

        public Integer getMemberFree() {
            return memberFree;
        }

        public void setMemberFree(Integer memberFree) {
            this.memberFree = memberFree;
        }

        public String getProgressNs() {
            return progressNs;
        }

        public void setProgressNs(String progressNs) {
            this.progressNs = progressNs;
        }

        public Integer getUserProgressSum() {
            return userProgressSum;
        }

        public void setUserProgressSum(Integer userProgressSum) {
            this.userProgressSum = userProgressSum;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getYdPbsPageId() {
            return ydPbsPageId;
        }

        public void setYdPbsPageId(String ydPbsPageId) {
            this.ydPbsPageId = ydPbsPageId;
        }

        public String getXlyPbsPageId() {
            return xlyPbsPageId;
        }

        public void setXlyPbsPageId(String xlyPbsPageId) {
            this.xlyPbsPageId = xlyPbsPageId;
        }

        public List<?> getItems() {
            return items;
        }

        public void setItems(List<?> items) {
            this.items = items;
        }

        /**
         * Returns null when the JSON had no interactLesson object.
         */
        public InteractLessonBean getInteractLesson() {
            return interactLesson;
        }

        public void setInteractLesson(InteractLessonBean interactLesson) {
            this.interactLesson = interactLesson;
        }

        public AicLessonBean getAicLesson() {
            return aicLesson;
        }

        public void setAicLesson(AicLessonBean aicLesson) {
            this.aicLesson = aicLesson;
        }

        /**
         * Nested resource description. Its id, zhuanlanId and publish are boxed, so each reads
         * null when its key is absent.
         */
        public static class InteractLessonBean implements Serializable {

            private String resourceName;
            private String resourceUrl;
            private String resourceId;
            private Integer id;
            private Integer zhuanlanId;

            private Integer publish;

            public String getResourceName() {
                return resourceName;
            }

            public void setResourceName(String resourceName) {
                this.resourceName = resourceName;
            }

            public String getResourceId() {
                return resourceId;
            }

            public void setResourceId(String resourceId) {
                this.resourceId = resourceId;
            }

            public Integer getId() {
                return id;
            }

            public void setId(Integer id) {
                this.id = id;
            }

            public Integer getPublish() {
                return publish;
            }

            public void setPublish(Integer publish) {
                this.publish = publish;
            }

            public Integer getZhuanlanId() {
                return zhuanlanId;
            }

            public void setZhuanlanId(Integer zhuanlanId) {
                this.zhuanlanId = zhuanlanId;
            }

            public String getResourceUrl() {
                return resourceUrl;
            }

            public void setResourceUrl(String resourceUrl) {
                this.resourceUrl = resourceUrl;
            }
        }

        /**
         * Same six fields as InteractLessonBean but a separate class, so an instance of one cannot
         * be assigned to the other, and a change to one leaves the other untouched.
         */
        public static class AicLessonBean implements Serializable {

            private String resourceName;
            private Integer zhuanlanId;
            private String resourceUrl;
            private String resourceId;
            private Integer id;

            private Integer publish;

            public Integer getId() {
                return id;
            }

            public void setId(Integer id) {
                this.id = id;
            }


            public String getResourceName() {
                return resourceName;
            }

            public void setResourceName(String resourceName) {
                this.resourceName = resourceName;
            }

            public String getResourceId() {
                return resourceId;
            }

            public void setResourceId(String resourceId) {
                this.resourceId = resourceId;
            }

            public Integer getPublish() {
                return publish;
            }

            public void setPublish(Integer publish) {
                this.publish = publish;
            }

            public Integer getZhuanlanId() {
                return zhuanlanId;
            }

            public void setZhuanlanId(Integer zhuanlanId) {
                this.zhuanlanId = zhuanlanId;
            }

            public String getResourceUrl() {
                return resourceUrl;
            }

            public void setResourceUrl(String resourceUrl) {
                this.resourceUrl = resourceUrl;
            }

        }

        /**
         * These getters come after the nested classes but belong to UILESSONBean itself. Each
         * returns the stored Integer or string, null when the JSON omitted the key.
         */
        public Integer getPrice() {
            return price;
        }

        public void setPrice(Integer price) {
            this.price = price;
        }

        public Integer getMemberPrice() {
            return memberPrice;
        }

        public void setMemberPrice(Integer memberPrice) {
            this.memberPrice = memberPrice;
        }

        public String getSaleTitle() {
            return saleTitle;
        }

        public void setSaleTitle(String saleTitle) {
            this.saleTitle = saleTitle;
        }

        /**
         * studyCount is read straight from the JSON; nothing here computes it.
         */
        public Integer getStudyCount() {
            return studyCount;
        }

        public void setStudyCount(Integer studyCount) {
            this.studyCount = studyCount;
        }
    }

    /**
     * One series element. Its items field is typed Object rather than a list, so it accepts an
     * array, an object or a scalar from the JSON, and callers must check the runtime type before
     * use.
     */
    public static class UIHBSERIESBean implements Serializable {

        private String image;
        /**
         * hasPaperbook is held as an Integer, not a boolean, so Gson rejects a JSON true or false
         * for this key.
         */
        private Integer hasPaperbook;
        /**
         * tags and tags2 are strings here, as in the lesson bean, so the JSON must send them as
         * text.
         */
        private String tags;
        private Integer id;
        private String title2;
        private Integer memberFree;
        private Integer totalCount;
        private String title;
        private String tags2;
        private String readGuide;
        /**
         * The default label is "HBSERIES", and the JSON can override it just as it can the other
         * beans' groupContentType.
         */
        private String groupContentType = "HBSERIES";
        private Integer count;
        private Integer publish;
        private String progressNs;
        private Integer userProgressSum;

        private String desc;
        private String pid;
        /**
         * Whatever JSON shape arrives under items is kept here untyped.
         */
        private Object items;
        private String bannercover;
        private String icon;

        public String getGroupContentType() {
            return groupContentType;
        }

        public void setGroupContentType(String groupContentType) {
            this.groupContentType = groupContentType;
        }

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitle2() {
            return title2;
        }

        public void setTitle2(String title2) {
            this.title2 = title2;
        }

        public Integer getMemberFree() {
            return memberFree;
        }

        public void setMemberFree(Integer memberFree) {
            this.memberFree = memberFree;
        }

        public String getPid() {
            return pid;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        public Integer getCount() {
            return count;
        }

        public void setCount(Integer count) {
            this.count = count;
        }

        public Integer getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(Integer totalCount) {
            this.totalCount = totalCount;
        }

        public String getProgressNs() {
            return progressNs;
        }

        public void setProgressNs(String progressNs) {
            this.progressNs = progressNs;
        }

        public Integer getUserProgressSum() {
            return userProgressSum;
        }

        public void setUserProgressSum(Integer userProgressSum) {
            this.userProgressSum = userProgressSum;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getReadGuide() {
            return readGuide;
        }

        public void setReadGuide(String readGuide) {
            this.readGuide = readGuide;
        }

        public Integer getPublish() {
            return publish;
        }

        public void setPublish(Integer publish) {
            this.publish = publish;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getTags() {
            return tags;
        }

        public void setTags(String tags) {
            this.tags = tags;
        }

        public String getTags2() {
            return tags2;
        }

        public void setTags2(String tags2) {
            this.tags2 = tags2;
        }

        public Integer getHasPaperbook() {
            return hasPaperbook;
        }

        public void setHasPaperbook(Integer hasPaperbook) {
            this.hasPaperbook = hasPaperbook;
        }

        /**
         * Returns what Gson built for items: a List for a JSON array or a Map for a JSON object.
         * Cast only after an instanceof check.
         */
        public Object getItems() {
            return items;
        }

        public void setItems(Object items) {
            this.items = items;
        }

        public String getBannercover() {
            return bannercover;
        }

        public void setBannercover(String bannercover) {
            this.bannercover = bannercover;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }
    }

    public static class UIAUDIOALBUMBean implements Serializable {

        private Integer is_finished;
        private String bannercover;
        /**
         * purchase_items and latest_program accept any JSON shape; the bean does not interpret
         * them.
         */
        private Object purchase_items;
        private Integer src;
        private String icon;
        /**
         * albumId and id are read from separate keys and may hold different values; nothing here
         * ties them together.
         */
        private Integer albumId;
        private Integer popularity;
        private Integer id;
        /**
         * update_time is kept as text, not parsed into a date.
         */
        private String update_time;
        private Integer totalCount;
        private Object latest_program;
        private Integer count;
        private Integer program_count;
        private String pid;
        private Integer memberFree;
        private String progressNs;
        private Integer userProgressSum;
        private String title;
        private Integer star;
        private String description;
        /**
         * The default label is "AUDIO", overridden by a groupContentType key in the JSON.
         */
        private String groupContentType = "AUDIO";
        /**
         * podcasters is an open-typed list, so its elements arrive as generic maps or scalars.
         */
        private List<?> podcasters;
        /**
         * Thumbnails arrive as one nested object. A missing key leaves thumbs null, so check it
         * before reading any thumb.
         */
        private ThumbsBean thumbs;

        public String getGroupContentType() {
            return groupContentType;
        }

        public void setGroupContentType(String groupContentType) {
            this.groupContentType = groupContentType;
        }

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        /**
         * The getter keeps the field's snake_case spelling, so Java callers use getIs_finished,
         * not isFinished.
         */
        public Integer getIs_finished() {
            return is_finished;
        }

        public void setIs_finished(Integer is_finished) {
            this.is_finished = is_finished;
        }

        public List<?> getPodcasters() {
            return podcasters;
        }

        public void setPodcasters(List<?> podcasters) {
            this.podcasters = podcasters;
        }

        public Object getLatest_program() {
            return latest_program;
        }

        public void setLatest_program(Object latest_program) {
            this.latest_program = latest_program;
        }

        public Integer getProgram_count() {
            return program_count;
        }

        public void setProgram_count(Integer program_count) {
            this.program_count = program_count;
        }

        public Integer getStar() {
            return star;
        }

        public void setStar(Integer star) {
            this.star = star;
        }

        public Integer getPopularity() {
            return popularity;
        }

        public void setPopularity(Integer popularity) {
            this.popularity = popularity;
        }

        /**
         * Returns null when the JSON had no thumbs object.
         */
        public ThumbsBean getThumbs() {
            return thumbs;
        }

        public void setThumbs(ThumbsBean thumbs) {
            this.thumbs = thumbs;
        }

        public Object getPurchase_items() {
            return purchase_items;
        }

        public void setPurchase_items(Object purchase_items) {
            this.purchase_items = purchase_items;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUpdate_time() {
            return update_time;
        }

        public void setUpdate_time(String update_time) {
            this.update_time = update_time;
        }

        public Integer getSrc() {
            return src;
        }

        public void setSrc(Integer src) {
            this.src = src;
        }

        public Integer getMemberFree() {
            return memberFree;
        }

        public void setMemberFree(Integer memberFree) {
            this.memberFree = memberFree;
        }

        public String getPid() {
            return pid;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        public String getProgressNs() {
            return progressNs;
        }

        public void setProgressNs(String progressNs) {
            this.progressNs = progressNs;
        }

        public Integer getUserProgressSum() {
            return userProgressSum;
        }

        public void setUserProgressSum(Integer userProgressSum) {
            this.userProgressSum = userProgressSum;
        }

        public Integer getCount() {
            return count;
        }

        public void setCount(Integer count) {
            this.count = count;
        }

        public Integer getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(Integer totalCount) {
            this.totalCount = totalCount;
        }

        public String getBannercover() {
            return bannercover;
        }

        public void setBannercover(String bannercover) {
            this.bannercover = bannercover;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public Integer getAlbumId() {
            return albumId;
        }

        public void setAlbumId(Integer albumId) {
            this.albumId = albumId;
        }

        /**
         * Holds the strings keyed large_thumb, medium_thumb and small_thumb. Each one can be null
         * independently of the others.
         */
        public static class ThumbsBean implements Serializable {

            private String large_thumb;
            private String medium_thumb;
            private String small_thumb;

            public String getLarge_thumb() {
                return large_thumb;
            }

            public void setLarge_thumb(String large_thumb) {
                this.large_thumb = large_thumb;
            }

            public String getMedium_thumb() {
                return medium_thumb;
            }

            public void setMedium_thumb(String medium_thumb) {
                this.medium_thumb = medium_thumb;
            }

            public String getSmall_thumb() {
                return small_thumb;
            }

            public void setSmall_thumb(String small_thumb) {
                this.small_thumb = small_thumb;
            }
        }
    }

    /**
     * Goods-group element. The group header and the product bean are parsed from their own keys,
     * and either can be null without the other.
     */
    public static class UIGOODSGROUPBean implements Serializable {

        private GoodsGroupBean goodsGroup;
        private GoodsProductBean goodsProduct;

        public GoodsGroupBean getGoodsGroup() {
            return goodsGroup;
        }

        public void setGoodsGroup(GoodsGroupBean goodsGroup) {
            this.goodsGroup = goodsGroup;
        }

        public GoodsProductBean getGoodsProduct() {
            return goodsProduct;
        }

        public void setGoodsProduct(GoodsProductBean goodsProduct) {
            this.goodsProduct = goodsProduct;
        }

        /**
         * Group header that carries its own goods list. createTime and updateTime stay as raw
         * strings.
         */
        public static class GoodsGroupBean implements Serializable {

            private Integer id;
            private String goodsGroupCode;
            private String goodsGroupName;
            /**
             * This key is image16x9 with a lower-case x, while GoodsListBean uses image16X9 with a
             * capital X. Each must match the payload's spelling exactly.
             */
            private String image16x9;
            private String goodsGroupDesc;
            private String createTime;
            private String updateTime;
            /**
             * goodsList is typed, so each element is parsed into GoodsListBean. A missing key
             * leaves null, and an empty JSON array gives an empty list.
             */
            private List<GoodsListBean> goodsList;

            public Integer getId() {
                return id;
            }

            public void setId(Integer id) {
                this.id = id;
            }

            public String getGoodsGroupCode() {
                return goodsGroupCode;
            }

            public void setGoodsGroupCode(String goodsGroupCode) {
                this.goodsGroupCode = goodsGroupCode;
            }

            public String getGoodsGroupName() {
                return goodsGroupName;
            }

            public void setGoodsGroupName(String goodsGroupName) {
                this.goodsGroupName = goodsGroupName;
            }

            public String getImage16x9() {
                return image16x9;
            }

            public void setImage16x9(String image16x9) {
                this.image16x9 = image16x9;
            }

            public String getGoodsGroupDesc() {
                return goodsGroupDesc;
            }

            public void setGoodsGroupDesc(String goodsGroupDesc) {
                this.goodsGroupDesc = goodsGroupDesc;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public String getUpdateTime() {
                return updateTime;
            }

            public void setUpdateTime(String updateTime) {
                this.updateTime = updateTime;
            }

            /**
             * Returns the stored list, or null when the key was absent.
             */
            public List<GoodsListBean> getGoodsList() {
                return goodsList;
            }

            public void setGoodsList(List<GoodsListBean> goodsList) {
                this.goodsList = goodsList;
            }

            /**
             * One goods entry. goodsGroupCode is typed Object here, although the group header
             * holds it as a String, so this field takes whatever JSON value arrives. A number, for
             * example, becomes a Double.
             */
            public static class GoodsListBean implements Serializable {

                private Integer id;
                /**
                 * contentId is a String while id is an Integer; they come from different keys and
                 * are not linked here.
                 */
                private String contentId;
                private String goodsType;
                private Object goodsGroupCode;
                private String createTime;
                private String updateTime;
                private String title;
                private String goodsDesc;
                private String image16X9;
                private String contentUrl;
                private Integer count;
                /**
                 * isMaterial and price are Integers, and Gson refuses a fractional number for
                 * them, so a value such as 9.9 makes parsing fail.
                 */
                private Integer isMaterial;
                private Integer price;

                public Integer getId() {
                    return id;
                }

                public void setId(Integer id) {
                    this.id = id;
                }

                public String getContentId() {
                    return contentId;
                }

                public void setContentId(String contentId) {
                    this.contentId = contentId;
                }

                public String getGoodsType() {
                    return goodsType;
                }

                public void setGoodsType(String goodsType) {
                    this.goodsType = goodsType;
                }

                public Object getGoodsGroupCode() {
                    return goodsGroupCode;
                }

                public void setGoodsGroupCode(Object goodsGroupCode) {
                    this.goodsGroupCode = goodsGroupCode;
                }

                public String getCreateTime() {
                    return createTime;
                }

                public void setCreateTime(String createTime) {
                    this.createTime = createTime;
                }

                public String getUpdateTime() {
                    return updateTime;
                }

                public void setUpdateTime(String updateTime) {
                    this.updateTime = updateTime;
                }

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public String getGoodsDesc() {
                    return goodsDesc;
                }

                public void setGoodsDesc(String goodsDesc) {
                    this.goodsDesc = goodsDesc;
                }

                /**
                 * The getter also uses a capital X, matching its field; GoodsGroupBean's getter
                 * uses getImage16x9 with a lower-case x.
                 */
                public String getImage16X9() {
                    return image16X9;
                }

                public void setImage16X9(String image16X9) {
                    this.image16X9 = image16X9;
                }

                public String getContentUrl() {
                    return contentUrl;
                }

                public void setContentUrl(String contentUrl) {
                    this.contentUrl = contentUrl;
                }

                public Integer getCount() {
                    return count;
                }

                public void setCount(Integer count) {
                    this.count = count;
                }

                public Integer getIsMaterial() {
                    return isMaterial;
                }

                public void setIsMaterial(Integer isMaterial) {
                    this.isMaterial = isMaterial;
                }

                public Integer getPrice() {
                    return price;
                }

                public void setPrice(Integer price) {
                    this.price = price;
                }
            }
        }

        /**
         * Holds five of the outer record's typed lists under the same JSON keys and reuses the
         * same element classes. It leaves out UI_GENERAL and UI_GOODS_GROUP, so goods groups
         * cannot nest inside one another through this bean.
         */
        public static class GoodsProductBean implements Serializable {
            /**
             * Both lesson lists here again share UILESSONBean and its "LESSON" default.
             */
            @SerializedName("UI_AIC_LESSON")
            private List<UILESSONBean> uI_AIC_LESSON;
            @SerializedName("UI_VIDEO_CATE")
            private List<UIVIDEOCATEBean> uI_VIDEO_CATE;
            @SerializedName("UI_LESSON")
            private List<UILESSONBean> uI_LESSON;
            @SerializedName("UI_HB_SERIES")
            private List<UIHBSERIESBean> uI_HB_SERIES;
            @SerializedName("UI_AUDIO_ALBUM")
            private List<UIAUDIOALBUMBean> uI_AUDIO_ALBUM;

            /**
             * These getter names start with a lower-case u, unlike the outer class's getUI_ names.
             * Gson reads fields directly, so this affects only Java callers, who must use these
             * exact names.
             */
            public List<UIVIDEOCATEBean> getuI_VIDEO_CATE() {
                return uI_VIDEO_CATE;
            }

            public void setuI_VIDEO_CATE(List<UIVIDEOCATEBean> uI_VIDEO_CATE) {
                this.uI_VIDEO_CATE = uI_VIDEO_CATE;
            }

            public List<UILESSONBean> getuI_LESSON() {
                return uI_LESSON;
            }

            public void setuI_LESSON(List<UILESSONBean> uI_LESSON) {
                this.uI_LESSON = uI_LESSON;
            }

            public List<UILESSONBean> getuI_AIC_LESSON() {
                return uI_AIC_LESSON;
            }

            public void setuI_AIC_LESSON(List<UILESSONBean> uI_AIC_LESSON) {
                this.uI_AIC_LESSON = uI_AIC_LESSON;
            }

            public List<UIHBSERIESBean> getuI_HB_SERIES() {
                return uI_HB_SERIES;
            }

            public void setuI_HB_SERIES(List<UIHBSERIESBean> uI_HB_SERIES) {
                this.uI_HB_SERIES = uI_HB_SERIES;
            }

            /**
             * As with the other lists, this returns null when the key was absent from the product
             * object.
             */
            public List<UIAUDIOALBUMBean> getuI_AUDIO_ALBUM() {
                return uI_AUDIO_ALBUM;
            }

            public void setuI_AUDIO_ALBUM(List<UIAUDIOALBUMBean> uI_AUDIO_ALBUM) {
                this.uI_AUDIO_ALBUM = uI_AUDIO_ALBUM;
            }

        }
    }

}
