/*
 * Gathers video information and delivers a measurement. If a content URL is set and the network
 * state is readable and connected, it stops the player and fetches information, either on a worker
 * thread with a timeout or inline. It then copies the controller's buffering, playback, transfer,
 * bitrate and resolution figures into the MediaInfo and hands it to the callback.
 */
package app.player;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import app.telephony.monitor.NetworkDependencies;
import com.google.android.exoplayer2.ExoPlayer;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class MediaInfoFetcher implements Runnable {
    public final MediaInfo info;
    public final PlaybackController.Callback listener;
    public final PlaybackController player;

    @Override // java.lang.Runnable
    public final void run() {
        NetworkInfo networkInfo;
        boolean connected = false;
        String url = player.contentUrl;
        // TextUtils.isEmpty is true for both null and an empty string, and either skips the whole
        // fetch.
        if (!TextUtils.isEmpty(url)) {
            NetworkDependencies deps = player.networkStateProvider;
            if (deps.settings.canReadNetworkState()) {
                if (!deps.settings.canReadNetworkState()) {
                    networkInfo = null;
                } else {
                    ConnectivityManager connectivityManager = deps.connectivityManager;
                    if (connectivityManager == null) {
                        networkInfo = null;
                    } else {
                        networkInfo = connectivityManager.getActiveNetworkInfo();
                    }
                }
                // A null network info, from a missing connectivity manager or no active network,
                // leaves connected false.
                if (networkInfo != null && networkInfo.isConnected()) {
                    connected = true;
                }
            }
            if (connected) {
                ExoPlayer exoPlayer = player.exoPlayer;
                if (exoPlayer != null) {
                    exoPlayer.stop();
                }
                player.recordEvent("GETTING_INFORMATION", null);
                long timeoutMs = player.videoInfoRequestTimeout;
                // A timeout of zero or less runs the request and the processing inline on this
                // thread, with no time limit.
                if (timeoutMs > 0) {
                    // Waits for the information task at most the configured time
                    ExecutorService executor = Executors.newSingleThreadExecutor();
                    Future<?> future = executor.submit(player.new InfoTask(url));
                    try {
                        future.get(timeoutMs, TimeUnit.MILLISECONDS);
                    } catch (TimeoutException e) {
                        // cancel(true) interrupts the worker if it is still running before the
                        // timeout event is recorded.
                        future.cancel(true);
                        player.recordEvent("TIMEOUT_GETTING_VIDEO_INFORMATION", null);
                    } catch (ExecutionException | InterruptedException e) {
                        Thread.currentThread().getName();
                        if (e instanceof InterruptedException) {
                            // Keeps the interrupt for the code that runs this thread.
                            Thread.currentThread().interrupt();
                        }
                    } finally {
                        // In the finally block, so the single worker thread is shut down whether
                        // the wait succeeded, timed out or failed.
                        executor.shutdownNow();
                    }
                } else {
                    player.requestInfo(player.contentUrl);
                    player.processInfo(player.contentUrl);
                }
            }
        }
        // Runs on every path, so the callback gets the figures even when the fetch was skipped or
        // timed out.
        info.initialBufferingTime = player.initialBufferingTime;
        info.bufferingTime = player.bufferingTime;
        info.playbackTime = player.playbackTime;
        info.bufferingCount = player.bufferingCount;
        info.bytesTransferred = player.bytesTransferred;
        info.averageBitrate = player.averageBitrate;
        info.resolution = player.resolution;
        PlaybackController.deliverResult(listener, info);
    }

    public MediaInfoFetcher(MediaInfo mediaInfo, CallbackAdapter callbackAdapter, PlaybackController playbackController) {
        player = playbackController;
        info = mediaInfo;
        listener = callbackAdapter;
    }
}
