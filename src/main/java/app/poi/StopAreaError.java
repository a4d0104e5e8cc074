/*
 * A Failure for a stop-area fetch, with its reason fixed at construction.
 */
package app.poi;

import landador.io.Failure;

public final class StopAreaError extends Failure {
    public StopAreaError() {
        setReason("unable to fetch stop areas");
    }
}
