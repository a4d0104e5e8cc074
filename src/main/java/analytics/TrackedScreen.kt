package analytics

/**
 * A screen an analytics event is logged for; each module's screen enum implements it.
 */
interface TrackedScreen
