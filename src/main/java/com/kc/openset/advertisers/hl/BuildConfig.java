package com.kc.openset.advertisers.hl;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String LIBRARY_PACKAGE_NAME = "com.kc.openset.advertisers.hl";
  public static final String BUILD_TYPE = "release";
  public static final String ADVERTISERS_ADAPTER_VERSION = "3.466.15.432.2";
  // Field from default config.
  public static final int VERSION_CODE = -1;
  // Field from default config.
  public static final String VERSION_NAME = "";
}
