package app.player;

import android.annotation.SuppressLint;
import android.content.Context;

import app.telephony.DeviceSdk;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import config.PlayerConfig;
import media.player.ExoPlayerVersionChecker;
import sdk.SdkInfo;

/**
 * Builds the player from buffer settings, an optional PlayerConfig and the detected library
 * version.
 */
public final class PlayerFactory {
    /**
     * Any failure is rethrown unchecked and unwrapped. Exceptions thrown by the constructor itself
     * arrive wrapped in InvocationTargetException.
     */
    public static DefaultTrackSelector createTrackSelector(Context context, com.google.android.exoplayer2.trackselection.a_2.b_2 factory) {
        try {
            int eligibility = DefaultTrackSelector.SELECTION_ELIGIBILITY_NO;
            // Looks up the (Context, ExoTrackSelection.Factory) constructor reflectively
            return (DefaultTrackSelector) DefaultTrackSelector.class
                    .getConstructor(Context.class, ExoTrackSelection.Factory.class).newInstance(context, factory);
        } catch (Throwable thrown) {
            // rethrow never returns; the throw keyword only tells the compiler that this path ends
            // here.
            throw rethrow(thrown);
        }
    }

    /**
     * With null params, the builder gets only the load control and no selector or bandwidth meter.
     */
    public static com.google.android.exoplayer2.k_2 buildExoPlayer(Context context, PlayerConfig exoPlayerParams, SdkInfo sdkInfo, ExoPlayerVersionChecker exoPlayerVersionChecker, i2.f_2 loadControl) {
        ExoPlayer.c_2 builder = new ExoPlayer.c_2(context);
        builder.a(loadControl);
        if (exoPlayerParams != null) {
            int minDurationForQualityIncreaseMs = exoPlayerParams.minDurationForQualityIncreaseMs;
            int maxDurationForQualityDecreaseMs = exoPlayerParams.maxDurationForQualityDecreaseMs;
            int minDurationToRetainAfterDiscardMs = exoPlayerParams.minDurationToRetainAfterDiscardMs;
            float bandwidthFraction = exoPlayerParams.bandwidthFraction;
            // Argument order is fraction first, then the increase, decrease and retain durations,
            // which differs from the order the fields are read above.
            com.google.android.exoplayer2.trackselection.a_2.b_2 factory = new com.google.android.exoplayer2.trackselection.a_2.b_2(bandwidthFraction,
                    minDurationForQualityIncreaseMs, maxDurationForQualityDecreaseMs, minDurationToRetainAfterDiscardMs);
            // Any exception here leaves builder.e unset. The bandwidth meter below is still
            // configured.
            try {
                DefaultTrackSelector selector = createTrackSelector(context, factory);
                if (exoPlayerParams.ignoreVideoSizeLimits) {
                    DefaultTrackSelector.c_2 parameters = selector.getParameters();
                    // Starts from the selector's current parameters, so only what c changes
                    // differs from them.
                    DefaultTrackSelector.c_2.a_2 parametersBuilder = new DefaultTrackSelector.c_2.a_2(parameters);
                    parametersBuilder.c(Integer.MAX_VALUE, Integer.MAX_VALUE);
                    selector.setParameters(parametersBuilder);
                }
                // Every builder write is preceded by this check on t. t is set only just before
                // construction, so any new builder setting must come before that.
                e4.a_2.d(!builder.t);
                builder.e = new i2.i_2(selector);
            } catch (Exception e) {
            }
            // sdkInfo is set before the monitor is handed to the meter builder.
            TransferMonitor transferMonitor = TransferMonitor.create(context, new DeviceSdk());
            transferMonitor.sdkInfo = sdkInfo;
            d4.e_2 bandwidthMeter = new BandwidthMeterBuilder(context, exoPlayerParams, exoPlayerVersionChecker, transferMonitor).build();
            e4.a_2.d(!builder.t);
            builder.g = new i2.m_2(bandwidthMeter);
        }
        e4.a_2.d(!builder.t);
        builder.t = true;
        return new com.google.android.exoplayer2.k_2(builder, null);
    }

    @SuppressLint("NewApi")
    public static ExoPlayer createPlayer(Context context, int[] npaaDeviceMap, PlayerConfig exoPlayerParams, SdkInfo sdkInfo) {
        i2.f_2.a_2 exoPlayerAdapter = new i2.f_2.a_2();
        d4.p_2 atc = new d4.p_2();
        e4.a_2.d(!exoPlayerAdapter.f);
        exoPlayerAdapter.a = atc;
        boolean compatible = false;
        int lowLevelServerTimeoutMs = npaaDeviceMap[0];
        int assemblePackageMessage = npaaDeviceMap[1];
        int onEvent = npaaDeviceMap[2];
        int callbackNumber = npaaDeviceMap[3];
        e4.a_2.d(!exoPlayerAdapter.f);
        // Each value is passed with a bound and that bound's name: [2] and [3] against 0, [0]
        // against [2] and [3], and [1] against [0].
        i2.f_2.j("bufferForPlaybackMs", onEvent, 0, "0");
        i2.f_2.j("bufferForPlaybackAfterRebufferMs", callbackNumber, 0, "0");
        i2.f_2.j("minBufferMs", lowLevelServerTimeoutMs, onEvent, "bufferForPlaybackMs");
        i2.f_2.j("minBufferMs", lowLevelServerTimeoutMs, callbackNumber, "bufferForPlaybackAfterRebufferMs");
        i2.f_2.j("maxBufferMs", assemblePackageMessage, lowLevelServerTimeoutMs, "minBufferMs");
        // Fields b through e must keep this order, because the load control constructor below
        // takes them positionally.
        exoPlayerAdapter.b = lowLevelServerTimeoutMs;
        exoPlayerAdapter.c = assemblePackageMessage;
        exoPlayerAdapter.d = onEvent;
        exoPlayerAdapter.e = callbackNumber;
        ExoPlayerVersionChecker exoPlayerVersionChecker = new ExoPlayerVersionChecker();
        int resultNotifier = ExoPlayerVersionChecker.getVersionCode();
        // For each known library version, the presence of the DASH and HLS modules
        // has to agree with what the version checker finds in them
        if (resultNotifier >= 2019000) {
            boolean dashAvailable = false;
            try {
                String mediaId = DashMediaSource.DEFAULT_MEDIA_ID;
                dashAvailable = true;
            } catch (Exception | NoClassDefFoundError e) {
            }
            // Compatibility needs the DASH check and then the HLS check to both agree; a mismatch
            // in either leaves compatible false.
            if (dashAvailable == ExoPlayerVersionChecker.hasMethod("com.google.android.exoplayer2.source.dash.DashMediaSource$Factory",
                    "setCmcdConfigurationFactory")) {
                boolean hlsAvailable = false;
                try {
                    int metadataType = HlsMediaSource.METADATA_TYPE_ID3;
                    hlsAvailable = true;
                } catch (Exception | NoClassDefFoundError e) {
                }
                if (hlsAvailable == ExoPlayerVersionChecker.hasMethod("com.google.android.exoplayer2.source.hls.HlsMediaSource$Factory",
                        "setTimestampAdjusterInitializationTimeoutMs")) {
                    compatible = true;
                }
            }
        } else if (resultNotifier >= 2018000) {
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
        } else if (resultNotifier >= 2017000) {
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
        } else if (resultNotifier >= 2016000) {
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
        } else if (resultNotifier >= 2015000) {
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
        } else if (resultNotifier >= 2014000) {
            boolean dashAvailable = false;
            try {
                String mediaId = DashMediaSource.DEFAULT_MEDIA_ID;
                dashAvailable = true;
            } catch (Exception | NoClassDefFoundError e) {
            }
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
        } else if (resultNotifier >= 2013000) {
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
            compatible = true;
        }
        // An incompatible version is only logged; the player is still built.
        if (!compatible) {
            ExoPlayerVersionChecker.logIncompatibleVersion();
            ExoPlayerVersionChecker.logDashModule();
            ExoPlayerVersionChecker.logHlsModule();
        }
        i2.f_2 loadControl;
        // Both isLegacyVersion calls must agree. One picks how the load control is made, the other
        // picks the player type.
        if (ExoPlayerVersionChecker.isLegacyVersion()) {
            loadControl = exoPlayerAdapter.createDefaultLoadControl();
        } else {
            e4.a_2.d(!exoPlayerAdapter.f);
            exoPlayerAdapter.f = true;
            if (exoPlayerAdapter.a == null) {
                exoPlayerAdapter.a = new d4.p_2();
            }
            loadControl = new i2.f_2(exoPlayerAdapter.a, exoPlayerAdapter.b, exoPlayerAdapter.c, exoPlayerAdapter.d, exoPlayerAdapter.e);
        }
        if (ExoPlayerVersionChecker.isLegacyVersion()) {
            return buildSimpleExoPlayer(context, exoPlayerParams, sdkInfo, exoPlayerVersionChecker, loadControl);
        }
        return buildExoPlayer(context, exoPlayerParams, sdkInfo, exoPlayerVersionChecker, loadControl);
    }

    /**
     * Same steps as buildExoPlayer, but returns a SimpleExoPlayer built from the finished builder.
     */
    public static SimpleExoPlayer buildSimpleExoPlayer(Context context, PlayerConfig exoPlayerParams, SdkInfo sdkInfo, ExoPlayerVersionChecker exoPlayerVersionChecker, i2.f_2 loadControl) {
        ExoPlayer.c_2 builder = new ExoPlayer.c_2(context);
        builder.a(loadControl);
        if (exoPlayerParams != null) {
            int minDurationForQualityIncreaseMs = exoPlayerParams.minDurationForQualityIncreaseMs;
            int maxDurationForQualityDecreaseMs = exoPlayerParams.maxDurationForQualityDecreaseMs;
            int minDurationToRetainAfterDiscardMs = exoPlayerParams.minDurationToRetainAfterDiscardMs;
            float bandwidthFraction = exoPlayerParams.bandwidthFraction;
            com.google.android.exoplayer2.trackselection.a_2.b_2 factory = new com.google.android.exoplayer2.trackselection.a_2.b_2(bandwidthFraction,
                    minDurationForQualityIncreaseMs, maxDurationForQualityDecreaseMs, minDurationToRetainAfterDiscardMs);
            try {
                DefaultTrackSelector selector = createTrackSelector(context, factory);
                if (exoPlayerParams.ignoreVideoSizeLimits) {
                    selector.buildUponParameters();
                    throw null;
                }
                e4.a_2.d(!builder.t);
                builder.e = new i2.i_2(selector);
            } catch (Exception e) {
            }
            TransferMonitor transferMonitor = TransferMonitor.create(context, new DeviceSdk());
            transferMonitor.sdkInfo = sdkInfo;
            d4.e_2 bandwidthMeter = new BandwidthMeterBuilder(context, exoPlayerParams, exoPlayerVersionChecker, transferMonitor).build();
            e4.a_2.d(!builder.t);
            builder.g = new i2.m_2(bandwidthMeter);
        }
        e4.a_2.d(!builder.t);
        builder.t = true;
        return new SimpleExoPlayer(builder);
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
