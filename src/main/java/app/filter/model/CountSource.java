/*
 * Separate abstract base with the same single count() contract as CountProvider.
 */
package app.filter.model;

public abstract class CountSource {
    public abstract int count();
}
