/*
 * Abstract base with a single count() that subclasses implement to supply an int.
 */
package app.filter.model;

public abstract class CountProvider {
    public abstract int count();
}
