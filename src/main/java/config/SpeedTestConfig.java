/*
 * Holds a speed test's sample count as a final field. When built with no arguments, it also holds
 * a set of mutable public fields that other code fills in one by one. Nothing here checks or
 * defaults those settings fields, so each keeps Java's default of 0, false or null until it is
 * assigned.
 */
package config;

import java.util.ArrayList;

import speedtest.TestProfile;

/**
 * How a speed test samples: the number of samples after which it ends. Made with no arguments, it
 * holds the settings that SettingsMapper maps from a settings file instead.
 */
public class SpeedTestConfig {
    /**
     * Fixed at construction; the no-argument constructor sets it to 0.
     */
    public final int maxSamples;

    public int settingsVersion;
    public int cacheDuration;
    public int retryAttempts;
    public int retryDelay;
    public TestProfile speedTestType;
    public String identifier;
    public String bundleId;
    public String url;
    public String reportsUrl;
    public String ndkReportsUrl;
    public boolean updateRequired;
    public boolean crashReporting;
    public int exceptionThreshold;
    public int minDelay;
    public boolean onboarding;
    public int sampleRate;
    public String displayVersion;
    public String appVersion;
    public int sessionDuration;
    public int maxCustomExceptions;
    public int logBufferSize;
    /**
     * These lists stay null until assigned, so code that reads them must handle null.
     */
    public ArrayList<IntPair> featureTags;
    public ArrayList<IntPair> featureNames;
    public ArrayList<IntPair> featureLabels;
    public boolean feature0;
    public boolean feature1;
    public boolean feature2;
    public boolean feature3;
    public boolean feature8;
    public boolean feature13;

    public SpeedTestConfig() {
        // Delegates to the other constructor so that maxSamples is always assigned, here to 0.
        this(0);
    }

    public SpeedTestConfig(int maxSamples) {
        this.maxSamples = maxSamples;
    }
}
