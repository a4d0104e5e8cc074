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
import androidx.lifecycle.IndexedInvoker
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseBottomSheetDialogFragment
import landador.io.ElementType
import schedule.model.DismissAction
import app.drag.DragCallback
import app.util.addItemDecorationIfNone
import app.util.applyEdgeEffect
import fonts.FontFamily
import fonts.FontWeight
import app.journey.config.ComponentProvider
import app.schedule.MultiModeAdapter
import app.transit.TransitLambdaDispatch
import app.ui2.SpacingItemDecoration
import bindings.ConstraintBinding
import com.valratix.mobi.R
import landador.io.AnalyticsAction
import schedule.model.ScheduleType
import schedule.model.SessionHolder

/**
 * Bottom sheet listing the directions of a line.
 */
class TimetableDirectionsBottomSheet : BaseBottomSheetDialogFragment() {

    var binding: ConstraintBinding? = null

    /**
     * These defaults stay in place until DispatchingFunction2 kind 0 copies the real callbacks
     * from the dispatched bundle.
     */
    var onAllDirectionsClick: () -> Unit = ComponentProvider(17)
    var onDirectionClick: (String) -> Unit = TransitLambdaDispatch(13)

    /**
     * The component is read here so a missing component fails at attach, before any view is built.
     */
    override fun D(context: Context) {
        super.D(context)
        // Lanza una excepción si el componente de horarios aún no está inicializado
        SessionHolder.getInstance().scheduleComponent
    }

    override fun E(savedInstanceState: Bundle?) {
        super.E(savedInstanceState)

        u0_3 = true

        z0?.setCancelable(true)
    }

    override fun F(inflater: LayoutInflater, container: ViewGroup?): View {
        // Registers for the callbacks bundle under this tag. DispatchingFunction2 kind 0 stores
        // the callbacks on this sheet.
        DragCallback.dispatchRequest(this, "schedule:tag:TimetableDirectionsBottomSheetDialogDialogFragment", DispatchingFunction2(this, 0))
        val root = inflater.inflate(R.layout.landador_schedule_fragment_bottom_sheet_dialog_timetable_directions, container, false)
        // id always holds the view looked up last, so the exception names the first missing view.
        var id = R.id.image_button_bottom_sheet_dialog_timetable_directions_close
        (d7.b_2.g(root, id) as ImageButton?)?.also { buttonClose ->
            id = R.id.recycler_view_bottom_sheet_dialog_timetable_directions
            (d7.b_2.g(root, id) as RecyclerView?)?.also { recyclerView ->
                id = R.id.text_view_bottom_sheet_dialog_timetable_directions_title
                (d7.b_2.g(root, id) as TextView?)?.also { textViewTitle ->
                    return ConstraintBinding(root as ConstraintLayout, buttonClose, recyclerView, textViewTitle).apply {
                        binding = this
                    }.root
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
    }

    override fun G() { W = true
        // The binding is cleared so the destroyed view is not retained. R uses binding!!, so it
        // must run only between F and G.
        binding = null
    }

    override fun Q() { super.Q()
        when {
            // The window animation is changed only on API 28 and above.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.P -> z0?.window?.setWindowAnimations(-1)
        }
    }

    override fun R(view: View, savedInstanceState: Bundle?) {
        // Arguments must carry a List<String> under this key. If the key is missing or holds
        // another type, this line throws.
        val directions = W().get("schedule:args:directions") as List<String>

        (binding!!.third as TextView).apply {
            typeface = fonts.getTypeface(context, FontFamily.ALPHANUMERIC, FontWeight.SEMI_BOLD)
        }
        (binding!!.first as ImageButton).apply {
            // Kind 5 of app.schedule.ClickDispatcher, the bag of merged click listeners, moved here.
            setOnClickListener {
                val sheet = this@TimetableDirectionsBottomSheet
                // The close event is logged before clearing. Without a mainActivity the log is
                // skipped, but onClearClicked still runs.
                SessionHolder.instance.mainActivity?.logEvent(
                    ScheduleType.TIMETABLE,
                    AnalyticsAction.TAP,
                    DismissAction.CLOSE,
                    ElementType.BUTTON
                )
                sheet.onClearClicked()
            }
        }
        (binding!!.second as RecyclerView).apply {
            adapter = MultiModeAdapter(
                    og.u_2.X1(directions),
                    IndexedInvoker(this@TimetableDirectionsBottomSheet, 3),
                    // Kind 4 of app.dispatch.DispatchFunction, the bag of merged lambdas, moved here.
                    { result: Any? ->
                        val picker = this@TimetableDirectionsBottomSheet
                        val station = result as String
                        picker.onDirectionClick.invoke(station)
                        picker.clearStack()
                    }
                )
            addItemDecorationIfNone(SpacingItemDecoration(1, 12))
            applyEdgeEffect(configuration.getColors().primary, 0, 14)
        }
        SessionHolder.getInstance().mainActivity?.update(ScheduleType.DIRECTIONS, AnalyticsAction.SHOW, null, null)
    }

}
