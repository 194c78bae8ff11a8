/*
 * Sets width and height, in pixels, of layer index 1, the second layer, on the given drawable.
 */
package com.raltatia.sdk.framework;

import android.graphics.drawable.LayerDrawable;

/**
 * Wrapper for {@link android.graphics.drawable.LayerDrawable#setLayerSize(int, int, int)}
 */
public final class LayerDrawableSizer {
  public static void setLayerDimensions(LayerDrawable drawable, int width, int height) {
    drawable.setLayerSize(1, width, height);
  }
}
