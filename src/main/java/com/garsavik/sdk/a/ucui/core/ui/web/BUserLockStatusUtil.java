/*
 * Maps seven category ids to product id strings and back, and tests whether a product id belongs
 * to that same set of seven. Both lookups call equals on the constant side, so a null argument
 * falls through to an empty string instead of throwing. The two lookups mirror each other: for
 * each of the seven mapped ids, getCateIdByPid(getPidByCateId(id)) returns the id itself.
 */
package com.garsavik.sdk.a.ucui.core.ui.web;

import java.util.ArrayList;
import java.util.List;

public class BUserLockStatusUtil {
    public static final String STATUS_SUCCESS="success";
    public static final String STATUS_FAIL="fail";
    public static final String HAN_ZI_ID = "3";
    public static final String MATH_ID = "4";
    public static final String ENGLISH_ID = "1";
    public static final String PIN_YIN_ID = "5";
    public static final String SHAPE_ID = "6";
    public static final String CARD_ID = "11";
    public static final String PIN_TU_ID= "10";
    public static final String TOWN_ID = "8";

    /**
     * 跟据cateid 获取pid
     */
    public static String getPidByCateId(String cateId){
        // Stays empty when no branch matches, for example TOWN_ID "8", an unknown id or null, so
        // callers get "" rather than null.
        String pid = "";
        if(HAN_ZI_ID.equals(cateId)){
            pid = "com.garsavik.hanzi.hanziall";
        }else if(MATH_ID.equals(cateId)){
            pid = "com.garsavik.mathgame.mathtotal";
        }else if(ENGLISH_ID.equals(cateId)){
            pid = "com.garsavik.phonics.all";
        }else if(PIN_YIN_ID.equals(cateId)){
            pid = "com.garsavik.pinyin.all";
        }else if(SHAPE_ID.equals(cateId)){
            pid = "com.garsavik.shapes.shapes1";
        }else if(CARD_ID.equals(cateId)){
            pid = "com.garsavik.card.all8";
        }else if(PIN_TU_ID.equals(cateId)){
            pid = "com.garsavik.jigsawpuzzle.allpuzzle";
        }
        return pid;
    }

    /**
     *跟据pid 获取cateId
     */
    public static String getCateIdByPid(String pid){
        // Any pid outside the seven strings below, including null, leaves this as the empty
        // string.
        String cateid = "";
        if ("com.garsavik.hanzi.hanziall".equals(pid)){
            cateid=HAN_ZI_ID;
        }else if("com.garsavik.mathgame.mathtotal".equals(pid)){
            cateid = MATH_ID;
        }else if("com.garsavik.phonics.all".equals(pid)){
            cateid = ENGLISH_ID;
        }else if("com.garsavik.pinyin.all".equals(pid)){
            cateid = PIN_YIN_ID;
        }else if("com.garsavik.shapes.shapes1".equals(pid)){
            cateid = SHAPE_ID;
        }else if("com.garsavik.card.all8".equals(pid)){
            cateid = CARD_ID;
        }else if("com.garsavik.jigsawpuzzle.allpuzzle".equals(pid)){
            cateid = PIN_TU_ID;
        }
        return cateid;
    }


    /**
     * 是否是启蒙类产品
     */
    public static boolean isEnlightenProduct(String pid) {
        // The list is rebuilt on every call and holds the same seven pids that getPidByCateId can
        // return. A pid is therefore true here exactly when getCateIdByPid gives a non-empty id,
        // and null gives false because the list holds no null.
        List<String> list = new ArrayList<>();
        list.add("com.garsavik.hanzi.hanziall");
        list.add("com.garsavik.mathgame.mathtotal");
        list.add("com.garsavik.phonics.all");
        list.add("com.garsavik.pinyin.all");
        list.add("com.garsavik.shapes.shapes1");
        list.add("com.garsavik.card.all8");
        list.add("com.garsavik.jigsawpuzzle.allpuzzle");
        if (list.contains(pid)) {
            return true;
        } else {
            return false;
        }
    }
}
