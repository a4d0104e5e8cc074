/*
 * A Failure for a stop-point fetch, with its reason fixed at construction.
 */
package app.poi;

import landador.io.Failure;

public final class StopPointError extends Failure {
    public StopPointError() {
        setReason("unable to fetch stop points");
    }
}
