package com.quatara.nativeapp;

@SuppressWarnings("ConstantConditions")
public final class BuildConfig {

  public static final boolean DEBUG = false;
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 114;
  public static final String APPLICATION_ID = "com.quatara.nativeapp";
  public static final String VERSION_NAME = "0.3.3";

}
