/*
 * Plain holder of a membership's name, right type and expiry date, whose identity rests on the
 * name alone.
 */
package com.garsavik.sdk.a.uc.api.data;

import java.util.Date;

/**
 * 会员信息。两条会员信息名称相同即视为相等（BUserUtils 用只带名称的对象在列表里查找）。
 */
public class BMembershipInfo {

    private String name;

    private String rightType;

    private Date expireDate;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRightType() {
        return rightType;
    }

    public void setRightType(String rightType) {
        this.rightType = rightType;
    }

    public Date getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(Date expireDate) {
        this.expireDate = expireDate;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof BMembershipInfo)) {
            return false;
        }
        String other = ((BMembershipInfo) o).name;
        // Two nameless entries are equal, and rightType and expireDate never affect the result.
        return name == null ? other == null : name.equals(other);
    }

    @Override
    public int hashCode() {
        // Hashes the same single field as equals, so equal entries share a hash and work as
        // HashMap or HashSet keys; a null name hashes to 0.
        return name == null ? 0 : name.hashCode();
    }

    @Override
    public String toString() {
        // Prints all three fields, with null ones shown as "null".
        return "BMembershipInfo{" +
                "name='" + name + '\'' +
                ", rightType='" + rightType + '\'' +
                ", expireDate=" + expireDate +
                '}';
    }
}
