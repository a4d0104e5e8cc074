/*
 * A Failure for a POI fetch, with its reason fixed at construction.
 */
package app.poi;

import landador.io.Failure;

public final class PoiError extends Failure {
    public PoiError() {
        setReason("unable to fetch POIs");
    }
}
