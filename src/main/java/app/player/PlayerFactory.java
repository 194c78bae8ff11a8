/*
 * Builds an ExoPlayer for a measurement. createPlayer turns four buffer durations into a load
 * control. It then checks, for the reported library version, that the DASH and HLS modules on the
 * classpath match that version's markers, and only logs on a mismatch. Next it picks the
 * SimpleExoPlayer or the ExoPlayer builder. Both builders apply the same optional config: an
 * adaptive track selector created by reflection, an optional lift of the video-size cap, and a
 * bandwidth meter that wraps a TransferMonitor.
 */
package app.player;

import android.annotation.SuppressLint;
import android.content.Context;

import app.telephony.DeviceSdk;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultAllocator;
import config.PlayerConfig;
import media.player.ExoPlayerVersionChecker;
import app.telephony.SdkInfo;

public final class PlayerFactory {
    /**
     * Any reflective failure is rethrown unchanged through rethrow. That covers a missing
     * constructor (NoSuchMethodException) and a throwing constructor (InvocationTargetException),
     * so callers must catch Exception broadly.
     */
    public static DefaultTrackSelector createTrackSelector(Context context, AdaptiveTrackSelection.Factory factory) {
        try {
            // Looks up the (Context, ExoTrackSelection.Factory) constructor reflectively
            return DefaultTrackSelector.class
                    .getConstructor(Context.class, ExoTrackSelection.Factory.class).newInstance(context, factory);
        } catch (Throwable thrown) {
            // rethrow never returns; the throw in front of it only gives the compiler a statement
            // that ends the method.
            throw rethrow(thrown);
        }
    }

    /**
     * With null config only the load control is set, so the builder keeps its default track
     * selector and bandwidth meter.
     */
    public static ExoPlayer buildExoPlayer(Context context, PlayerConfig exoPlayerParams, SdkInfo sdkInfo, ExoPlayerVersionChecker exoPlayerVersionChecker, DefaultLoadControl loadControl) {
        ExoPlayer.Builder builder = new ExoPlayer.Builder(context);
        builder.setLoadControl(loadControl);
        if (exoPlayerParams != null) {
            int minDurationForQualityIncreaseMs = exoPlayerParams.minDurationForQualityIncreaseMs;
            int maxDurationForQualityDecreaseMs = exoPlayerParams.maxDurationForQualityDecreaseMs;
            int minDurationToRetainAfterDiscardMs = exoPlayerParams.minDurationToRetainAfterDiscardMs;
            float bandwidthFraction = exoPlayerParams.bandwidthFraction;
            AdaptiveTrackSelection.Factory factory = new AdaptiveTrackSelection.Factory(minDurationForQualityIncreaseMs,
                    maxDurationForQualityDecreaseMs, minDurationToRetainAfterDiscardMs, bandwidthFraction);
            // Any exception here leaves the track selector unset. The bandwidth meter below is still
            // configured.
            try {
                DefaultTrackSelector selector = createTrackSelector(context, factory);
                // With the flag on, both maximum width and height become Integer.MAX_VALUE, so
                // this parameter puts no limit on video size.
                if (exoPlayerParams.ignoreDeviceScreenResolution) {
                    DefaultTrackSelector.Parameters parameters = selector.getParameters();
                    // Starts from the selector's current parameters, so only the maximum video
                    // size differs from them.
                    DefaultTrackSelector.Parameters.Builder parametersBuilder = parameters.buildUpon();
                    parametersBuilder.setMaxVideoSize(Integer.MAX_VALUE, Integer.MAX_VALUE);
                    selector.setParameters(parametersBuilder);
                }
                builder.setTrackSelector(selector);
            } catch (Exception e) {
            }
            // A new monitor is made for each player and given the caller's SdkInfo after creation.
            // It then goes to the bandwidth meter builder along with the config and version
            // checker.
            TransferMonitor transferMonitor = TransferMonitor.create(context, new DeviceSdk());
            transferMonitor.sdkInfo = sdkInfo;
            BandwidthMeter bandwidthMeter = new BandwidthMeterBuilder(context, exoPlayerParams, exoPlayerVersionChecker, transferMonitor).build();
            builder.setBandwidthMeter(bandwidthMeter);
        }
        return builder.build();
    }

    @SuppressLint("NewApi")
    public static ExoPlayer createPlayer(Context context, int[] bufferSettings, PlayerConfig exoPlayerParams, SdkInfo sdkInfo) {
        DefaultLoadControl.Builder loadControlBuilder = new DefaultLoadControl.Builder();
        DefaultAllocator allocator = new DefaultAllocator(true, com.google.android.exoplayer2.C.DEFAULT_BUFFER_SEGMENT_SIZE);
        loadControlBuilder.setAllocator(allocator);
        boolean compatible = false;
        // Example: {15000, 50000, 2500, 5000} passes the builder's checks, since 2500 and 5000 are
        // at least 0, 15000 is at least both, and 50000 is at least 15000.
        int minBufferMs = bufferSettings[0];
        int maxBufferMs = bufferSettings[1];
        int bufferForPlaybackMs = bufferSettings[2];
        int bufferForPlaybackAfterRebufferMs = bufferSettings[3];
        // The builder checks that [2] and [3] are at least 0, [0] at least [2] and [3], and [1]
        // at least [0].
        loadControlBuilder.setBufferDurationsMs(minBufferMs, maxBufferMs, bufferForPlaybackMs, bufferForPlaybackAfterRebufferMs);
        ExoPlayerVersionChecker exoPlayerVersionChecker = new ExoPlayerVersionChecker();
        // The branches test from the highest threshold down, so exactly one runs.
        int versionCode = ExoPlayerVersionChecker.getVersionCode();
        // For each known library version, the presence of the DASH and HLS modules
        // has to agree with what the version checker finds in them
        if (versionCode >= 2019000) {
            boolean dashAvailable = false;
            try {
                // If the DASH class cannot be resolved, NoClassDefFoundError is caught and
                // dashAvailable stays false.
                String mediaId = DashMediaSource.DEFAULT_MEDIA_ID;
                dashAvailable = true;
            } catch (Exception | NoClassDefFoundError e) {
            }
            // Compatibility needs both sides to agree. A present module must come with its marker
            // and an absent module must lack it. For example, DASH loading but no
            // setCmcdConfigurationFactory found leaves compatible false.
            if (dashAvailable == ExoPlayerVersionChecker.hasMethod("com.google.android.exoplayer2.source.dash.DashMediaSource$Factory",
                    "setCmcdConfigurationFactory")) {
                boolean hlsAvailable = false;
                try {
                    int metadataType = HlsMediaSource.METADATA_TYPE_ID3;
                    hlsAvailable = true;
                } catch (Exception | NoClassDefFoundError e) {
                }
                // HLS is probed only after DASH agrees, so a DASH mismatch skips this check
                // entirely.
                if (hlsAvailable == ExoPlayerVersionChecker.hasMethod("com.google.android.exoplayer2.source.hls.HlsMediaSource$Factory",
                        "setTimestampAdjusterInitializationTimeoutMs")) {
                    compatible = true;
                }
            }
        } else if (versionCode >= 2018000) {
            boolean dashAvailable = false;
            try {
                String mediaId = DashMediaSource.DEFAULT_MEDIA_ID;
                dashAvailable = true;
            } catch (Exception | NoClassDefFoundError e) {
            }
            if (dashAvailable == ExoPlayerVersionChecker.hasMethod("com.google.android.exoplayer2.source.dash.manifest.DashManifestParser",
                    "parseDtsxChannelConfiguration")) {
                boolean hlsAvailable = false;
                try {
                    int metadataType = HlsMediaSource.METADATA_TYPE_ID3;
                    hlsAvailable = true;
                } catch (Exception | NoClassDefFoundError e) {
                }
                if (hlsAvailable == ExoPlayerVersionChecker.hasMethod("com.google.android.exoplayer2.source.hls.HlsMediaSource", "updateLiveConfiguration")) {
                    compatible = true;
                }
            }
        } else if (versionCode >= 2017000) {
            boolean dashAvailable = false;
            try {
                String mediaId = DashMediaSource.DEFAULT_MEDIA_ID;
                dashAvailable = true;
            } catch (Exception | NoClassDefFoundError e) {
            }
            if (dashAvailable == ExoPlayerVersionChecker.hasMethod("com.google.android.exoplayer2.source.dash.DashMediaSource", "updateLiveConfiguration")) {
                boolean hlsAvailable = false;
                try {
                    int metadataType = HlsMediaSource.METADATA_TYPE_ID3;
                    hlsAvailable = true;
                } catch (Exception | NoClassDefFoundError e) {
                }
                if (hlsAvailable == ExoPlayerVersionChecker.hasMethod("com.google.android.exoplayer2.source.hls.HlsMediaSource", "updateLiveConfiguration")) {
                    compatible = true;
                }
            }
        } else if (versionCode >= 2016000) {
            boolean dashAvailable = false;
            try {
                String mediaId = DashMediaSource.DEFAULT_MEDIA_ID;
                dashAvailable = true;
            } catch (Exception | NoClassDefFoundError e) {
            }
            if (dashAvailable == ExoPlayerVersionChecker.hasMethod("com.google.android.exoplayer2.source.dash.DashUtil", "resolveCacheKey")) {
                boolean hlsAvailable = false;
                try {
                    int metadataType = HlsMediaSource.METADATA_TYPE_ID3;
                    hlsAvailable = true;
                } catch (Exception | NoClassDefFoundError e) {
                }
                if (hlsAvailable == ExoPlayerVersionChecker.hasField("com.google.android.exoplayer2.source.hls.HlsMediaSource", "localConfiguration")) {
                    compatible = true;
                }
            }
        } else if (versionCode >= 2015000) {
            boolean dashAvailable = false;
            try {
                String mediaId = DashMediaSource.DEFAULT_MEDIA_ID;
                dashAvailable = true;
            } catch (Exception | NoClassDefFoundError e) {
            }
            if (dashAvailable == ExoPlayerVersionChecker.hasField("com.google.android.exoplayer2.source.dash.DashMediaSource", "baseUrlExclusionList")) {
                boolean hlsAvailable = false;
                try {
                    int metadataType = HlsMediaSource.METADATA_TYPE_ID3;
                    hlsAvailable = true;
                } catch (Exception | NoClassDefFoundError e) {
                }
                if (hlsAvailable == ExoPlayerVersionChecker.hasMethod("com.google.android.exoplayer2.source.hls.HlsMediaSource", "createTimelineForLive")) {
                    compatible = true;
                }
            }
        } else if (versionCode >= 2014000) {
            boolean dashAvailable = false;
            try {
                String mediaId = DashMediaSource.DEFAULT_MEDIA_ID;
                dashAvailable = true;
            } catch (Exception | NoClassDefFoundError e) {
            }
            // hasDashSupport takes no class or member name, so the marker for this range is
            // decided inside the checker.
            if (dashAvailable == ExoPlayerVersionChecker.hasDashSupport()) {
                boolean hlsAvailable = false;
                try {
                    int metadataType = HlsMediaSource.METADATA_TYPE_ID3;
                    hlsAvailable = true;
                } catch (Exception | NoClassDefFoundError e) {
                }
                if (hlsAvailable == ExoPlayerVersionChecker.hasMethod("com.google.android.exoplayer2.source.hls.DefaultHlsExtractorFactory",
                        "addFileTypeIfValidAndNotPresent")) {
                    compatible = true;
                }
            }
        } else if (versionCode >= 2013000) {
            boolean dashAvailable = false;
            try {
                String mediaId = DashMediaSource.DEFAULT_MEDIA_ID;
                dashAvailable = true;
            } catch (Exception | NoClassDefFoundError e) {
            }
            if (dashAvailable == ExoPlayerVersionChecker.hasField("com.google.android.exoplayer2.source.dash.DashMediaSource", "liveConfiguration")) {
                boolean hlsAvailable = false;
                try {
                    int metadataType = HlsMediaSource.METADATA_TYPE_ID3;
                    hlsAvailable = true;
                } catch (Exception | NoClassDefFoundError e) {
                }
                if (hlsAvailable == ExoPlayerVersionChecker.hasField("com.google.android.exoplayer2.source.hls.HlsMediaSource", "elapsedRealTimeOffsetMs")) {
                    compatible = true;
                }
            }
        } else {
            // Version codes below 2013000 are counted as compatible without any probing.
            compatible = true;
        }
        // A mismatch only writes logs; the player is still built the same way.
        if (!compatible) {
            ExoPlayerVersionChecker.logIncompatibleVersion();
            ExoPlayerVersionChecker.logDashModule();
            ExoPlayerVersionChecker.logHlsModule();
        }
        DefaultLoadControl loadControl;
        loadControl = loadControlBuilder.build();
        // Both branches get the same load control and config handling; only the builder class
        // differs.
        if (ExoPlayerVersionChecker.isLegacyVersion()) {
            return buildSimpleExoPlayer(context, exoPlayerParams, sdkInfo, exoPlayerVersionChecker, loadControl);
        }
        return buildExoPlayer(context, exoPlayerParams, sdkInfo, exoPlayerVersionChecker, loadControl);
    }

    /**
     * Mirrors buildExoPlayer, but on SimpleExoPlayer.Builder; with null config only the load
     * control is set.
     */
    public static SimpleExoPlayer buildSimpleExoPlayer(Context context, PlayerConfig exoPlayerParams, SdkInfo sdkInfo, ExoPlayerVersionChecker exoPlayerVersionChecker, DefaultLoadControl loadControl) {
        SimpleExoPlayer.Builder builder = new SimpleExoPlayer.Builder(context);
        builder.setLoadControl(loadControl);
        if (exoPlayerParams != null) {
            int minDurationForQualityIncreaseMs = exoPlayerParams.minDurationForQualityIncreaseMs;
            int maxDurationForQualityDecreaseMs = exoPlayerParams.maxDurationForQualityDecreaseMs;
            int minDurationToRetainAfterDiscardMs = exoPlayerParams.minDurationToRetainAfterDiscardMs;
            float bandwidthFraction = exoPlayerParams.bandwidthFraction;
            AdaptiveTrackSelection.Factory factory = new AdaptiveTrackSelection.Factory(minDurationForQualityIncreaseMs,
                    maxDurationForQualityDecreaseMs, minDurationToRetainAfterDiscardMs, bandwidthFraction);
            try {
                DefaultTrackSelector selector = createTrackSelector(context, factory);
                if (exoPlayerParams.ignoreDeviceScreenResolution) {
                    // Same effect as the buildUpon chain in buildExoPlayer, written as one
                    // expression.
                    selector.setParameters(selector.buildUponParameters().setMaxVideoSize(Integer.MAX_VALUE, Integer.MAX_VALUE));
                }
                builder.setTrackSelector(selector);
            } catch (Exception e) {
            }
            TransferMonitor transferMonitor = TransferMonitor.create(context, new DeviceSdk());
            transferMonitor.sdkInfo = sdkInfo;
            BandwidthMeter bandwidthMeter = new BandwidthMeterBuilder(context, exoPlayerParams, exoPlayerVersionChecker, transferMonitor).build();
            builder.setBandwidthMeter(bandwidthMeter);
        }
        return builder.build();
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site and the cast is erased, so it never
        // fails. That lets checked throwables such as NoSuchMethodException escape with no throws
        // clause.
        throw (T) thrown;
    }
}
