/*
 * Pairs an id with a HomeWorkType as a value type: equals compares both fields, hashCode combines
 * them and toString prints them.
 */
package app.model2

class FavoriteHomeWorkModel(id: String, type: HomeWorkType) {
    val id: String = id
    val type: HomeWorkType = type

    override fun equals(other: Any?): Boolean {
        if (this !== other) {
            if (other is FavoriteHomeWorkModel) {
                val favoriteHomeWorkModel = other
                if (this.id == favoriteHomeWorkModel.id && this.type == favoriteHomeWorkModel.type) {
                    return true
                }
            }
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        // Standard 31-multiplier mix of the id hash and the type hash, the same two fields equals
        // checks.
        return this.id.hashCode() * 31 + this.type.hashCode()
    }

    override fun toString(): String {
        val stringBuilder = StringBuilder("FavoriteHomeWorkModel(id=")
        stringBuilder.append(this.id)
        stringBuilder.append(", type=")
        stringBuilder.append(this.type)
        stringBuilder.append(')')
        return stringBuilder.toString()
    }
}
