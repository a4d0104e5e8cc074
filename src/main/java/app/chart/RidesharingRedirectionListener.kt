/*
 * Stores the opposite of the button's checked state in the SDK prefs, so checking the button turns
 * the ridesharing redirection key off.
 */
package app.chart

import android.widget.CompoundButton
import app.journey.config.JourneySdk

class RidesharingRedirectionListener : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        JourneySdk.getInstance().prefs.putBoolean(
            "journey:key:showRidesharingRedirection",
            !isChecked
        )
    }
}
