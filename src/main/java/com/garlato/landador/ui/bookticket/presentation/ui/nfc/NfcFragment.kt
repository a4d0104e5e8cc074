/*
 * Base for the NFC screens. It adds one helper that replaces the current screen with the error
 * screen for a given failure code, using the parent fragment manager.
 */
package com.garlato.landador.ui.bookticket.presentation.ui.nfc

import android.view.View
import com.garlato.landador.sdk.engine.toolbox.io.FailureCode
import com.garlato.landador.ui.bookticket.core.navigateTo
import com.garlato.landador.ui.bookticket.core.base.BookTicketBaseFragment
import com.garlato.landador.ui.bookticket.presentation.ui.nfc.error.NfcErrorFragment

abstract class NfcFragment : BookTicketBaseFragment() {

    internal fun navigateToError(code: FailureCode?): Int {
        // The cast of view throws if it is null, so call this only while the fragment's view
        // exists. The result is whatever navigateTo returns.
        return parentFragmentManager.navigateTo(
            view = view as View,
            fragment = NfcErrorFragment.newInstance(code),
            tag = NfcErrorFragment.TAG
        )
    }
}
