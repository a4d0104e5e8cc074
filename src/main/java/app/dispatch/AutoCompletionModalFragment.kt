package app.dispatch

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.BaseSheetFragment
import com.garlato.landador.sdk.ui.schedule.databinding.LandadorScheduleFragmentBottomSheetDialogAutoCompletionModalBinding
import fonts.FontFamily
import fonts.FontWeight
import app.journey.config.ComponentProvider

class AutoCompletionModalFragment : BaseSheetFragment() {
    var binding: LandadorScheduleFragmentBottomSheetDialogAutoCompletionModalBinding? = null

    var dismissCallback: () -> Unit = ComponentProvider(17)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Bound to this fragment's lifecycle, so the listener is removed with it; senders must use
        // this exact request key.
        parentFragmentManager.setFragmentResultListener(
            "schedule:tag:AutoCompletionModalBottomSheetDialogFragment",
            this,
            AutoCompletionResultListener(this, 0)
        )

        return LandadorScheduleFragmentBottomSheetDialogAutoCompletionModalBinding.inflate(inflater, container, false).also {
            binding = it
        }.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the destroyed view is not retained; binding is non-null only between
        // onCreateView and onDestroyView.
        binding = null
    }

    /**
     * The casts below rely on onCreateView having set binding.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (binding as LandadorScheduleFragmentBottomSheetDialogAutoCompletionModalBinding)
            .imageButtonBottomSheetDialogAutoCompletionModalClose
            .setOnClickListener(AutoCompletionClickListener(this, 0))

        (binding as LandadorScheduleFragmentBottomSheetDialogAutoCompletionModalBinding)
            .materialButtonBottomSheetDialogAutoCompletionModalDelete.apply {
                val context = context
                typeface = fontProvider.getTypeface(context, FontFamily.ALPHANUMERIC, FontWeight.SEMI_BOLD)
                // Listener index 0 serves the close button, 1 the delete button.
                setOnClickListener(AutoCompletionClickListener(this@AutoCompletionModalFragment, 1))
            }
    }
}
