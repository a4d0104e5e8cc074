/*
 * Describes a line by its id and code, two UiColors (color and textColor), commercial and physical
 * mode ids, network id and name, a path list, optional opening and closing times, and an open
 * flag. All thirteen fields are val, and equals compares every one of them. hashCode folds the
 * same fields in declaration order through combine and RequestFactory.hashWith. toString writes
 * every field and hands the final isOpen value and the closing parenthesis to
 * StringFormat2.appendBooleanAndFinish.
 */
package app.model2

import app.aroundme.RequestFactory
import app.ui.color.UiColor
import textutil.StringFormat2
import org.joda.time.DateTime
import app.util2.appendPair
import app.util2.combine

class LineModel(
    val id: String,
    val code: String,
    val color: UiColor,
    val textColor: UiColor,
    val commercialModeId: String,
    val commercialModeName: String,
    val linePath: List<*>,
    val physicalModeId: String,
    val networkId: String,
    val networkName: String,
    val closingTime: DateTime?,
    val openingTime: DateTime?,
    val isOpen: Boolean
) {
    override fun equals(other: Any?): Boolean {
        return if (this !== other) {
            other is LineModel && this.id == other.id && this.code == other.code && this.color == other.color && this.textColor == other.textColor && this.commercialModeId == other.commercialModeId && this.commercialModeName == other.commercialModeName && this.linePath == other.linePath && this.physicalModeId == other.physicalModeId && this.networkId == other.networkId && this.networkName == other.networkName && this.closingTime == other.closingTime && this.openingTime == other.openingTime && this.isOpen == other.isOpen
        } else true
    }

    override fun hashCode(): Int {
        val open = this.isOpen
        // The nullable times are read into locals and contribute 0 to the hash when absent.
        val closing = this.closingTime
        val opening = this.openingTime
        // Folding order is id, code, color, textColor, the two commercial-mode strings, linePath
        // via hashWith, physicalModeId, networkId and networkName, then closing and opening times
        // and isOpen as 1231 or 1237.
        return ((((combine(combine(combine(RequestFactory.hashWith(
                        combine(combine((this.textColor.hashCode() + (combine(this.id.hashCode() * 31, 31, this.code) + this.color.hashCode()) * 31) * 31, 31, this.commercialModeId), 31, this.commercialModeName), 31, this.linePath
                    ), 31, this.physicalModeId), 31, this.networkId), 31, this.networkName) + (closing?.hashCode() ?: 0)) * 31) + (opening?.hashCode()
            ?: 0)) * 31) + (if (open) 1231 else 1237)
    }

    override fun toString(): String {
        val closingTime = this.closingTime
        val openingTime = this.openingTime
        val open = this.isOpen
        val builder = StringBuilder("LineModel(id=")
        builder.append(this.id)
        builder.append(", code=")
        builder.append(this.code)
        builder.append(", color=")
        builder.append(this.color)
        builder.append(", textColor=")
        builder.append(this.textColor)
        builder.append(", commercialModeId=")
        appendPair(builder, this.commercialModeId, ", commercialModeName=", this.commercialModeName, ", linePath=")
        builder.append(this.linePath)
        builder.append(", physicalModeId=")
        builder.append(this.physicalModeId)
        builder.append(", networkId=")
        appendPair(builder, this.networkId, ", networkName=", this.networkName, ", closingTime=")
        builder.append(closingTime)
        builder.append(", openingTime=")
        builder.append(openingTime)
        builder.append(", isOpen=")
        // The helper receives the builder, isOpen and ")", and its return value is this method's
        // result.
        return StringFormat2.appendBooleanAndFinish(builder, open, ")")
    }
}
