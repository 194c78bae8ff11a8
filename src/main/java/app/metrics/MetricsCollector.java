/*
 * Holds the config that collection runs with, in a volatile field that starts as a default Config
 * until one is set.
 */
package app.metrics;

import app.model.Config;

/** Holds the config that collection runs with; EnableCollectionCommand hands it the current one. */
public class MetricsCollector {
    private volatile Config config = new Config();

    public void setConfig(Config config) {
        this.config = config;
    }

    public Config getConfig() {
        return config;
    }
}
