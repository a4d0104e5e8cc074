/*
 * Failure subtype whose reason is set to the auto-completion message when it is built.
 */
package app.departures;

import landador.io.Failure;

public final class AutoCompletionError extends Failure {
    public AutoCompletionError() {
        setReason("unable to fetch auto completion");
    }
}
