package com.garsavik.course;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.garsavik.jigsawpuzzle.a";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "pkgPuzzleUcNormalCustomChannelNormal";
  public static final int VERSION_CODE = 565;
  public static final String VERSION_NAME = "5.6.5";
  public static final String FLAVOR_pkg = "pkgPuzzle";
  public static final String PKG_NAME = "PUZZLE";
  public static final String UM_APP_ID = "YOUR_UM_APP_ID";
  public static final String UM_SECRET = "YOUR_UM_SECRET";
  public static final String SIGNATURE_KEY = "";
  public static final String FLAVOR_uc = "ucNormal";
  public static final String LENOVO_APPID = "YOUR_LENOVO_APPID";
  public static final String ALIGENIE_APPID = "YOUR_ALIGENIE_APPID";
  public static final String DSL_APP_ID = "YOUR_DSL_APP_ID";
  public static final String DSL_SECRET = "YOUR_DSL_SECRET";
  // the YXP sign-in SDK takes only a numeric app id
  public static final String YXP_APP_ID = "10001";
  public static final String YXP_SECURITY = "YOUR_YXP_SECURITY";
  public static final String BOTID = "";
  public static final String FLAVOR_customChannel = "customChannelNormal";
  public static final String CHANNEL_NAME = "self";
  public static final String HOME_TAB_SLOT = "xk_puzzle_home_base";
  public static final boolean DEBUG_MODE = false;
}
