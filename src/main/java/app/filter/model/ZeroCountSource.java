/*
 * CountSource whose count() always returns 0 and keeps no state.
 */
package app.filter.model;

public final class ZeroCountSource extends CountSource {
    @Override
    public final int count() {
        return 0;
    }
}
