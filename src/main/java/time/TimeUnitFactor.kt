package time

/** Nanoseconds in an hour; the journey cache keeps its files 12 of them (read in milliseconds). */
const val TimeUnitFactor = 3_600_000_000_000L
