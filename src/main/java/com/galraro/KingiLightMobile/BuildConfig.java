package com.galraro.KingiLightMobile;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
