/*
 * Returns a new empty list each call; the controller is only checked for null.
 */
package app.player;

import java.util.ArrayList;
import java.util.Objects;

public final class ListFactory {
    public static ArrayList createList(PlaybackController player) {
        Objects.requireNonNull(player);
        return new ArrayList();
    }
}
