/*
 * Works out a membership's state for the stored user. getMembershipStatus looks up the named
 * membership and compares its expiry with the user's stored current time. It returns a two-slot
 * array of status code and whole days left, with getDatePoor supplying the day count.
 */
package com.garsavik.sdk.a.uc.manager.blh.utils;

import android.content.Context;

import com.garsavik.sdk.a.uc.api.data.BMembershipInfo;
import com.garsavik.sdk.a.uc.core.storage.BUserStorageManager;

import java.util.Date;
import java.util.List;

public class BUserUtils {
    /**
     * Returns whole days from nowDate to endDate; integer division truncates toward zero, so 36
     * hours gives 1 and minus 36 hours gives -1.
     */
    public static int getDatePoor(Date endDate, Date nowDate) {
        long diff = endDate.getTime() - nowDate.getTime();
        long day = diff / (24 * 60 * 60 * 1000);
        return (int) day;
    }

    /**
     * @param membershipName 会员名称
     * @return 0为未过期， -1为未登录 ，-2为未开通 ， -3为到期，-4没有获取到当前时间
     */
    public static int[] getMembershipStatus(Context context, String membershipName) {
        // Slot 0 holds the status code and slot 1 the day count, which stays 0 on every early
        // return.
        int[] status = new int[2];
        status[1] = 0;
        if (BUserStorageManager.getInstance(context).getUser() == null) {
            status[0] = -1;
            return status;
        }
        if (BUserStorageManager.getInstance(context).getUser().getCurrentTime() == null) {
            status[0] = -4;
            return status;
        }
        List<BMembershipInfo> list = BUserStorageManager.getInstance(context).getUser().getMembershipInfos();
        // A null or empty membership list also yields -1.
        if (list == null || list.isEmpty()) {
            status[0] = -1;
            return status;
        }

        // The probe carries only the name; indexOf finds a match through BMembershipInfo.equals.
        BMembershipInfo membershipInfo = new BMembershipInfo();
        membershipInfo.setName(membershipName);

        if (list == null) {
            status[0] = -2;
            return status;
        }
        int index = list.indexOf(membershipInfo);
        if (index == -1) {
            status[0] = -2;
            return status;
        }

        try {
            Date date = list.get(index).getExpireDate();
            int compareTo = BUserStorageManager.getInstance(context).getUser().getCurrentTime().compareTo(date);
            int day = BUserUtils.getDatePoor(date, BUserStorageManager.getInstance(context).getUser().getCurrentTime());
            // A remainder under a full day reads as 1: 5 hours left gives day 0, which is stored
            // as 1. Past expiry the count is negative.
            status[1] = day == 0 ? 1 : day;
            // An expiry equal to the current time still counts as not expired.
            if (compareTo > 0) {
                status[0] = -3;
                return status;
            } else {
                status[0] = 0;
                return status;
            }
        } catch (IndexOutOfBoundsException e) {
            status[0] = -2;
            return status;
        }
    }

}
