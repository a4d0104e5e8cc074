/*
 * Builds the spoken accessibility text for one journey section, and each instance is used directly
 * as a function from SectionModel to String. It picks a mode label and builds a base line label
 * through DisplayHelpers. It then adds a mode-specific phrase for walking, car and ridesharing
 * sections, and the constructor flags and count decide which phrases appear.
 */
package accessibility

import android.content.Context
import app.journey.config.JourneyConfiguration
import app.journey.model.SectionModel
import text.StringUtils
import app.transport.TransportMode
import com.google.android.gms.internal.measurement.DisplayHelpers
import com.valratix.mobi.R

class JourneySummaryText(
    private val context: Context,
    private val labelResolver: JourneyConfiguration,
    private val includeDuration: Boolean,
    private val includeCarPark: Boolean,
    private val ridesharingCount: Int
) : (SectionModel) -> String {

    override fun invoke(section: SectionModel): String {
        // Destructuring is positional by componentN, so reordering SectionModel's properties would
        // silently change which values land here.
        val (mode, type, commercialModeId, _, _, code, disruptionLevel) = section
        val modeName = labelResolver.getModeName(commercialModeId)
        // When the configured name for the commercial mode is blank, the label falls back to one
        // derived from the transport mode id.
        val sectionModeString = if (StringUtils.isBlank(modeName)) DisplayHelpers.modeLabel(context, mode.id) else modeName
        // When includeDuration is false, -1 is passed in place of disruptionLevel.
        val itemName = DisplayHelpers.spokenLineLabel(context, mode, type, sectionModeString, code, if (includeDuration) disruptionLevel else -1)
        return when (section.mode) {
            TransportMode.WALKING -> {
                // Only the first character is lowercased, so the label continues the sentence, for
                // example "Walk" becomes "walk".
                val lowerCasedItemName = itemName.replaceFirstChar(Char::lowercaseChar)
                String.format(
                    "%s %s",
                    lowerCasedItemName,
                    context.getString(
                        R.string.accessibility_section_mode_walking_duration,
                        DisplayHelpers.durationText(context, section.duration, 30)
                    )
                )
            }
            TransportMode.CAR, TransportMode.CAR_NO_PARK -> {
                // The car phrase is appended for both CAR and CAR_NO_PARK, but only when
                // includeCarPark is set.
                if (includeCarPark) {
                    val lowerCasedItemName = itemName.replaceFirstChar(Char::lowercaseChar)
                    String.format(
                        "%s %s",
                        lowerCasedItemName,
                        context.getString(R.string.accessibility_journey_summary_car_zfe)
                    )
                } else {
                    itemName
                }
            }
            TransportMode.RIDESHARING -> {
                val lowerCasedItemName = itemName.replaceFirstChar(Char::lowercaseChar)
                // A count of -1 or below gives an empty phrase, so the result ends with the space
                // from the format string. A count of 2 is passed as the resource's format
                // argument.
                val ridesharingString = if (ridesharingCount > -1) {
                    context.getString(R.string.accessibility_journey_summary_ridesharing, ridesharingCount)
                } else ""

                String.format("%s %s", lowerCasedItemName, ridesharingString)
            }
            else -> itemName
        }
    }
}
