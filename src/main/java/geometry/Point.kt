package geometry

/**
 * Equality is overridden by hand, not left to the generated data class version.
 */
data class Point (@JvmField val x: Double, @JvmField val y: Double) {
    // Coordinates are compared with primitive equality (NaN never equal, 0.0 equals -0.0)
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Null and objects of any other runtime class are never equal.
        if (javaClass != other?.javaClass) return false
        other as Point
        return x == other.x && y == other.y
    }

    // Adding 0.0 maps -0.0 to 0.0 so points that compare equal share a hash code
    override fun hashCode(): Int {
        return 31 * (x + 0.0).hashCode() + (y + 0.0).hashCode()
    }
}
