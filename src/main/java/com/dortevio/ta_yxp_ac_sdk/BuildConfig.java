package com.dortevio.ta_yxp_ac_sdk;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  @Deprecated
  public static final String APPLICATION_ID = "com.dortevio.ta_yxp_ac_sdk";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 207;
  public static final String VERSION_NAME = "2.0.7";
  public static final String LIBRARY_PACKAGE_NAME = "com.dortevio.ta_yxp_ac_sdk";
}
