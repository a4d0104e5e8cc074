/*
 * Holds one shared float constant, WIDTH, fixed at 304.
 */
package app.base;

public abstract class Dimens {
    public static final float WIDTH = (float)304;
}
