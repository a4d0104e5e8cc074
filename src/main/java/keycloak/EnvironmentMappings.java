/*
 * Builds an int table once, at class load, for switch statements over Environment values. Each
 * slot is indexed by ordinal: ordinal 0 maps to 1 and ordinal 1 to 2.
 */
package keycloak;

import app.journey.config.Environment;

/** Lookup from {@link Environment} ordinals to switch branch numbers. */
public abstract class EnvironmentMappings {
    public static final int[] $SwitchMap$keycloak$Environment;

    static {
        int[] mapping = new int[Environment.values().length];
        // The NoSuchFieldError guard leaves a slot at 0, the value matching no numbered branch,
        // rather than failing initialization.
        try {
            Environment environment = Environment.PROD;
            mapping[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            Environment environment = Environment.PROD;
            mapping[1] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$keycloak$Environment = mapping;
    }
}
