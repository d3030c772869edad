/*
 * Holds the settings for one app update, built only through Builder with its defaults or rebuilt
 * from a Parcel. It has no setters, so its values are fixed once it is created. writeToParcel and
 * the Parcel constructor must handle the fields in exactly the same order, and CREATOR links them
 * so a config can be written to a Parcel and read back.
 */
package com.garsavik.sdk.a.appupdate.core.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class BAppUpdateConfig implements Parcelable {
    //更新进程所在的包名
    private String pkgName;
    //下载最新版本的URL地址
    private String newVersionUrl;
    //最新的版本号
    private String newVersionCode;
    //升级类型
    private int forceUpdate;
    //app更新内容信息
    private String updateInfo;
    //弹框标题
    private String updateTitle;
    //静默下载
    private boolean isSilentMode;
    //跳转APP 的来源
    private int tjSource;
    //是否显示弹框
    private boolean isShowDialog;

    public String getPkgName() {
        return pkgName;
    }

    public String getNewVersionUrl() {
        return newVersionUrl;
    }

    public String getNewVersionCode() {
        return newVersionCode;
    }

    public int getForceUpdate() {
        return forceUpdate;
    }

    public String getUpdateInfo() {
        return updateInfo;
    }

    public String getUpdateTitle() {
        return updateTitle;
    }

    public boolean getIsSlentMode() {
        return isSilentMode;
    }

    public int getTjSource() {
        return tjSource;
    }

    public boolean getIsShowDialog() {
        return isShowDialog;
    }


    /**
     * Copies the builder's current values, so later calls on that Builder do not change this
     * instance.
     */
    private BAppUpdateConfig(Builder builder) {
        pkgName = builder.pkgName;
        newVersionUrl = builder.newVersionUrl;
        newVersionCode = builder.newVersionCode;
        forceUpdate = builder.forceUpdate;
        updateInfo = builder.updateInfo;
        updateTitle = builder.updateTitle;
        isSilentMode = builder.isSilentMode;
        tjSource = builder.tjSource;
        isShowDialog = builder.isShowDialog;
    }

    /**
     * Strings that are never set stay null; build can be called more than once, and each call
     * makes a separate config from the current values.
     */
    public static class Builder {
        private String pkgName;
        private String newVersionUrl;
        private String newVersionCode;
        /**
         * Defaults used when the matching setter is never called: update type 0, silent mode on,
         * source 2, dialog shown.
         */
        private int forceUpdate = 0;
        private String updateInfo;
        private String updateTitle;
        private boolean isSilentMode = true;
        private int tjSource = 2;
        private boolean isShowDialog = true;

        public Builder pkgName(String pkgName) {
            this.pkgName = pkgName;
            return this;
        }

        public Builder newVersionUrl(String newVersionUrl) {
            this.newVersionUrl = newVersionUrl;
            return this;
        }

        public Builder newVersionCode(String newVersionCode) {
            this.newVersionCode = newVersionCode;
            return this;
        }

        public Builder forceUpdate(int forceUpdate) {
            this.forceUpdate = forceUpdate;
            return this;
        }

        public Builder updateInfo(String updateInfo) {
            this.updateInfo = updateInfo;
            return this;
        }

        public Builder updateTitle(String updateTitle) {
            this.updateTitle = updateTitle;
            return this;
        }

        public Builder isSilentMode(boolean isSilentMode) {
            this.isSilentMode = isSilentMode;
            return this;
        }

        public Builder tjSource(int tjSource) {
            this.tjSource = tjSource;
            return this;
        }

        public Builder isShowDialog(boolean isShowDialog) {
            this.isShowDialog = isShowDialog;
            return this;
        }

        public BAppUpdateConfig build() {
            return new BAppUpdateConfig(this);
        }

    }

    @Override
    public int describeContents() {
        // Returns 0 because no special objects such as file descriptors are written to the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format: the Parcel constructor reads the fields in the same
        // order, so a field added, removed or moved must change in both places.
        dest.writeString(this.pkgName);
        dest.writeString(this.newVersionUrl);
        dest.writeString(this.newVersionCode);
        dest.writeInt(this.forceUpdate);
        dest.writeString(this.updateInfo);
        dest.writeString(this.updateTitle);
        // Each boolean is written as one byte, 1 or 0, and read back as true for any nonzero byte.
        dest.writeByte(this.isSilentMode ? (byte) 1 : (byte) 0);
        dest.writeInt(this.tjSource);
        dest.writeByte(this.isShowDialog ? (byte) 1 : (byte) 0);
    }

    /**
     * Rebuilds a config from a Parcel filled by writeToParcel; null strings come back as null.
     */
    protected BAppUpdateConfig(Parcel in) {
        this.pkgName = in.readString();
        this.newVersionUrl = in.readString();
        this.newVersionCode = in.readString();
        this.forceUpdate = in.readInt();
        this.updateInfo = in.readString();
        this.updateTitle = in.readString();
        this.isSilentMode = in.readByte() != 0;
        this.tjSource = in.readInt();
        this.isShowDialog = in.readByte() != 0;
    }

    /**
     * Required by Parcelable; the framework uses it to create configs, and arrays of them, from a
     * Parcel.
     */
    public static final Parcelable.Creator<BAppUpdateConfig> CREATOR = new Parcelable.Creator<BAppUpdateConfig>() {
        @Override
        public BAppUpdateConfig createFromParcel(Parcel source) {
            return new BAppUpdateConfig(source);
        }

        @Override
        public BAppUpdateConfig[] newArray(int size) {
            // Returns an array of the given size with every slot null.
            return new BAppUpdateConfig[size];
        }
    };
}
