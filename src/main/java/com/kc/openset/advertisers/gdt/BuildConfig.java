package com.kc.openset.advertisers.gdt;

/**
 * 适配器BuildConfig
 */
final public class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.kc.openset.advertisers.gdt";
  public static final String BUILD_TYPE = "release";
  public static final String ADVERTISERS_ADAPTER_VERSION = "4.602.1472.1";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";
}
