package app.player;

import com.google.android.exoplayer2.video.VideoListener;

import java.io.Serializable;

/**
 * Declares no overrides, so every VideoListener callback keeps the interface's default behavior.
 */
public final class VideoListenerStub implements Serializable, VideoListener {
}
