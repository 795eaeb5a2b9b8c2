package com.galdetix.android.c4settings.api;

public final class R {
  private R() {}

  public final static class string {
    public static final int app_name = 2131623965;

    private string() {}
  }
}
