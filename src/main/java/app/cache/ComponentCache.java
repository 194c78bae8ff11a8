/*
 * Pairs a Firebase Provider of AnalyticsConnector with a raw HashMap that starts empty;
 * RatingBundleParser.create builds one by pulling both constructor arguments from a
 * ComponentContainer.
 */
package app.cache;

import android.content.Context;

import com.google.firebase.analytics.connector.AnalyticsConnector;
import com.google.firebase.inject.Provider;

import java.util.HashMap;

/**
 * Holds a provider for AnalyticsConnector plus a map of instances.
 */
public final class ComponentCache {

    public final HashMap instances = new HashMap<>();

    public final Provider<AnalyticsConnector> connectorProvider;

    public ComponentCache(Context context, Provider<AnalyticsConnector> connectorProvider) {
        this.connectorProvider = connectorProvider;
    }
}
