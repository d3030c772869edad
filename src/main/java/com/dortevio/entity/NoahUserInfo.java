/*
 * Serializable login result. Type, name and avatar path come from the constructor, while thirdId
 * and phone are filled in later through setters. Only the avatar path is stored, so serializing
 * the object carries no image data.
 */
package com.dortevio.entity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.Serializable;

/**
 * Description: 优学派用户中心的用户信息，作为登录结果随 Intent 返回
 */
public class NoahUserInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    // -1 未登录，0 游客，其余为已登录用户
    private int type;
    private String userName;
    // 头像文件路径，头像在 getUserHead 时读取
    private String headPath;
    private String thirdId;
    private String phone;

    public NoahUserInfo(int type, String userName, String headPath) {
        this.type = type;
        this.userName = userName;
        this.headPath = headPath;
    }

    public Bitmap getUserHead() {
        // Decodes the file on every call and returns a fresh Bitmap, or null for an empty path or
        // a file that cannot be decoded.
        return TextUtils.isEmpty(headPath) ? null : BitmapFactory.decodeFile(headPath);
    }

    public String getUserName() {
        return userName;
    }

    public int getType() {
        return type;
    }

    public String getThirdId() {
        return thirdId;
    }

    public void setThirdId(String thirdId) {
        this.thirdId = thirdId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
