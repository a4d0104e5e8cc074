/*
 * Shows a bottom sheet with a close button and a delete button for one autocompletion row. The
 * opener's delete action arrives as a fragment result, picked up by the listener that onCreateView
 * registers before it inflates the layout. onCreateView then looks up both buttons and wraps them,
 * with the root, in a TwoButtonBinding that lives until onDestroyView. onViewCreated gives both
 * buttons a ModalButtonListener, passing 0 for the close button and 1 for the delete button, and
 * sets the delete button's font.
 */
package app.nearby.autocomplete

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import app.fragment.ServiceFragment
import androidx.viewbinding.ViewBindings
import fonts.FontFamily
import fonts.FontWeight
import bindings.TwoButtonBinding
import com.google.android.material.button.MaterialButton
import com.valratix.mobi.R

class AutoCompletionBottomSheetDialogFragment : ServiceFragment() {

    private var _binding: TwoButtonBinding? = null
    /**
     * Non-null view of _binding, usable only between onCreateView and onDestroyView; reading it
     * outside that window throws NullPointerException.
     */
    val binding get() = _binding!!

    var onDismissCallback: () -> Unit = {}

    /** The opener's delete action, handed over as a fragment result under the sheet's tag. */
    var onDeleteClick: () -> Unit = {}

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Registered before the view is inflated, on the manager the opener shows the sheet with;
        // the key must match the sender's.
        parentFragmentManager.setFragmentResultListener(
            "nearby:tag:AutoCompletionModalBottomSheetDialogFragment", this
        ) { _, bundle ->
            @Suppress("UNCHECKED_CAST")
            onDeleteClick = (bundle.getSerializable("nearby:bundle:onDeleteClick") as (() -> Unit)?) ?: {}
        }

        val rebindBinding = inflater.inflate(
            R.layout.landador_nearby_fragment_bottom_sheet_dialog_auto_completion_modal, container, false
        )

        // Each button lookup fails fast: a layout without it throws with the resource name of the
        // missing id, so no half-built binding is ever stored.
        val imageButton = ViewBindings.findChildViewById(
            rebindBinding, R.id.image_button_bottom_sheet_dialog_auto_completion_modal_close
        ) as AppCompatImageButton?
        if (imageButton == null) {
            throw NullPointerException(
                "Missing required view with ID: ${
                    rebindBinding.resources.getResourceName(R.id.image_button_bottom_sheet_dialog_auto_completion_modal_close)
                }"
            )
        }

        val button = ViewBindings.findChildViewById(
            rebindBinding, R.id.material_button_bottom_sheet_dialog_auto_completion_modal_delete
        ) as MaterialButton?
        if (button == null) {
            throw NullPointerException(
                "Missing required view with ID: ${
                    rebindBinding.resources.getResourceName(R.id.material_button_bottom_sheet_dialog_auto_completion_modal_delete)
                }"
            )
        }

        // The cast holds only while the layout's root is a ConstraintLayout; any other root throws
        // ClassCastException here.
        val layout = rebindBinding as ConstraintLayout
        _binding = TwoButtonBinding(
            layout,
            imageButton,
            button,
        )

        return layout
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Dropping the binding once the view is destroyed means binding must not be read again
        // until the next onCreateView.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Both buttons get a ModalButtonListener on this fragment; only the index differs, 0 here
        // and 1 for the delete button below.
        binding.imageButton.setOnClickListener(
            ModalButtonListener(this, 0)
        )

        with(binding) {
            actionButton.let {
                // The typeface is set before the click listener and comes from appConfig, the
                // alphanumeric family at semi-bold weight.
                it.typeface = appConfig.getTypeface(it.context, FontFamily.ALPHANUMERIC, FontWeight.SEMI_BOLD)
                it.setOnClickListener(ModalButtonListener(this@AutoCompletionBottomSheetDialogFragment, 1))
            }
        }
    }
}
