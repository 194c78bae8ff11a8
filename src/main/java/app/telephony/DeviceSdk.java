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

    public boolean isAtLeastApi18() { return sdkInt >= 18; }
    public boolean isAtLeastApi21() { return sdkInt >= 21; }
    public boolean isAtLeastApi23() { return sdkInt >= 23; }
    public boolean isAtLeastApi24() { return sdkInt >= 24; }
    public boolean isAtLeastApi26() { return sdkInt >= 26; }
    public boolean isAtLeastApi28() { return sdkInt >= 28; }
    public boolean isAtLeastApi29() { return sdkInt >= 29; }
    public boolean isAtLeastApi30() { return sdkInt >= 30; }
    public boolean isAtLeastApi31() { return sdkInt >= 31; }
    public boolean isAtLeastApi33() { return sdkInt >= 33; }
    public boolean isAtLeastApi34() { return sdkInt >= 34; }

    public String getReleaseVersion() { return Build.VERSION.RELEASE; }

    public int getSdkVersion() { return sdkInt; }

    /** From API 31 reading the call state needs READ_PHONE_STATE. */
    public boolean getRequiresPhoneStatePermission() { return sdkInt >= 31; }

    public boolean isCellInfoWcdmaSupported() { return sdkInt >= 18; }
}
