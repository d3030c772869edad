/*
 * Maps a product id to its category id string and returns an empty string when the id is not
 * listed. Matching is exact and case-sensitive. A null pid throws NullPointerException from the
 * String switch before any case is tested.
 */
package com.garsavik.sdk.a.ucui.core.ui.utils;

/**
 * 根据产品id获取cate_id，未匹配时返回空串
 */
public class BUcCateIdUtils {
    public static String getCateIdForPid(String pid) {
        // The empty default doubles as the no-match result, so callers should treat "" as unknown
        // rather than as a category.
        String cateId = "";
        // For example, the id ending in ".pinyin.all" hits its case and returns "5". The same id
        // in upper case falls through every case and returns "".
        switch (pid) {
            case "com.garsavik.phonics.all":
                cateId = "1";
                break;
            case "com.garsavik.hanzi.hanziall":
                cateId = "3";
                break;
            case "com.garsavik.pinyin.all":
                cateId = "5";
                break;
            case "com.garsavik.card.all8":
                cateId = "11";
                break;
            case "com.garsavik.jigsawpuzzle.allpuzzle":
                cateId = "10";
                break;
            case "com.garsavik.BeilehuTown.market":
                cateId = "8";
                break;
            case "com.garsavik.shapes.shapes1":
                cateId = "6";
                break;
            case "com.garsavik.mathgame.mathtotal":
                cateId = "4";
                break;

            // The ids in this group share one prefix, but their category ids are not sequential,
            // so each id has its own case.
            case "com.garsavik.aic.bbrsj.all":
                cateId = "13";
                break;
            case "com.garsavik.aic.ywegqm.all":
                cateId = "14";
                break;
            case "com.garsavik.aic.zhmrgs.all":
                cateId = "55";
                break;
            case "com.garsavik.aic.sjmrgs.all":
                cateId = "16";
                break;
            case "com.garsavik.aic.swqm.all":
                cateId = "30";
                break;
            case "com.garsavik.aic.myqm.all":
                cateId = "42";
                break;
            case "com.garsavik.aic.nhyz.all":
                cateId = "51";
                break;
            case "com.garsavik.aic.bbhxg.all":
                cateId = "60";
                break;
            case "com.garsavik.aic.qwgsc.all":
                cateId = "37";
                break;
            case "com.garsavik.jydzz.all":
                cateId = "53";
                break;
        }
        return cateId;
    }
}
