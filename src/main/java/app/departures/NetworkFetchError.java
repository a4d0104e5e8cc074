/*
 * Failure subtype that adds no state; only its type tells it apart.
 */
package app.departures;

import landador.io.Failure;

public final class NetworkFetchError extends Failure {
}
