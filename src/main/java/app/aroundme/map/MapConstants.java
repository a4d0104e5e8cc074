/*
 * Holds one shared Registry, created when the class is initialised.
 */
package app.aroundme.map;

import registry.Registry;

public abstract class MapConstants {
    public static final Registry registry = new Registry();
}
