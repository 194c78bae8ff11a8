package app.player;

import app.throughput.MeasurementListener;

/**
 * MediaInfoFetcher takes it as the target for deliverResult: it hands the measurement, with the
 * events recorded up to its end, to the player's measurement listener.
 */
public final class CallbackAdapter implements PlaybackController.Callback {
    public final PlaybackController player;

    public CallbackAdapter(PlaybackController playbackController) {
        player = playbackController;
    }

    @Override
    public void onResult(MediaInfo info) {
        info.events = player.eventStore.toJson();
        info.mime = player.mime == null ? "" : player.mime;
        MeasurementListener listener = player.measurementListener;
        if (listener != null) {
            listener.onMeasurementResult(info);
        }
    }
}
