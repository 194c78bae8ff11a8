/*
 * Watches cellular networks that offer internet on API 34 and later. When one appears, is lost, or
 * changes with cell transport info, it hands off to TNAT_SDK_Helper.handleNotSameConnection while
 * the SDK is in the background. A single static instance holds the callback, the
 * ConnectivityManager and a registered flag. initializeAndRegisterNetworkCallback fills in each of
 * these only if it is missing, so repeated calls register once. releaseNetworkCallback unregisters
 * and drops the instance, so a later call starts over.
 */
package com.raltatia.sdk.framework;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;
import android.telephony.CellInfo;


public class TUCellConnectivityManagerCompat34 {
    private static final String TAG = "TUCellIConnectivityManagerCompat34";
    /**
     * Shared singleton; releaseNetworkCallback sets it to null and the next initialize call
     * recreates it.
     */
    private static TUCellConnectivityManagerCompat34 instance = null;
    private ConnectivityManager.NetworkCallback networkCallback;
    private ConnectivityManager connectivityManager = null;
    /**
     * True only after registerNetworkCallback returned without throwing; guards against
     * registering twice and against unregistering a callback the system never accepted.
     */
    private boolean networkCallbackRegistered = false;

    private TUCellConnectivityManagerCompat34() {
        networkCallback = null;
    }

    /**
     * Shared by all three callback methods; the context argument is not read here.
     */
    private static void checkConnectivity(Context context) {
        // Above TIRAMISU means API 34 or later. Callbacks act only while isBackground() reports
        // true.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU && TNAT_SDK_BackgroundCheck.isBackground()) {
            TULog.utilitiesLog(TUBaseLogCode.INFO.low, TAG, "NETWORK CALLBACK RECEIVED - HANDLE CONNECTION", null);
            TNAT_SDK_Helper.handleNotSameConnection();
        }
    }

    /**
     * Returns the instance even when context is null or registration failed, so a non-null result
     * does not mean a callback is active.
     */
    public static TUCellConnectivityManagerCompat34 initializeAndRegisterNetworkCallback(final Context context) {
        if (instance == null) {
            instance = new TUCellConnectivityManagerCompat34();
        }
        if (context == null) {
            TULog.utilitiesLog(TUBaseLogCode.WARNING.high, TAG, "null Context passed to getInstance", null);
        } else {
            try {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
                    // The callback is built once and captures the context of the call that built
                    // it; contexts passed in later calls are never seen by the callback.
                    if (instance.networkCallback == null) {
                        // FLAG_INCLUDE_LOCATION_INFO asks the system to keep location-sensitive
                        // fields, such as transport info, in the capabilities it delivers.
                        instance.networkCallback = new ConnectivityManager.NetworkCallback(ConnectivityManager.NetworkCallback.FLAG_INCLUDE_LOCATION_INFO) {
                            @Override
                            public void onAvailable(Network network) {
                                super.onAvailable(network);
                                checkConnectivity(context);
                            }

                            @Override
                            public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
                                Object transportInfo = networkCapabilities.getTransportInfo();
                                // Capability changes act only when the transport info is a
                                // CellInfo; other changes on the cellular network are ignored.
                                if (transportInfo instanceof CellInfo) {
                                    checkConnectivity(context);
                                }
                            }

                            @Override
                            public void onLost(Network network) {
                                super.onLost(network);
                                checkConnectivity(context);
                            }
                        };
                    }

                    if (instance.connectivityManager == null) {
                        instance.connectivityManager = context.getSystemService(ConnectivityManager.class);
                    }
                    if (!instance.networkCallbackRegistered) {
                        // Matches every network with cellular transport and internet capability,
                        // not only the default network.
                        NetworkRequest networkRequest = new NetworkRequest.Builder()
                                .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                                .build();
                        instance.connectivityManager.registerNetworkCallback(networkRequest, instance.networkCallback);
                        // Set after the call so that if registration throws, the flag stays false
                        // and a later initialize call tries again.
                        instance.networkCallbackRegistered = true;
                    }
                }
            } catch (Exception e) {
                // Any exception in this block, from getSystemService or from registration, is
                // logged and swallowed.
                TULog.utilitiesLog(TUBaseLogCode.WARNING.high, TAG,
                        new StringBuilder("Exception in TUCellInfoManager.getInstance() ").append(e.getMessage()).toString(), e);
            }
        }
        return instance;
    }

    @SuppressLint("NewApi")
    public static void releaseNetworkCallback() {
        if (instance != null) {
            ConnectivityManager connectivityManager = instance.connectivityManager;
            // Without a manager nothing was registered, so the instance is simply dropped.
            if (connectivityManager == null) {
                instance = null;
            } else {
                // A callback whose registration threw was never registered, so it is not unregistered.
                if (instance.networkCallbackRegistered) {
                    connectivityManager.unregisterNetworkCallback(instance.networkCallback);
                }
                // The fields are cleared as well as the reference, so a caller still holding the
                // old instance finds it emptied.
                instance.connectivityManager = null;
                instance.networkCallback = null;
                instance.networkCallbackRegistered = false;
                instance = null;
            }
        }
    }

}
