/*
 * Offers a static factory for a new CustomCallModule; the private constructor keeps this holder
 * from being instantiated.
 */
package com.galdetix.intercom.customcall;

public final class CustomCallModule_Proxy {
  private CustomCallModule_Proxy() {
  }

  public static CustomCallModule newInstance() {
    return new CustomCallModule();
  }
}
