/*
 * Lists three media delivery formats, DASH, progressive download and HLS, in that declaration
 * order.
 */
package media.player;

public enum StreamType {
    DASH, PROGRESSIVE, HLS;
}
