/*
 * Builds ExoPlayer's default bandwidth meter and registers the transfer monitor as its event
 * listener. The listener's Handler is bound to Looper.myLooper(), so build must run on a thread
 * with a looper, and estimates arrive on that thread. Each call makes a new meter with its own
 * registration.
 */
package app.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import config.PlayerConfig;
import media.player.ExoPlayerVersionChecker;

/** The player's bandwidth meter, whose samples go to the transfer monitor on the calling thread. */
public final class BandwidthMeterBuilder {
    private final Context context;
    private final TransferMonitor transferMonitor;

    public BandwidthMeterBuilder(Context context, PlayerConfig config, ExoPlayerVersionChecker versionChecker, TransferMonitor transferMonitor) {
        this.context = context;
        this.transferMonitor = transferMonitor;
    }

    public BandwidthMeter build() {
        DefaultBandwidthMeter meter = new DefaultBandwidthMeter.Builder(context).build();
        meter.addEventListener(new Handler(Looper.myLooper()), transferMonitor);
        return meter;
    }
}
