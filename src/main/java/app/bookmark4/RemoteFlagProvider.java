package app.bookmark4;

import com.google.android.gms.internal.measurement.b7_2;
import com.google.android.gms.internal.measurement.z6_2;

import journey.FlagRegistry;
import journey.Lifecycle;

import java.util.List;

/**
 * Lifecycle provider whose load returns a non-null Long and whose getInstance hands out one shared
 * LandadorModuleRegistry.
 */
public final class RemoteFlagProvider implements Lifecycle {

    public static final RemoteFlagProvider INSTANCE = new RemoteFlagProvider();

    @Override
    public Object load() {
        // Touches the flag registry before the value is read.
        List flags = FlagRegistry.entries;
        z6_2.s.get();
        Long value = (Long) b7_2.Z.b();
        // Throws NullPointerException when the value read is null, so load never returns null.
        value.getClass();
        return value;
    }

    /**
     * Creates the registry on the first call and returns the same one on every later call.
     */
    public synchronized LandadorModuleRegistry getInstance() {
        synchronized (LandadorModuleRegistry.class) {
            LandadorModuleRegistry registry = LandadorModuleRegistry.instance;
            if (registry == null) {
                registry = new LandadorModuleRegistry();
            }

            LandadorModuleRegistry.instance = registry;
            return registry;
        }
    }
}
