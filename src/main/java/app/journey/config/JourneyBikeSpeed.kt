/*
 * Holds optional fast and slow bike speeds as nullable floats.
 */
package app.journey.config

data class JourneyBikeSpeed(val fast: Float?, val slow: Float?)
