package com.lorbenix.animation;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.lorbenix.animation.onepiece";
  public static final String BUILD_TYPE = "yingyongbao";
  public static final String FLAVOR = "onepiece";
  public static final int VERSION_CODE = 17;
  public static final String VERSION_NAME = "1.0.17";
}
