package app.alerts2

import app.account.auth.AccountViewModel
import app.account.auth.ErrorType
import app.address.AuthStatus
import com.valratix.mobi.presentation.ui.account.QualanixAccountActivity

/**
 * The account activity's answer to each sign-in state: signed in shows the account fragment,
 * otherwise the authentication error with its retry. [type] is kept as its caller gives it.
 */
class StateCallback(val type: Int, val activity: QualanixAccountActivity, val viewModel: AccountViewModel) :
    (AuthStatus) -> Unit {
    override fun invoke(status: AuthStatus) {
        if (status == AuthStatus.CONNECTED) activity.showAccountFragment() else activity.showError(ErrorType.AUTHENTICATION)
    }
}
