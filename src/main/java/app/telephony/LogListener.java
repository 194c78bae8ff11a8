/*
 * A bare callback for each logged line; it carries none of the line.
 */
package app.telephony;

/** Told of each line that AppLogger logs. */
public interface LogListener {
    void onLog();
}
