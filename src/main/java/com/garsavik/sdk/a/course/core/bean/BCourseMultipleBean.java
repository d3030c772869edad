/*
 * Category-page model for interactive courses: cate describes the category and lists its section
 * ids, sections carry each section's name and units, and userData holds the user's purchase and
 * membership flags.
 */
package com.garsavik.sdk.a.course.core.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 互动课分类页（/course/getUnitsListByCateId）：分类、各小节的单元、用户权益
 */
public class BCourseMultipleBean implements Serializable {

    private CateBean cate;
    private List<SectionsBean> sections;
    /**
     * Typed as BCourseUserEquityBean, holding the bought, identity and product fields.
     */
    private BCourseUserEquityBean userData;

    public CateBean getCate() {
        return cate;
    }

    public List<SectionsBean> getSections() {
        return sections;
    }

    public BCourseUserEquityBean getUserData() {
        return userData;
    }

    /**
     * A section with its id, display name and the units it contains.
     */
    public static class SectionsBean implements Serializable {
        private String secId;
        private String name;
        private List<BCourseUnitBean> items;

        public String getSecId() {
            return secId;
        }

        public String getName() {
            return name;
        }

        public List<BCourseUnitBean> getItems() {
            return items;
        }
    }

    /**
     * Category header; items is the category's section list, held as bare ids in SecBean.
     */
    public static class CateBean implements Serializable {
        private String name;
        private String detailImages;
        /**
         * 0 免费，1 VIP，2 自然解锁，3 手动解锁
         */
        private int unLockType;
        private List<SecBean> items;

        public String getName() {
            return name;
        }

        public String getDetailImages() {
            return detailImages;
        }

        public int getUnLockType() {
            return unLockType;
        }

        public List<SecBean> getItems() {
            return items;
        }
    }

    /**
     * 分类下的小节
     */
    public static class SecBean implements Serializable {
        /**
         * Only the id is carried here; section names and units live in SectionsBean.
         */
        private String secId;

        public String getSecId() {
            return secId;
        }
    }
}
