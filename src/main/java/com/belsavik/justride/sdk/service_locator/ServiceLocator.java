/*
 * Keeps each object passed to the constructor under its exact runtime class and returns it, cast,
 * when asked for by that class.
 */
package com.belsavik.justride.sdk.service_locator;

import java.util.HashMap;
import java.util.Map;

/** The SDK's shared objects, each found by its class. */
public class ServiceLocator {

    private final Map<Class<?>, Object> instances = new HashMap<>();

    public ServiceLocator(final Object... instances) {
        for (Object instance : instances) {
            // Asking by an interface or superclass finds nothing and throws IllegalStateException;
            // of two objects of one class, the later one wins.
            this.instances.put(instance.getClass(), instance);
        }
    }

    public <T> T get(final Class<T> type) {
        Object instance = instances.get(type);
        if (instance == null) {
            throw new IllegalStateException("nothing of " + type.getName() + " in the SDK's service locator");
        }
        return type.cast(instance);
    }
}
