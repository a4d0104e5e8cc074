package traffic.ui

import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updatePaddingRelative
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.google.android.gms.internal.measurement.d5_2
import com.google.android.material.card.MaterialCardView
import com.valratix.mobi.R
import app.common.DateFormats
import dates.printDate
import favorites.NextDeparturesViewHolder
import fonts.FontFamily
import fonts.FontWeight
import h2.e0_2
import h2.e1_2
import app.journey.ui.RoadmapAdapter
import schedule.model.ScheduleConfiguration
import schedulemodel.NextDeparturesModel
import scheduleviews.LandadorScheduleHolderFavoriteNextDepartureBinding
import app.theme.ThemeColors
import tint.setTintColor
import trafficbinding.TrafficHolderDisruptionBinding
import traffic.config.TrafficConfiguration
import app.filter.model.DisruptionModel
import app.filter.model.NetworkModel
import evmetia.TrafficHeaderBinding
import app.util.dpToPx
import views.hide
import viewext.playAnimation
import views.show

/**
 * The next-departures kind of TrafficAdapter (kind 1, used by the schedule's FavoriteAdapter and
 * DeparturePagerAdapter), moved out of that merged adapter unchanged: it waits on the schedule's
 * NextDeparturesViewHolder, NextDeparturesModel and LandadorScheduleHolderFavoriteNextDepartureBinding.
 */
object TrafficAdapterNextDepartures {
    // onCreateViewHolder, kind 1:
            else -> {
                val view = LayoutInflater.from(recyclerView.context)
                    .inflate(R.layout.landador_schedule_holder_favorite_next_departure, recyclerView, false)
                var missingId = R.id.barrier_holder_favorite_next_departure
                // Looks up each required child view, stopping at the first missing one
                missing@ do {
                    // The barrier is only checked for presence and is not passed to the binding.
                    if (ViewBindings.findChildViewById<Barrier>(
                            view, R.id.barrier_holder_favorite_next_departure
                        ) == null
                    ) {
                        break@missing
                    }
                    missingId = R.id.image_view_holder_favorite_next_departure
                    val iconView = ViewBindings.findChildViewById<AppCompatImageView>(
                        view, R.id.image_view_holder_favorite_next_departure
                    ) ?: break@missing
                    missingId = R.id.text_view_holder_favorite_next_departure
                    val subtitleView = ViewBindings.findChildViewById<AppCompatTextView>(
                        view, R.id.text_view_holder_favorite_next_departure
                    ) ?: break@missing
                    missingId = R.id.text_view_holder_favorite_next_departure_direction
                    val titleView = ViewBindings.findChildViewById<TextView>(
                        view, R.id.text_view_holder_favorite_next_departure_direction
                    ) ?: break@missing
                    missingId = R.id.text_view_holder_favorite_next_departures_unavailable
                    val valueView = ViewBindings.findChildViewById<AppCompatTextView>(
                        view, R.id.text_view_holder_favorite_next_departures_unavailable
                    ) ?: break@missing
                    return NextDeparturesViewHolder(
                        LandadorScheduleHolderFavoriteNextDepartureBinding(
                            view as ConstraintLayout,
                            iconView,
                            subtitleView,
                            titleView,
                            valueView
                        )
                    )
                } while (false)
                throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(missingId)
                )
            }
    // onBindViewHolder, kind 1:
            else -> {
                // For non-zero kinds every holder must be a NextDeparturesViewHolder and every
                // item a NextDeparturesModel.
                val dateViewHolder = holder as NextDeparturesViewHolder
                val item = items[dateViewHolder.b()] as NextDeparturesModel
                val departures = item.departures
                val realTime = item.realTime
                val binding: LandadorScheduleHolderFavoriteNextDepartureBinding = dateViewHolder.binding

                val context = binding.rootLayout.context
                val time = item.dateTime
                val direction = item.direction

                // One call yields both the visible departure text and the accessibility text, so
                // the two stay consistent.
                val (text, contentDescription) = d5_2.c0(
                    context, time, departures, direction, 8
                )
                dateViewHolder.a_3.contentDescription = contentDescription

                // The next-departures holder's configuration must be a ScheduleConfiguration.
                val activity = dateViewHolder.configuration as ScheduleConfiguration

                // View title
                binding.titleView.run {
                    typeface = activity.loadTypeface(
                        context, FontFamily.ALPHANUMERIC, FontWeight.REGULAR
                    )
                    setText(direction)
                    // Expanded rows use 15sp direction text and others use 14sp.
                    setTextSize(
                        TypedValue.COMPLEX_UNIT_SP, if (expanded) 15f else 14f
                    )
                }

                // View real time
                binding.iconView.run {
                    // The blink animation and real-time tint apply only to real-time data.
                    // Otherwise the icon is hidden.
                    if (realTime) {
                        playAnimation(R.anim.landador_real_time_blink, null, null, 30)
                        setTintColor(
                            activity.colors.realTimeColor().value
                        )
                        show()
                    } else {
                        hide()
                    }
                }

                // View subtitle
                binding.subtitleView.run {
                    // The subtitle and the unavailable text are mutually exclusive. One of them is
                    // visible depending on whether departures is empty.
                    if (departures.isNotEmpty()) {
                        // The start padding is 32dp when the real-time icon is visible and 12dp
                        // otherwise. It follows the same realTime flag that shows or hides that
                        // icon.
                        updatePaddingRelative(
                            start = if (realTime) dpToPx(32) else dpToPx(12),
                        )

                        typeface = activity.loadTypeface(
                            context, FontFamily.NUMERIC, FontWeight.REGULAR
                        )

                        setText(text)
                        show()
                    } else {
                        hide()
                    }
                }

                // View value
                binding.valueView.run {
                    // Only the typeface is set here, so the text shown comes from the layout.
                    if (departures.isEmpty()) {
                        typeface = activity.loadTypeface(
                            context, FontFamily.NUMERIC, FontWeight.SEMI_BOLD
                        )
                        show()
                    } else {
                        hide()
                    }
                }
            }
}
