package app.player;

/**
 * Declares no members of its own; MediaInfoFetcher takes it as the target for deliverResult.
 */
public final class CallbackAdapter implements PlaybackController.Callback {
    public final PlaybackController player;

    public CallbackAdapter(PlaybackController playbackController) {
        player = playbackController;
    }
}
