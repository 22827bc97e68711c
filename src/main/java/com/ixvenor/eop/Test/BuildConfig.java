package com.ixvenor.EOP.Test;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.jallaza.oaapp";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "uat";
  public static final int VERSION_CODE = 146;
  public static final String VERSION_NAME = "2.0.0";
  // Field from build type: release
  public static final boolean LOG_DEBUG = false;
}
