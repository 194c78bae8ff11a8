/*
 * Thin static pass-throughs: one centres a layer of a LayerDrawable, the other binds the whole
 * process to a given Network.
 */
package com.raltatia.sdk.framework;

import android.graphics.drawable.LayerDrawable;
import android.net.ConnectivityManager;
import android.net.Network;
import android.view.Gravity;

/**
 * Wrapper for:
 * {@link LayerDrawable#setLayerGravity(int, int)} and 
 * {@link ConnectivityManager#bindProcessToNetwork(Network)}
 */
public final class DrawableNetworkHelper {
  public static void setLayerGravityCenter(LayerDrawable drawable) {
    // Index 1 is the second layer, so the drawable must hold at least two layers.
    drawable.setLayerGravity(1, Gravity.CENTER);
  }

  public static void bindProcessToNetworkCompat(ConnectivityManager connectivityManager, Network network) {
    connectivityManager.bindProcessToNetwork(network);
  }
}
