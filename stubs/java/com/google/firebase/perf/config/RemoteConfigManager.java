/*
 * Stand-in for com.google.firebase.perf.config.RemoteConfigManager (Firebase Performance
 * Monitoring, not served here). Only the member the app's provider switch (app.service.ServiceFactory)
 * calls: the one shared instance, which holds no remote values.
 */
package com.google.firebase.perf.config;

public final class RemoteConfigManager {
    private static final RemoteConfigManager INSTANCE = new RemoteConfigManager();

    private RemoteConfigManager() {
    }

    public static RemoteConfigManager getInstance() {
        return INSTANCE;
    }
}
