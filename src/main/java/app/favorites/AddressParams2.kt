/*
 * Holds the nine fields of one favorite address with value semantics. equals compares every field,
 * and hashCode combines the same fields, so equal instances always hash alike. toString prints
 * each field under the prefix "Params".
 */
package app.favorites

class AddressParams2(
        val databaseId: Long,
        val id: String,
        val label: String,
        val name: String,
        val houseNumber: Int,
        val roadName: String,
        val postalCode: String,
        val city: String,
        val type: String
) {
    override fun toString(): String {
        return "Params(databaseId=$databaseId, " +
                "id=$id, " +
                "label=$label, " +
                "name=$name, " +
                "houseNumber=$houseNumber, " +
                "roadName=$roadName, " +
                "postalCode=$postalCode, " +
                "city=$city, type=$type)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AddressParams2) return false
        if (databaseId != other.databaseId) return false
        if (id != other.id) return false
        if (label != other.label) return false
        if (name != other.name) return false
        if (houseNumber != other.houseNumber) return false
        if (roadName != other.roadName) return false
        if (postalCode != other.postalCode) return false
        if (city != other.city) return false
        if (type != other.type) return false
        return true
    }

    override fun hashCode(): Int {
        // The 64-bit databaseId is folded into 32 bits by xoring its high half into its low half,
        // e.g. 0x1_00000002 becomes 0x1_00000003, which toInt truncates to 3.
        var hash = (databaseId xor databaseId.ushr(32)).toInt() * 31
        hash = (hash + id.hashCode()) * 31
        hash = (hash + label.hashCode()) * 31
        hash = (hash + name.hashCode()) * 31
        // houseNumber is already an Int, so it is added as is, with no hashCode call.
        hash = (hash + houseNumber) * 31
        hash = (hash + roadName.hashCode()) * 31
        hash = (hash + postalCode.hashCode()) * 31
        hash = (hash + city.hashCode()) * 31
        // The last field is added but not multiplied by 31, which ends the running combination.
        hash = (hash + type.hashCode())
        return hash
    }
}
