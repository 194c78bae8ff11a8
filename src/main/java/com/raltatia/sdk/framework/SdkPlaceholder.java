/*
 * Empty final class with no members, state or behavior.
 */
package com.raltatia.sdk.framework;

public final class SdkPlaceholder {}
