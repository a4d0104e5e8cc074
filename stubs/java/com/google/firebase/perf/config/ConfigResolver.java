/*
 * Stand-in for com.google.firebase.perf.config.ConfigResolver (Firebase Performance Monitoring,
 * not served here). Only the member the app's provider switch (app.service.ServiceFactory) calls:
 * the one shared instance.
 */
package com.google.firebase.perf.config;

public final class ConfigResolver {
    private static ConfigResolver instance;

    private ConfigResolver() {
    }

    public static synchronized ConfigResolver getInstance() {
        if (instance == null) {
            instance = new ConfigResolver();
        }
        return instance;
    }
}
