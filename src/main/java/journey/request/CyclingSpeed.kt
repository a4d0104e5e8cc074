package journey.request

/** The traveller's speed choice, as walking and biking speeds in metres per second (null: the server's default). */
enum class CyclingSpeed(val walkSpeed: Float?, val bikeSpeed: Float?) {
    SLOW(0.83f, 3.1f),
    STANDARD(null, null),
    FAST(1.39f, 5.5f)
}
