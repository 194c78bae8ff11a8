package app.player;

import java.io.Serializable;
import java.util.List;

/**
 * Of all the callbacks, only Z has an effect. Serializing an instance also serializes the player
 * field.
 */
public final class DefaultPlayerListener implements Serializable, com.google.android.exoplayer2.x_2.b_2 {
    /**
     * Not final, so it can be reassigned after construction.
     */
    public PlaybackController player;

    /**
     * Accepts only ExoPlayerVideoPlayer, although the field is typed as its supertype
     * PlaybackController.
     */
    public DefaultPlayerListener(ExoPlayerVideoPlayer videoPlayer) {
        player = videoPlayer;
    }

    /**
     * This and every other empty override below ignores its event.
     */
    @Override // com.google.android.exoplayer2.x_2.b_2
    public final void i(b3.a_2 metadata) {
    }

    @Override // com.google.android.exoplayer2.x_2.b_2
    public final void o0(com.google.android.exoplayer2.r_2 error) {
    }

    @Override // com.google.android.exoplayer2.x_2.b_2
    public final void O(com.google.android.exoplayer2.r_2 error) {
    }

    @Override // com.google.android.exoplayer2.x_2.b_2
    public final void z(com.google.android.exoplayer2.j_2 playbackException) {
    }

    @Override // com.google.android.exoplayer2.x_2.b_2
    public final void f0(com.google.android.exoplayer2.j_2 playbackException) {
    }

    @Override // com.google.android.exoplayer2.x_2.b_2
    public final void w(int state) {
    }

    @Override // com.google.android.exoplayer2.x_2.b_2
    public final void Q(boolean playWhenReady) {
    }

    @Override // com.google.android.exoplayer2.x_2.b_2
    public final void d0(int reason, boolean playWhenReady) {
    }

    @Override // com.google.android.exoplayer2.x_2.b_2
    public final void k(boolean isLoading) {
    }

    @Override // com.google.android.exoplayer2.x_2.b_2
    public final void q0(boolean playing) {
    }

    @Override // com.google.android.exoplayer2.x_2.b_2
    public final void J(int repeatMode) {
    }

    @Override // com.google.android.exoplayer2.x_2.b_2
    public final void B(boolean shuffleModeEnabled) {
    }

    @Override // com.google.android.exoplayer2.x_2.b_2
    public final void Y(int reason) {
    }

    @Override // com.google.android.exoplayer2.x_2.b_2
    public final void A(com.google.android.exoplayer2.g0 parameters) {
    }

    @Override // com.google.android.exoplayer2.x_2.b_2
    public final void G(int state) {
    }

    @Override // com.google.android.exoplayer2.x_2.b_2
    public final void M(int reason, com.google.android.exoplayer2.x_2.c_2 oldPosition, com.google.android.exoplayer2.x_2.c_2 newPosition) {
    }

    @Override // com.google.android.exoplayer2.x_2.b_2
    public final void W() {
    }

    @Override // com.google.android.exoplayer2.x_2.b_2
    public final void h0(com.google.android.exoplayer2.trackselection.c_2 parameters) {
    }

    @Override // com.google.android.exoplayer2.x_2.b_2
    public final void E(com.google.android.exoplayer2.f0_2 timeline, int reason) {
    }

    @Override // com.google.android.exoplayer2.x_2.b_2
    public final void x(k2.d_2 audioAttributes) {
    }

    @Override // com.google.android.exoplayer2.x_2.b_2
    public final void F(float volume) {
    }

    @Override // com.google.android.exoplayer2.x_2.b_2
    public final void t(f4.y videoSize) {
    }

    @Override // com.google.android.exoplayer2.x_2.b_2
    public final void X() {
    }

    @Override // com.google.android.exoplayer2.x_2.b_2
    public final void C(com.google.android.exoplayer2.x_2.a_2 cameraMotion) {
    }

    @Override // com.google.android.exoplayer2.x_2.b_2
    public final void g0() {
    }

    @Override // com.google.android.exoplayer2.x_2.b_2
    public final void p(s3.c_2 cueGroup) {
    }

    @Override // com.google.android.exoplayer2.x_2.b_2
    public final void a0(List list) {
    }

    /**
     * Forwards to onFirstFrameRendered. A null player field makes this callback throw
     * NullPointerException.
     */
    @Override // com.google.android.exoplayer2.x_2.b_2
    public final void Z() {
        player.onFirstFrameRendered();
    }

    @Override // com.google.android.exoplayer2.x_2.b_2
    public final void I(int windowIndex, com.google.android.exoplayer2.q_2 mediaPeriodId) {
    }

    @Override // com.google.android.exoplayer2.x_2.b_2
    public final void j0(com.google.android.exoplayer2.w metadata) {
    }

    @Override // com.google.android.exoplayer2.x_2.b_2
    public final void D(int windowIndex, boolean isRunning) {
    }

    @Override // com.google.android.exoplayer2.x_2.b_2
    public final void i0(int width, int height) {
    }
}
