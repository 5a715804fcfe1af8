package com.kc.openset.advertisers.bd;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String LIBRARY_PACKAGE_NAME = "com.kc.openset.advertisers.bd";
  public static final String BUILD_TYPE = "release";
  // Field from default config.
  public static final int VERSION_CODE = -1;
  // Field from default config.
  public static final String VERSION_NAME = "";
  // Field from default config.
  public static final String ADVERTISERS_ADAPTER_VERSION = "9.371.1";
}
