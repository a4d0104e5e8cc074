/*
 * Runs one of three fragment actions chosen by mode. Mode 0 clears the autocompletion results,
 * drops the draft and hides the apply button. Mode 1 returns the fragment's view model factory.
 * Any other mode only hides the button.
 */
package app.search

import androidx.lifecycle.ViewModelProvider
import com.valratix.mobi.R
import views.ViewUtils

class FragmentActionRunner(private val fragment: FavoriteAutoCompletionFragment,private var mode:Int): Function0<Any>{

    override fun invoke(): Any {
        when(mode) {
            0 -> {
                with(fragment.viewModel) {
                    fetchAutoCompletion("")
                    draft = null

                }
                ViewUtils.hideAnimated(fragment.getBinding().applyButton, R.anim.landador_pop_out)
            }
            1 -> {
                val factory: ViewModelProvider.Factory = fragment.viewModelFactory
                return factory
            }
            else -> ViewUtils.hideAnimated(fragment.getBinding().applyButton, R.anim.landador_pop_out)
        }
        // Every mode except 1 ends here and yields Unit.
        return Unit
}
}
