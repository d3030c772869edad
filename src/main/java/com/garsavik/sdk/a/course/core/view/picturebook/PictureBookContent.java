/*
 * Plain mutable holder for a picture book's content, with two nested page types and a nested
 * choice type. No method checks or derives anything, and getUnZipFolder returns the same value as
 * getPath. Unset object fields stay null and unset numbers and flags stay 0 or false, so an unset
 * list or map is null here, not empty.
 */
package com.garsavik.sdk.a.course.core.view.picturebook;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * 绘本内容（解压目录中的 index.json）。path 为解压目录，文件名都相对于它。
 * version 3 的页面在 pagesv3；audioMode 为 PAGE 时每页一个音频，否则整本一个音频（read），
 * 按各页结束时间（秒）翻页。
 */
public class PictureBookContent {

    /**
     * Held as given; nothing here checks it against which page list is filled.
     */
    private int version;
    private String path;
    private String read;
    private String audioMode;
    private boolean complete;
    private String tags;
    private String title;
    private String desc;
    /**
     * LinkedHashMap keeps keys in insertion order, so iterating the pages follows the order they
     * were put in; each value is a Float, unlike the double time of Pagesv3Bean.
     */
    private LinkedHashMap<String, Float> pages;
    private List<Pagesv2Bean> pagesv2;
    private List<Pagesv3Bean> pagesv3;

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getRead() {
        return read;
    }

    public void setRead(String read) {
        this.read = read;
    }

    public String getAudioMode() {
        return audioMode;
    }

    public void setAudioMode(String audioMode) {
        this.audioMode = audioMode;
    }

    /**
     * 解压目录即 path
     */
    public String getUnZipFolder() {
        return path;
    }

    public void setComplete(boolean complete) {
        this.complete = complete;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public LinkedHashMap<String, Float> getPages() {
        return pages;
    }

    public void setPages(LinkedHashMap<String, Float> pages) {
        this.pages = pages;
    }

    public List<Pagesv2Bean> getPagesv2() {
        return pagesv2;
    }

    public void setPagesv2(List<Pagesv2Bean> pagesv2) {
        this.pagesv2 = pagesv2;
    }

    public List<Pagesv3Bean> getPagesv3() {
        return pagesv3;
    }

    public void setPagesv3(List<Pagesv3Bean> pagesv3) {
        this.pagesv3 = pagesv3;
    }

    /**
     * One page of a version 3 book: image and audio file names, its end time, whether it has an
     * oral part with its type and content, and fields for the page's completion and recording
     * state held alongside them.
     */
    public static class Pagesv3Bean {
        /**
         * Page number as an int, held as given.
         */
        private int p;
        private String type;
        /**
         * start、""（内容页）、finish
         */
        private String pageType;
        private String bac;
        private String button;
        private String audio;
        /**
         * 本页结束时间（秒）
         */
        private double time;
        /**
         * False until set, like pageComplete below.
         */
        private boolean oral;
        /**
         * A bare int; this class defines no values for it.
         */
        private int oralType;
        private String oralContent;
        private boolean pageComplete;
        /**
         * 1 录音中，2 已完成
         */
        private int recordStatus;
        /**
         * File name of the page's recording, null until set.
         */
        private String recordFile;

        public int getP() {
            return p;
        }

        public void setP(int p) {
            this.p = p;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getPageType() {
            return pageType;
        }

        public void setPageType(String pageType) {
            this.pageType = pageType;
        }

        public String getBac() {
            return bac;
        }

        public void setBac(String bac) {
            this.bac = bac;
        }

        public String getButton() {
            return button;
        }

        public void setButton(String button) {
            this.button = button;
        }

        public String getAudio() {
            return audio;
        }

        public void setAudio(String audio) {
            this.audio = audio;
        }

        public double getTime() {
            return time;
        }

        public void setTime(double time) {
            this.time = time;
        }

        public boolean isOral() {
            return oral;
        }

        public void setOral(boolean oral) {
            this.oral = oral;
        }

        public int getOralType() {
            return oralType;
        }

        public void setOralType(int oralType) {
            this.oralType = oralType;
        }

        public String getOralContent() {
            return oralContent;
        }

        public void setOralContent(String oralContent) {
            this.oralContent = oralContent;
        }

        public boolean isPageComplete() {
            return pageComplete;
        }

        public void setPageComplete(boolean pageComplete) {
            this.pageComplete = pageComplete;
        }

        public int getRecordStatus() {
            return recordStatus;
        }

        public void setRecordStatus(int recordStatus) {
            this.recordStatus = recordStatus;
        }

        public String getRecordFile() {
            return recordFile;
        }

        public void setRecordFile(String recordFile) {
            this.recordFile = recordFile;
        }
    }

    /**
     * One page of a version 2 book, with its image, description and audio file names and an
     * optional list of choices.
     */
    public static class Pagesv2Bean {
        private int p;
        private String pageType;
        private String bac;
        private String desc;
        private String audio;
        private List<ChioceBean> chioce;

        public int getP() {
            return p;
        }

        public void setP(int p) {
            this.p = p;
        }

        public String getPageType() {
            return pageType;
        }

        public void setPageType(String pageType) {
            this.pageType = pageType;
        }

        public String getBac() {
            return bac;
        }

        public void setBac(String bac) {
            this.bac = bac;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getAudio() {
            return audio;
        }

        public void setAudio(String audio) {
            this.audio = audio;
        }

        public List<ChioceBean> getChioce() {
            return chioce;
        }

        public void setChioce(List<ChioceBean> chioce) {
            this.chioce = chioce;
        }

        /**
         * One choice: an image file and an audio file by name, and an answer flag that is false
         * unless set.
         */
        public static class ChioceBean {
            private String image;
            private String audio;
            private boolean answer;

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public String getAudio() {
                return audio;
            }

            public void setAudio(String audio) {
                this.audio = audio;
            }

            public boolean isAnswer() {
                return answer;
            }

            public void setAnswer(boolean answer) {
                this.answer = answer;
            }
        }
    }
}
