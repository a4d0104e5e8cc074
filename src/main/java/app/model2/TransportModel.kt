/*
 * Describes one mode of transport as a commercial mode, a physical mode id and its lines, with
 * value-style equals, hashCode and toString over those three fields.
 */
package app.model2

class TransportModel (
    val commercialMode: String,
    val physicalModeId: String,
    val lines: List<LineModel>
) {

    override fun equals(other: Any?): Boolean {
        if(this === other) return true

        if (other !is TransportModel) return false

        if (this.commercialMode != other.commercialMode) return false

        if (this.physicalModeId != other.physicalModeId) return false

        // List equality goes element by element in order through each LineModel's equals, so the
        // same lines in another order do not match.
        if (this.lines != other.lines) return false

        return true
    }

    override fun hashCode(): Int {
        var h = commercialMode.hashCode()

        h = 31 * h + physicalModeId.hashCode()
        h = 31 * h + lines.hashCode()

        return h
    }

    override fun toString(): String {
        val b = StringBuilder("TransportModel")
        b.append("(commercialMode=").append(commercialMode)
        b.append(", physicalModeId=").append(physicalModeId)
        b.append(", lines=").append(lines)
        b.append(")")

        return b.toString()
    }

}
