package config;

/** How a speed test samples: the number of samples after which it ends. */
public class SpeedTestConfig {
    public final int maxSamples;

    public SpeedTestConfig(int maxSamples) {
        this.maxSamples = maxSamples;
    }
}
