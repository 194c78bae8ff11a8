/*
 * Wraps an API level and answers version questions against it. The constructor with no arguments
 * uses the device's level, and the other uses a fixed level.
 */
package app.telephony;

import android.os.Build;

/**
 * The device's Android version, asked through one object so callers can be given another one.
 */
public class DeviceSdk {
    private final int sdkInt;

    public DeviceSdk() {
        this(Build.VERSION.SDK_INT);
    }

    /** Answers for the given API level instead of the device's. */
    public DeviceSdk(int sdkInt) {
        this.sdkInt = sdkInt;
    }

    /**
     * Each check is level >= threshold. For example, new DeviceSdk(30) answers true for
     * isAtLeastApi30 and false for isAtLeastApi31.
     */
    public boolean isAtLeastApi18() { return sdkInt >= Build.VERSION_CODES.JELLY_BEAN_MR2; }
    public boolean isAtLeastApi21() { return sdkInt >= Build.VERSION_CODES.LOLLIPOP; }
    public boolean isAtLeastApi23() { return sdkInt >= Build.VERSION_CODES.M; }
    public boolean isAtLeastApi24() { return sdkInt >= Build.VERSION_CODES.N; }
    public boolean isAtLeastApi26() { return sdkInt >= Build.VERSION_CODES.O; }
    public boolean isAtLeastApi28() { return sdkInt >= Build.VERSION_CODES.P; }
    public boolean isAtLeastApi29() { return sdkInt >= Build.VERSION_CODES.Q; }
    public boolean isAtLeastApi30() { return sdkInt >= Build.VERSION_CODES.R; }
    public boolean isAtLeastApi31() { return sdkInt >= Build.VERSION_CODES.S; }
    public boolean isAtLeastApi33() { return sdkInt >= Build.VERSION_CODES.TIRAMISU; }
    public boolean isAtLeastApi34() { return sdkInt >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE; }

    /**
     * Always reads the device's release string, even when this object was built with another API
     * level.
     */
    public String getReleaseVersion() { return Build.VERSION.RELEASE; }

    /**
     * Returns the stored level: the device's own, or the one given.
     */
    public int getSdkVersion() { return sdkInt; }

    /** From API 31 reading the call state needs READ_PHONE_STATE. */
    public boolean getRequiresPhoneStatePermission() { return sdkInt >= Build.VERSION_CODES.S; }

    /**
     * Uses the same threshold as isAtLeastApi18.
     */
    public boolean isCellInfoWcdmaSupported() { return sdkInt >= Build.VERSION_CODES.JELLY_BEAN_MR2; }
}
