/*
 * Wraps an optional database id as a value object whose equality, hash and text form depend only
 * on that id.
 */
package app.params

class DatabaseIdParams(val databaseId: Int?) {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is DatabaseIdParams) {
            return false
        }
        if (databaseId != other.databaseId) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        // A null id hashes to 0, so two params with null ids are equal and share a hash.
        return  databaseId?.hashCode()?: 0
    }

    override fun toString(): String {
        return "Params(databaseId=$databaseId)"
    }

}
