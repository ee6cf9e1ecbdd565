package com.eltedex.bzn;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.eltedex.bzn";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "eltedexProd";
  public static final int VERSION_CODE = 210;
  public static final String VERSION_NAME = "2.1.0";
  public static final boolean IS_SANGEETHA = false;
}
