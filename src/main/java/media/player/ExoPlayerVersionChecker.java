/*
 * Inspects the ExoPlayer on the classpath: its version code, whether it is older than 2.16, and
 * whether the DASH and HLS modules are present. Each module is found by reflecting on a known
 * class from it. The log helpers write these findings under this class's tag.
 */
package media.player;

import app.telephony.AppLogger;
import com.google.android.exoplayer2.ExoPlayerLibraryInfo;

/** What the app's ExoPlayer is: its version, and whether its DASH and HLS modules are there. */
public final class ExoPlayerVersionChecker {
    /**
     * The class is looked up by name, so a missing module shows up as a caught
     * ClassNotFoundException rather than a failure at link time.
     */
    private static final String DASH = "com.google.android.exoplayer2.source.dash.DashMediaSource";
    private static final String HLS = "com.google.android.exoplayer2.source.hls.HlsMediaSource";

    /** The version as an integer, three digits a component: 2.19.1 is 2019001. */
    public static int getVersionCode() {
        return ExoPlayerLibraryInfo.VERSION_INT;
    }

    /** Versions before 2.16 build their player as a SimpleExoPlayer. */
    public static boolean isLegacyVersion() {
        // 2.15.1 gives 2015001, which is below 2016000, so it counts as legacy; 2.16.0 gives
        // exactly 2016000 and does not.
        return getVersionCode() < 2016000;
    }

    /**
     * Checks declared methods only, not inherited ones, and matches on the name alone, so any
     * overload counts.
     */
    public static boolean hasMethod(String className, String method) {
        // A class that is missing or fails to load or link gives false instead of an error.
        try {
            for (java.lang.reflect.Method each : Class.forName(className).getDeclaredMethods()) {
                if (each.getName().equals(method)) {
                    return true;
                }
            }
        } catch (ClassNotFoundException | LinkageError e) {
            return false;
        }
        return false;
    }

    public static boolean hasField(String className, String field) {
        try {
            // getDeclaredField throws NoSuchFieldException when the field is absent or only
            // inherited, and that gives false.
            Class.forName(className).getDeclaredField(field);
            return true;
        } catch (ClassNotFoundException | NoSuchFieldException | LinkageError e) {
            return false;
        }
    }

    public static boolean hasDashSupport() {
        // A field of the DASH source class serves as the probe, so the answer is false when either
        // the class or the field is absent.
        return hasField(DASH, "DEFAULT_MEDIA_ID");
    }

    public static void logIncompatibleVersion() {
        AppLogger.log("ExoPlayer " + ExoPlayerLibraryInfo.VERSION + " does not match its modules", "ExoPlayerVersionChecker");
    }

    public static void logDashModule() {
        AppLogger.log("DASH module: " + new ExoPlayerVersionChecker().versionDash(), "ExoPlayerVersionChecker");
    }

    public static void logHlsModule() {
        AppLogger.log("HLS module: " + new ExoPlayerVersionChecker().versionHls(), "ExoPlayerVersionChecker");
    }

    /** The DASH module's version: the library's when the module is there, else empty. */
    public String versionDash() {
        // Reports the core library's version string for the module; the module's own version is
        // never read.
        return hasDashSupport() ? ExoPlayerLibraryInfo.VERSION : "";
    }

    public String versionHls() {
        return hasField(HLS, "METADATA_TYPE_ID3") ? ExoPlayerLibraryInfo.VERSION : "";
    }
}
