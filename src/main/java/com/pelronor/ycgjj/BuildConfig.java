package com.pelronor.ycgjj;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.pelronor.ycgjj";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "mdlife";
  public static final int VERSION_CODE = 10007;
  public static final String VERSION_NAME = "1.0.7";
  // Fields from default config.
  public static final Integer APP_TYPE = 0;
}
