/*
 * The one AnalyticsSDK is created when the class loads, and every call returns that same instance.
 */
package com.raltatia.sdk.framework;

/** Gives the one SDK handle. */
public final class SDKFactory {
  private static final AnalyticsSDK THE_SDK = new AnalyticsSDK();

  public static AnalyticsSDK getTheSDK() {
    return THE_SDK;
  }
}
