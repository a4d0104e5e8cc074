package com.garlato.landador.sdk.data.partners.core.base

import com.garlato.landador.sdk.data.partners.Partners
import com.garlato.landador.sdk.engine.toolbox.preference.Preferences

/**
 * A partner data source. Its preferences are the encrypted ones that Partners.init opens.
 */
abstract class BaseSource {
    val prefs: Preferences.Wrap
        get() = Partners.getInstance().prefs
}
