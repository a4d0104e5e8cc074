/*
 * One Supplier class holds a kind code, an index, a receiver and an argument, and invoke casts
 * receiver and argument to the types that kind expects. Kinds 1 and 5 and the fallback clear
 * selection on other rows and notify a listener, kind 3 does the same after calling preferences,
 * kind 2 delegates to EnumDescriptor.d, and kind 4 resets an HTTP/2 stream. The descriptor and
 * connection constructors fix the kind, while the adapter constructor takes it from the caller, so
 * a kind that does not match its receiver fails with ClassCastException only when invoked.
 */
package app.ui.adapter



import app.filter.model.NetworkFilterModel

import app.journey.model.SameJourneyScheduleModel

import app.journey.ui2.NextDepartureAdapter

import app.transit.HourModel

import app.http2.Connection
import app.http2.ErrorCode

import recycler.RecyclerAdapter

import java.io.IOException

import kotlinx.serialization.internal.EnumDescriptor

import function.Supplier

import list.NetworkFilterAdapter

import model.AutoCompletionModel

import ui.favorite.FavoriteAutoCompletionAdapter

/**
 * Deferred action whose behaviour is selected by [kind], bound to the receiver it was created for.
 */
class TimetableAction private constructor(val kind: Int, val index: Int, val receiver: Any?, val argument: Any?) :
    Supplier {

    constructor(index: Int, argument: String, receiver: EnumDescriptor) : this(2, index, receiver, argument)

    /**
     * The caller picks the kind; HourSelectorAdapter passes 1.
     */
    constructor(receiver: RecyclerAdapter, argument: Any?, index: Int, kind: Int) : this(kind, index, receiver, argument)

    constructor(receiver: Connection, index: Int, argument: ErrorCode) : this(4, index, receiver, argument)

    override fun invoke(): Any? = when (kind) {
        1 -> {
            val adapter = receiver as HourSelectorAdapter
            val hourModel = argument as HourModel
            // The model at index keeps whatever selected state it already had.
            adapter.hourModels.forEachIndexed { position, model ->
                if (position != index) model.selected = false
            }
            adapter.notifyDataSetChanged()
            adapter.onHourSelected.invoke(hourModel.hour)
            Unit
        }
        2 -> {
            val name = argument as String
            val descriptor = receiver as EnumDescriptor
            EnumDescriptor.d(index, name, descriptor)
        }
        3 -> {
            val adapter = receiver as NextDepartureAdapter
            val schedule = argument as SameJourneyScheduleModel
            // The listener receives the index, not the schedule model.
            adapter.preferences.invoke(schedule)
            adapter.schedules.forEachIndexed { position, item ->
                if (position != index) {
                    item.nextDeparture.selected = false
                }
            }
            adapter.listener.invoke(index)
            Unit
        }
        4 -> {
            val connection = receiver as Connection
            // For this kind, index is the HTTP/2 stream id.
            val streamId = index
            val errorCode = argument as ErrorCode
            try {
                connection.writer.rstStream(streamId, errorCode)
            } catch (e: IOException) {
                val protocolError = ErrorCode.PROTOCOL_ERROR
                connection.close(protocolError, protocolError, e)
            }
            Unit
        }
        5 -> {
            val adapter = receiver as FavoriteAutoCompletionAdapter
            val model = argument as AutoCompletionModel
            adapter.items.forEachIndexed { position, item ->
                if (position != index) item.selected = false
            }
            adapter.notifyDataSetChanged()
            adapter.listener.invoke(model)
            Unit
        }
        else -> {
            val adapter = receiver as NetworkFilterAdapter
            val filter = argument as NetworkFilterModel
            adapter.items.forEachIndexed { position, item ->
                if (position != index && item is NetworkFilterModel) {
                    item.isSelected = false
                    adapter.notifyItemChanged(position)
                }
            }
            adapter.listener.invoke(filter)
            Unit
        }
    }
}
