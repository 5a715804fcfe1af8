package com.kc.openset.advertisers.gm;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.kc.openset.advertisers.gm";
  public static final String BUILD_TYPE = "release";
  public static final String ADVERTISERS_ADAPTER_VERSION = "6.4.0.9.1";
  public static final String VERSION_NAME = "";
  public static final int VERSION_CODE = -1;
}
