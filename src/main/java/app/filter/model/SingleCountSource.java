/*
 * CountProvider whose count() always returns 1 and keeps no state.
 */
package app.filter.model;

public final class SingleCountSource extends CountProvider {
    @Override
    public final int count() {
        return 1;
    }
}
