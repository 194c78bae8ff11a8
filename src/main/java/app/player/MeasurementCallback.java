/*
 * Four hooks a video test calls: buffering start and end, ready, started.
 */
package app.player;

/** Hears the phases of a video test as the player goes through them. */
public interface MeasurementCallback {
    void onBufferingStart();

    void onReady();

    void onVideoStarted();

    void onBufferingEnd();
}
