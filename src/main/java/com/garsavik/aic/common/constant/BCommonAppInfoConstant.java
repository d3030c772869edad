/*
 * Fixed app ids and package keys, plus one preference key. Every APP_ID value is distinct, but
 * they are strings and some are not numeric (for example "G200_gsdld"), so compare them with
 * equals and never parse them as numbers. No mapping between APP_ID and PKG constants exists in
 * this class, and the two sets differ: PKG_SIGHTWORDS has no APP_ID, while GSDLD, MFLY and MHDWY
 * have no PKG.
 */
package com.garsavik.aic.common.constant;

public class BCommonAppInfoConstant {
    /**
     * Not final, so any code can reassign this key at runtime; every other constant here is final.
     */
    public static String BAIC_LOCAL_CATE_STUDY_PROGRESS = "local_cate_study_progress";

    public static final String APP_ID_HANZI = "3";
    public static final String APP_ID_MATH = "4";
    public static final String APP_ID_PINYIN = "5";
    public static final String APP_ID_SHAPES = "6";
    public static final String APP_ID_TOWN = "8";
    public static final String APP_ID_MYQM = "42";
    public static final String APP_ID_PHONICS = "1";
    public static final String APP_ID_CARD = "11";
    public static final String APP_ID_PUZZLE = "10";
    public static final String APP_ID_JYDZZ = "53";
    public static final String APP_ID_BBRSJ = "13";
    public static final String APP_ID_NHYZ = "51";
    public static final String APP_ID_YWEGQM = "14";
    public static final String APP_ID_SJMRGS = "16";
    public static final String APP_ID_SWQM = "30";
    public static final String APP_ID_BBHXG = "60";
    public static final String APP_ID_GSDLD = "G200_gsdld";
    public static final String APP_ID_MFLY = "G201_etyzmfly";
    public static final String APP_ID_MHDWY = "G203_mhdwy";
    public static final String APP_ID_QWGSC = "37";
    public static final String APP_ID_ZHMRGS = "55";

    /**
     * Each PKG value is its constant's suffix in upper case, for example PKG_HANZI holds "HANZI".
     */
    public static final String PKG_HANZI = "HANZI";
    public static final String PKG_MATH = "MATH";
    public static final String PKG_PINYIN = "PINYIN";
    public static final String PKG_SHAPES = "SHAPES";
    public static final String PKG_TOWN = "TOWN";
    public static final String PKG_MYQM = "MYQM";
    public static final String PKG_NHYZ = "NHYZ";
    public static final String PKG_PHONICS = "PHONICS";
    public static final String PKG_CARD = "CARD";
    public static final String PKG_PUZZLE = "PUZZLE";
    public static final String PKG_JYDZZ = "JYDZZ";
    public static final String PKG_YWEGQM = "YWEGQM";
    public static final String PKG_SJMRGS = "SJMRGS";
    public static final String PKG_BBRSJ = "BBRSJ";
    public static final String PKG_SIGHTWORDS = "SIGHTWORDS";
    public static final String PKG_SWQM = "SWQM";
    public static final String PKG_BBHXG = "BBHXG";
    public static final String PKG_QWGSC = "QWGSC";
    public static final String PKG_ZHMRGS = "ZHMRGS";
}
