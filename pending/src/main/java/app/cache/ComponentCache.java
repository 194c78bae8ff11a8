package app.cache;

import android.content.Context;

import connector.Connector;

import inject.Provider;

import java.util.HashMap;

/**
 * Holds a provider for Connector plus a map of instances.
 */
public final class ComponentCache {

    public final HashMap instances = new HashMap<>();

    public final Provider<Connector> connectorProvider;

    /**
     * The context argument is accepted but not kept.
     */
    public ComponentCache(Context context, Provider<Connector> connectorProvider) {
        this.connectorProvider = connectorProvider;
    }
}
