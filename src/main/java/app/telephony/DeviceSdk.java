package app.telephony;

import android.os.Build;

/**
 * The device's Android version, asked through one object so callers can be given another one.
 */
public class DeviceSdk {
    public boolean isAtLeastApi18() { return Build.VERSION.SDK_INT >= 18; }
    public boolean isAtLeastApi21() { return Build.VERSION.SDK_INT >= 21; }
    public boolean isAtLeastApi23() { return Build.VERSION.SDK_INT >= 23; }
    public boolean isAtLeastApi24() { return Build.VERSION.SDK_INT >= 24; }
    public boolean isAtLeastApi26() { return Build.VERSION.SDK_INT >= 26; }
    public boolean isAtLeastApi28() { return Build.VERSION.SDK_INT >= 28; }
    public boolean isAtLeastApi29() { return Build.VERSION.SDK_INT >= 29; }
    public boolean isAtLeastApi30() { return Build.VERSION.SDK_INT >= 30; }
    public boolean isAtLeastApi31() { return Build.VERSION.SDK_INT >= 31; }
    public boolean isAtLeastApi33() { return Build.VERSION.SDK_INT >= 33; }
    public boolean isAtLeastApi34() { return Build.VERSION.SDK_INT >= 34; }

    public String getReleaseVersion() { return Build.VERSION.RELEASE; }

    public int getSdkVersion() { return Build.VERSION.SDK_INT; }
}
