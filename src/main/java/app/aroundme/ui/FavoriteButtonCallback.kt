/*
 * Drives a stop-and-line favourite button for a timetable fragment, with the argument order of the
 * public constructor choosing the mode. Mode 0 handles a tap: given whether the line is currently
 * a favourite, it asks the view model to remove it or to add it with full stop and line details,
 * then flips the star icon. Mode 1 only shows a given favourite state, setting both the icon and a
 * spoken description built from the fragment's accessibility text.
 */
package app.aroundme.ui

import androidx.appcompat.widget.AppCompatImageButton
import app.helpers.formatHexColor
import app.params.StopAreaDetails
import app.params.StopAreaLineParams
import com.valratix.mobi.R
import usecase.dragSafe

class FavoriteButtonCallback private constructor(
    val mode: Int,
    val button: AppCompatImageButton,
    val fragment: TimetableFragment,
) : (Any?) -> Any? {

    /**
     * Passing the button first selects mode 1, which shows the state only.
     */
    constructor(button: AppCompatImageButton, fragment: TimetableFragment) : this(
        mode = 1,
        button = button,
        fragment = fragment
    )

    /**
     * Passing the fragment first selects mode 0, which toggles the favourite.
     */
    constructor(fragment: TimetableFragment, button: AppCompatImageButton) : this(
        mode = 0,
        button = button,
        fragment = fragment
    )


    override fun invoke(p1: Any?): Any? = when (mode) {
        0 -> {
            with(button) {
                // p1 must be a non-null Boolean. True means the line is already a favourite, so
                // this tap removes it.
                if (p1 as Boolean) {
                    fragment.run {
                        dragSafe(viewModel.favoriteRemoval, StopAreaLineParams(
                            stationModel.id,
                            lineModel.id), null, 6)
                    }
                    // The icon switches right after dragSafe is called, and nothing here checks
                    // that call's outcome.
                    setImageResource(R.drawable.landador_ic_star_empty)
                } else {
                    fragment.run {
                        // Colours go through formatHexColor, and a line without a network sends
                        // empty strings for the network id and name.
                        dragSafe(viewModel.favoriteAddition, StopAreaDetails(
                            stationModel.id,
                            stationModel.coords,
                            stationModel.name,
                            lineModel.id,
                            lineModel.code,
                            lineModel.color.formatHexColor(),
                            lineModel.textColor.formatHexColor(),
                            lineModel.commercialModeId,
                            lineModel.commercialModeName,
                            lineModel.physicalModeId,
                            lineModel.network?.id.orEmpty(),
                            lineModel.network?.defaultName.orEmpty()), null, 6)
                    }
                    setImageResource(R.drawable.landador_ic_star)
                }
            }
        }
        else ->{
            with(button) {
                // Unlike mode 0, true here means "is a favourite", so it shows the filled star and
                // a "remove" description.
                if (p1 as Boolean) {
                    contentDescription =
                        context.getString(
                            R.string.accessibility_remove_from_favorites,
                            fragment.getAccessibilityDescription(context)
                        )

                    setImageResource(R.drawable.landador_ic_star)
                } else {
                    contentDescription =
                        context.getString(
                            R.string.accessibility_add_to_favorites,
                            fragment.getAccessibilityDescription(context)
                        )

                    setImageResource(R.drawable.landador_ic_star_empty)
                }
            }
        }
    }
}
