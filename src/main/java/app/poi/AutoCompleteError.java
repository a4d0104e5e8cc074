/*
 * A Failure for an auto-completion fetch, with its reason fixed at construction.
 */
package app.poi;

import landador.io.Failure;

public final class AutoCompleteError extends Failure {
    public AutoCompleteError() {
        setReason("unable to fetch auto completion");
    }
}
