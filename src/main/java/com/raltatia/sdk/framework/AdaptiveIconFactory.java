/*
 * Passes a content URI straight to the platform to build an adaptive-bitmap Icon and returns it.
 */
package com.raltatia.sdk.framework;

import android.graphics.drawable.Icon;
import android.net.Uri;

/**
 * Wrapper for
 * {@link android.graphics.drawable.Icon#createWithAdaptiveBitmapContentUri(Uri)}
 */
public final class AdaptiveIconFactory {
  public static Icon createAdaptiveBitmapIcon(Uri uri) {
    return Icon.createWithAdaptiveBitmapContentUri(uri);
  }
}
