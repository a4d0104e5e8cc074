/*
 * Holds one static, insertion-ordered, raw-typed map that every caller shares.
 */
package app.journey.config;

import java.util.LinkedHashMap;

public abstract class JourneyRegistry {
    public static final LinkedHashMap entries = new LinkedHashMap();
}
