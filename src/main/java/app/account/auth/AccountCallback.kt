package app.account.auth

import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import com.valratix.mobi.presentation.ui.account.QualanixAccountActivity

/**
 * The account activity's result and insets callback: a returning page reloads the account
 * status; the system bars' insets size the status bar and bottom inset views.
 */
class AccountCallback(val activity: QualanixAccountActivity) :
    ActivityResultCallback<ActivityResult>, OnApplyWindowInsetsListener {

    override fun onActivityResult(result: ActivityResult) = activity.loadAccountStatus()

    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        activity.binding.statusBar.layoutParams.height = bars.top
        activity.binding.bottomInset.layoutParams.height = bars.bottom
        return insets
    }
}
