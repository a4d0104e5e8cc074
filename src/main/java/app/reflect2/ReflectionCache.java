/*
 * Singleton with one mutable static MethodPair slot, shared by every caller in the process.
 */
package app.reflect2;

public final class ReflectionCache {
    public static final ReflectionCache INSTANCE = new ReflectionCache();
    public static MethodPair methods;
}
