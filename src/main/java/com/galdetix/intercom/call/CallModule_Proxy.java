/*
 * Gives code outside the package a public static way to construct the package-private CallModule.
 */
package com.galdetix.intercom.call;

public final class CallModule_Proxy {
  private CallModule_Proxy() {
  }

  public static CallModule newInstance() {
    return new CallModule();
  }
}
