/*
 * Accumulates the bytes from each BandwidthMeter sample and keeps only the latest bitrate
 * estimate, in volatile fields that another thread can read while the meter reports.
 */
package app.player;

import android.content.Context;

import app.telephony.DeviceSdk;
import app.telephony.SdkInfo;
import com.google.android.exoplayer2.upstream.BandwidthMeter;

/** Hears the bandwidth meter's samples during a video test: the bytes and the latest estimate. */
public final class TransferMonitor implements BandwidthMeter.EventListener {
    public SdkInfo sdkInfo;
    public volatile long bytesTransferred;
    public volatile long bitrateEstimate;

    /**
     * Both arguments are ignored, and sdkInfo stays null.
     */
    public static TransferMonitor create(Context context, DeviceSdk deviceSdk) {
        return new TransferMonitor();
    }

    @Override
    public void onBandwidthSample(int elapsedMs, long bytesTransferred, long bitrateEstimate) {
        // Adds, because each sample carries only the bytes since the previous one: samples of 1000
        // and 500 bytes leave 1500.
        this.bytesTransferred += bytesTransferred;
        this.bitrateEstimate = bitrateEstimate;
    }
}
