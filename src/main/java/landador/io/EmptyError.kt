package landador.io

/**
 * Failure of a request that got no answer at all (offline, TLS failure).
 */
class EmptyError : Failure()
