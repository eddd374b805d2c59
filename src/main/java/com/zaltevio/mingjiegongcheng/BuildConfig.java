package com.zaltevio.mingjiegongcheng;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
