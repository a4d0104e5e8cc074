/*
 * Shows a bottom sheet of actions for a favourite station. onCreateView registers a fragment
 * result listener on the parent fragment manager, inflates the layout and wraps its five required
 * buttons in a ButtonPanelBinding kept in androidDataBinding. onViewCreated then sets typefaces
 * and DirectionClickListener handlers numbered 0 to 4 on those buttons, and hides two of them when
 * the goFromGoTo feature is off. The binding exists only from onCreateView to onDestroyView, and
 * the rest of the class reaches it through the binding getter.
 */
package app.dispatch

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import fonts.FontFamily
import fonts.FontWeight
import app.base.BaseBottomSheetDialogFragment
import androidx.viewbinding.ViewBindings
import views.ViewUtils
import bindings.ButtonPanelBinding
import com.google.android.material.button.MaterialButton
import com.valratix.mobi.R

class FavoriteStationModalFragment : BaseBottomSheetDialogFragment() {

    /**
     * Non-null only between a successful onCreateView and onDestroyView; the binding property
     * reads it through a cast.
     */
    var androidDataBinding: ButtonPanelBinding? = null

    /**
     * All three callbacks start as no-op lambdas, so invoking one before a caller assigns it does
     * nothing.
     */
    var cancelAction: () -> Any? = {}
    var itemClickListener: (Any?) -> Any? = {}
    var dismissAction: () -> Any? = {}

    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, savedInstanceState: Bundle?): View {
        // With this fragment as lifecycle owner, results are only delivered while it is at least
        // STARTED, and the listener is removed when it is destroyed.
        parentFragmentManager.setFragmentResultListener(
            "journey:tag:FavoriteStationModalBottomSheetDialogFragment",
            this,
            DispatchResultListener(this, 1)
        )
        val view = inflater.inflate(
            R.layout.landador_schedule_fragment_bottom_sheet_dialog_favorite_station_modal,
            group,
            false
        )
        // id always holds the last ID looked up, so if a lookup returns null the exception below
        // names that view; each later lookup runs only when all earlier ones found their view.
        var id = R.id.image_button_bottom_sheet_dialog_favorite_station_modal_close
        val closeButton = ViewBindings.findChildViewById<View>(view, id) as AppCompatImageButton?
        if (closeButton != null) {
            id = R.id.material_button_bottom_sheet_dialog_favorite_station_modal_delete
            val deleteButton = ViewBindings.findChildViewById<View>(view, id) as MaterialButton?
            if (deleteButton != null) {
                id = R.id.material_button_bottom_sheet_dialog_favorite_station_modal_go_from
                val goFromButton = ViewBindings.findChildViewById<View>(view, id) as MaterialButton?
                if (goFromButton != null) {
                    id = R.id.material_button_bottom_sheet_dialog_favorite_station_modal_go_to
                    val goToButton = ViewBindings.findChildViewById<View>(view, id) as MaterialButton?
                    if (goToButton != null) {
                        id = R.id.material_button_bottom_sheet_dialog_favorite_station_modal_see_all_schedule
                        val seeAllScheduleButton = ViewBindings.findChildViewById<View>(view, id) as MaterialButton?
                        if (seeAllScheduleButton != null) {
                            // The cast requires the inflated root to be a ConstraintLayout; any
                            // other root type throws ClassCastException.
                            androidDataBinding = ButtonPanelBinding(
                                view as ConstraintLayout,
                                closeButton,
                                deleteButton,
                                goFromButton,
                                goToButton,
                                seeAllScheduleButton
                            )
                            return binding.rootLayout
                        }
                    }
                }
            }
        }
        // Reached only when one of the five lookups returned null; for example, a missing delete
        // button leaves id at the delete button's ID, and that resource name goes into the
        // message.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the reference keeps the destroyed view hierarchy from being held; reading
        // binding after this throws.
        androidDataBinding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.imageButton.setOnClickListener(DirectionClickListener(this, 0))

        val config = configuration

        // "Go from" and "go to" are only offered when the journey feature is enabled
        with(binding.secondButton) {
            // Typeface and listener are applied only when the button is shown; a hidden button
            // keeps what it got from the layout.
            if (config.features.goFromGoTo) {
                val fontFamily = FontFamily.ALPHANUMERIC
                val fontWeight = FontWeight.SEMI_BOLD
                typeface = config.loadTypeface(context, fontFamily, fontWeight)
                setOnClickListener(DirectionClickListener(this@FavoriteStationModalFragment, 1))
                ViewUtils.show(this)
            } else {
                ViewUtils.hide(this)
            }
        }
        with(binding.thirdButton) {
            if (config.features.goFromGoTo) {
                val fontFamily = FontFamily.ALPHANUMERIC
                val fontWeight = FontWeight.SEMI_BOLD
                typeface = config.loadTypeface(context, fontFamily, fontWeight)
                setOnClickListener(DirectionClickListener(this@FavoriteStationModalFragment, 2))
                ViewUtils.show(this)
            } else {
                ViewUtils.hide(this)
            }
        }
        // These two buttons are configured every time, whatever the feature flags say.
        val fontFamily = FontFamily.ALPHANUMERIC
        val fontWeight = FontWeight.SEMI_BOLD
        with(binding.fourthButton) {
            typeface = config.loadTypeface(context, fontFamily, fontWeight)
            setOnClickListener(DirectionClickListener(this@FavoriteStationModalFragment, 3))
        }
        with(binding.firstButton) {
            typeface = config.loadTypeface(context, fontFamily, fontWeight)
            setOnClickListener(DirectionClickListener(this@FavoriteStationModalFragment, 4))
        }
    }

    /**
     * Casting null to the non-null type throws NullPointerException, so this may only be read
     * while androidDataBinding is set, from the end of onCreateView to onDestroyView.
     */
    val binding: ButtonPanelBinding
        get() = androidDataBinding as ButtonPanelBinding

    /** Closes the modal, after its buttons' actions (DirectionClickListener). */
    fun closeModal() = clearStack()
}
