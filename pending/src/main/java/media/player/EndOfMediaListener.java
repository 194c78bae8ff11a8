package media.player;

import com.google.android.exoplayer2.f0_2;
import com.google.android.exoplayer2.g0;
import com.google.android.exoplayer2.q_2;
import com.google.android.exoplayer2.r_2;
import com.google.android.exoplayer2.w;
import com.google.android.exoplayer2.x_2;

import audio.AudioAttributes;

import dispatch.VideoSize;

import metadata.Metadata;

import playback.PlayerCallback;

import text.CueGroup;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Reacts only to Z by running the callback; every other player event is ignored.
 */
public final class EndOfMediaListener implements x_2.b_2 {
    public final Function0<Unit> callback;

    /**
     * The field is a Function0, so this assignment compiles only because PlayerCallback is a
     * Function0 of Unit.
     */
    public EndOfMediaListener(PlayerCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void Z() {
        // Runs on every Z event, and repeats are not filtered.
        this.callback.invoke();
    }

    @Override
    public final void A(g0 trackGroups) {
    }

    @Override
    public final void i(Metadata metadata) {
    }

    @Override
    public final void B(boolean isEnabled) {
    }

    @Override
    public final void Y(int playbackState) {
    }

    @Override
    public final void C(x_2.a_2 commands) {
    }

    @Override
    public final void W() {
    }

    @Override
    public final void t(VideoSize videoSize) {
    }

    @Override
    public final void w(int value) {
    }

    @Override
    public final void g0() {
    }

    @Override
    public final void z(com.google.android.exoplayer2.j_2 error) {
    }

    @Override
    public final void f0(com.google.android.exoplayer2.j_2 error) {
    }

    @Override
    public final void h0(com.google.android.exoplayer2.trackselection.c_2 trackSelectionParameters) {
    }

    @Override
    public final void i0(int width, int height) {
    }

    @Override
    public final void j0(w playbackParameters) {
    }

    @Override
    public final void p(CueGroup cueGroup) {
    }

    @Override
    public final void X() {
    }

    @Override
    public final void a0(List list) {
    }

    @Override
    public final void o0(r_2 playbackParameters) {
    }

    @Override
    public final void D(int reason, boolean enabled) {
    }

    @Override
    public final void M(int reason, x_2.c_2 oldPosition, x_2.c_2 newPosition) {
    }

    @Override
    public final void q0(boolean playWhenReady) {
    }

    @Override
    public final void I(int reason, q_2 mediaItem) {
    }

    @Override
    public final void k(boolean isShuffleModeEnabled) {
    }

    @Override
    public final void E(f0_2 timeline, int reason) {
    }

    @Override
    public final void G(int repeatMode) {
    }

    @Override
    public final void Q(boolean isLoading) {
    }

    @Override
    public final void d0(int playbackState, boolean playWhenReady) {
    }

    @Override
    public final void J(int value) {
    }

    @Override
    public final void x(AudioAttributes audioAttributes) {
    }

    @Override
    public final void O(r_2 playbackParameters) {
    }

    @Override
    public final void F(float volume) {
    }
}
