/*
 * Shows subscribed lines as RecyclerView rows: the caller fills items, each row shows the line's
 * code in the line's own colours beside its name, and a tap on the row or its delete button passes
 * that row's model to the matching callback.
 */
package adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.filter.model.SubscribedLineModel
import com.valratix.mobi.R

/** The subscribed lines: each row shows the line, a tap hands it to [onClick], its delete button to [onDelete]. */
class MyAlertsAdapter(
    private val onClick: (SubscribedLineModel) -> Unit,
    private val onDelete: (SubscribedLineModel) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Public and mutable, and nothing here calls notify, so changes made by callers show only once
     * they notify the adapter themselves.
     */
    val items = ArrayList<SubscribedLineModel>()

    override fun getItemCount() = items.size

    /**
     * The holder is an anonymous subclass that caches no views, so each bind looks its views up by
     * id again.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.landador_traffic_holder_my_alert, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val model = items[position]
        val row = holder.itemView
        row.findViewById<TextView>(R.id.text_view_holder_my_alert_code).apply {
            text = model.line.code
            setBackgroundColor(model.line.color.color)
            setTextColor(model.line.textColor.color)
        }
        row.findViewById<TextView>(R.id.text_view_holder_my_alert_name).text = model.line.name
        // Listeners are set again on each bind so that a recycled row hands over the model it now
        // shows, not an earlier one.
        row.setOnClickListener { onClick(model) }
        row.findViewById<View>(R.id.material_button_holder_my_alert_delete).setOnClickListener { onDelete(model) }
    }
}
