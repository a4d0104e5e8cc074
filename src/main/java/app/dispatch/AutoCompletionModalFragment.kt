/*
 * Hosts a bottom-sheet modal whose view comes from a generated view binding, kept in binding only
 * while the view exists. Each time the view is created, it registers a fragment result listener on
 * the parent fragment manager under a fixed key. When the view is ready, the close button gets
 * HistoryMenuClickListener with code 0 and the delete button gets code 1 plus a semi-bold
 * typeface.
 */
package app.dispatch

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import base.ScheduleBaseFragment
import com.garlato.landador.sdk.ui.schedule.databinding.LandadorScheduleFragmentBottomSheetDialogAutoCompletionModalBinding
import fonts.FontFamily
import fonts.FontWeight

class AutoCompletionModalFragment : ScheduleBaseFragment() {
    /**
     * Set in onCreateView and cleared in onDestroyView, so it is non-null only while the view
     * exists.
     */
    var binding: LandadorScheduleFragmentBottomSheetDialogAutoCompletionModalBinding? = null

    /**
     * Defaults to a no-op so callers can invoke it without a null check.
     */
    var dismissCallback: () -> Unit = {}

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Passing this as lifecycle owner ties the listener to the fragment's lifecycle, and
        // registering again under the same key replaces the earlier listener.
        parentFragmentManager.setFragmentResultListener(
            "schedule:tag:AutoCompletionModalBottomSheetDialogFragment",
            this,
            DispatchResultListener(this, 0)
        )

        // attachToRoot is false because the fragment manager attaches the returned root itself.
        return LandadorScheduleFragmentBottomSheetDialogAutoCompletionModalBinding.inflate(inflater, container, false).also {
            binding = it
        }.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding stops the fragment from holding the destroyed view hierarchy.
        binding = null
    }

    /**
     * Both casts rely on onCreateView having set binding; a null binding throws here.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (binding as LandadorScheduleFragmentBottomSheetDialogAutoCompletionModalBinding)
            .imageButtonBottomSheetDialogAutoCompletionModalClose
            .setOnClickListener(HistoryMenuClickListener(this, 0))

        (binding as LandadorScheduleFragmentBottomSheetDialogAutoCompletionModalBinding)
            .materialButtonBottomSheetDialogAutoCompletionModalDelete.apply {
                val context = context
                typeface = configuration.loadTypeface(context, FontFamily.ALPHANUMERIC, FontWeight.SEMI_BOLD)
                setOnClickListener(HistoryMenuClickListener(this@AutoCompletionModalFragment, 1))
            }
    }

    /** Closes the modal, after its buttons' actions (HistoryMenuClickListener). */
    fun closeModal() = clearStack()
}
