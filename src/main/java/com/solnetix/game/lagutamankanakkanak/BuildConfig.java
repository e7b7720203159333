package com.solnetix.game.lagutamankanakkanak;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
