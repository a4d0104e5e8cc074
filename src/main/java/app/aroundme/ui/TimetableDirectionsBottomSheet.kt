/*
 * Shows a cancellable bottom sheet listing a line's directions, taken from the string-list
 * argument, with an "all directions" entry and a close button. The click callbacks start as no-ops
 * and are replaced when a fragment result arrives under the sheet's request key, through
 * DispatchingFunction2 kind 0. The view is bound by hand in onCreateView and configured in
 * onViewCreated. Picking "all directions" dismisses the sheet, picking one direction calls
 * clearStack, and the close button calls onClearClicked, each after its callback or analytics
 * event.
 */
package app.aroundme.ui

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.base.BaseBottomSheetDialogFragment
import base.ScheduleTheme
import landador.io.ElementType
import schedule.model.AnalyticsCategory
import app.util.addItemDecorationIfNone
import app.util.applyEdgeEffect
import fonts.FontFamily
import fonts.FontWeight
import app.schedule.TimetableDirectionsAdapter
import app.ui2.SpacingItemDecoration
import bindings.ConstraintBinding
import com.valratix.mobi.R
import landador.io.AnalyticsAction
import schedule.model.ScheduleType
import schedule.model.SessionHolder

class TimetableDirectionsBottomSheet : BaseBottomSheetDialogFragment() {

    /**
     * Set only between onCreateView and onDestroyView.
     */
    var binding: ConstraintBinding? = null

    /**
     * Both callbacks stay no-ops until the fragment-result bundle is received, so a tap before
     * then does nothing beyond closing the sheet.
     */
    var onAllDirectionsClick: () -> Unit = {}
    var onDirectionClick: (String) -> Unit = {}

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Lanza una excepción si el componente de horarios aún no está inicializado
        SessionHolder.instance.component!!
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Lets back presses and outside taps dismiss the sheet.
        isCancelable = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The listener is tied to this fragment's lifecycle, so it is dropped with the sheet.
        // AndroidX holds a result set earlier until the sheet is started.
        val onCallbacks = DispatchingFunction2(this, 0)
        parentFragmentManager.setFragmentResultListener("schedule:tag:TimetableDirectionsBottomSheetDialogDialogFragment", this) { requestKey, result ->
            onCallbacks.invoke(requestKey, result)
        }
        val root = inflater.inflate(R.layout.landador_schedule_fragment_bottom_sheet_dialog_timetable_directions, container, false)
        // `id` is reassigned before each lookup so that, if a view is missing, the exception names
        // that view.
        var id = R.id.image_button_bottom_sheet_dialog_timetable_directions_close
        (ViewBindings.findChildViewById<View>(root, id) as ImageButton?)?.also { buttonClose ->
            id = R.id.recycler_view_bottom_sheet_dialog_timetable_directions
            (ViewBindings.findChildViewById<View>(root, id) as RecyclerView?)?.also { recyclerView ->
                id = R.id.text_view_bottom_sheet_dialog_timetable_directions_title
                (ViewBindings.findChildViewById<View>(root, id) as TextView?)?.also { textViewTitle ->
                    return ConstraintBinding(root as ConstraintLayout, buttonClose, recyclerView, textViewTitle).apply {
                        binding = this
                    }.root
                }
            }
        }
        // Reached only when one of the three lookups returns null.
        throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
    }

    override fun onDestroyView() { super.onDestroyView()
        // The binding is cleared so the destroyed view is not retained. onViewCreated uses binding!!, so it
        // must run only between onCreateView and onDestroyView.
        binding = null
    }

    override fun onStart() { super.onStart()
        when {
            // Applied only from Android P on, and earlier versions keep the dialog's default
            // window animations.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.P -> dialog?.window?.setWindowAnimations(-1)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Throws when the sheet has no arguments, or when the list is absent and the cast to a
        // non-null List fails.
        val directions = requireArguments().getStringArrayList("schedule:args:directions") as List<String>

        (binding!!.third as TextView).apply {
            typeface = configuration.loadTypeface(context, FontFamily.ALPHANUMERIC, FontWeight.SEMI_BOLD)
        }
        (binding!!.first as ImageButton).apply {
            setOnClickListener {
                val sheet = this@TimetableDirectionsBottomSheet
                SessionHolder.instance.listener?.update(
                    ScheduleType.TIMETABLE,
                    AnalyticsAction.TAP,
                    AnalyticsCategory.CLOSE,
                    ElementType.BUTTON
                )
                // The close tap is logged before the sheet is cleared.
                sheet.onClearClicked()
            }
        }
        (binding!!.second as RecyclerView).apply {
            // The adapter gets its own copy of the directions. Its first lambda handles "all
            // directions" and its second receives the tapped direction string.
            adapter = TimetableDirectionsAdapter(
                    ArrayList<String?>(directions),
                    {
                        val sheet = this@TimetableDirectionsBottomSheet
                        sheet.onAllDirectionsClick.invoke()
                        sheet.dismiss()
                        Unit
                    },
                    { result: Any? ->
                        val picker = this@TimetableDirectionsBottomSheet
                        val station = result as String
                        picker.onDirectionClick.invoke(station)
                        picker.clearStack()
                    }
                )
            addItemDecorationIfNone(SpacingItemDecoration(1, 12))
            // The edge effect is tinted with the theme's primary colour, which requirePrimary must
            // find.
            applyEdgeEffect(ScheduleTheme(configuration.colors.specificColors).requirePrimary().color)
        }
        // Logs a show event each time the view is created, including after re-creation.
        SessionHolder.instance.listener?.update(ScheduleType.DIRECTIONS, AnalyticsAction.SHOW, null, null)
    }

}
