/*
 * Maps a section's type and mode to a vehicle mode string, and binds a line badge held in a
 * FrameLayout. The badge binder first looks for a configured icon matching both code and
 * commercial mode. If one resolves, it shows the image and returns. Otherwise it shows the code as
 * text in the numeric semi-bold font, coloured for the badge background.
 */
package ui.transport

import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.ui.color.UiColor
import bookmark.config.AppDependencies
import com.google.android.gms.internal.measurement.DisplayHelpers
import app.util.dpToPx
import domain.SectionDomain
import fonts.FontFamily
import fonts.FontWeight
import com.garlato.landador.sdk.engine.design.model.SectionMode
import views.ViewUtils.hide
import views.ViewUtils.show

/**
 * Bike share rent and put-back both become "bss" and park becomes "car". Public transport keeps
 * mode as it is, while unlisted types get the mode lowercased.
 */
fun SectionDomain.toVehicleMode() = when (type) {
	"bss_put_back", "bss_rent" -> "bss"

	"crow_fly", "waiting" -> type

	"on_demand_transport" -> {
		// On-demand bus and taxi map to lowercased SectionMode names; any other on-demand mode
		// passes through unchanged.
		if (mode == "physical_mode:Bus") SectionMode.BUS_TAD.modeName.lowercase()
		else if (mode == "taxi") SectionMode.TAXI_TAD.modeName.lowercase()
		else mode
	}

	"park" -> "car"

	"public_transport" -> mode

	"ridesharing" -> "ridesharing"

	else -> mode.lowercase()
}

fun bindCommercialModeBadge(
	fl: FrameLayout,
	code: String,
	commercialModeId: String,
	backgroundColor: Int,
	textColor: Int
) {
	val provider = AppDependencies.getInstance().configuration()

	// Expects a TextView at child 0 and an ImageView at child 1; any other layout throws
	// ClassCastException on these casts.
	val tv = fl.getChildAt(0) as TextView
	val image = fl.getChildAt(1) as ImageView

	// if icon found
	fl.context.let { context ->
		val icon = provider
			.linesResources
			.find { m -> m.code == code && m.commercialModeId == commercialModeId }
			.let { line -> line?.iconRes ?: 0 }
			.let { drawableRes -> DisplayHelpers.drawable(context, drawableRes) }
		// With no matching line, resource id 0 is passed to the drawable lookup. The image path
		// needs a non-empty resource list and a non-null drawable, and its return skips all text
		// binding.
		if(provider.linesResources.isNotEmpty() && icon != null) {
			// show image else show fallback tv
			image.setImageDrawable(icon)
			show(image)
			hide(tv)
			return
		}
	}
	hide(image)
	// bind
	tv.typeface = provider.createTypeface(
		tv.context,
		FontFamily.NUMERIC,
		FontWeight.SEMI_BOLD
	)
	tv.text = code

	// if white background
	if(backgroundColor == UiColor("#F9F9F9").color) {
		// For a near-white background, white text becomes dark grey, and a 2dp stroke in that
		// colour replaces the background tint.
		val color =
			// if white text
			if(textColor == UiColor("#F9F9F9").color) {
				UiColor("#2F2F2F").color
			} else {
				textColor
			}
		tv.setTextColor(color)
		tv.backgroundTintList = null
		(tv.background.mutate() as GradientDrawable).setStroke(
			2.dpToPx(),
			color
		)
	} else {
		// For a coloured background, the text keeps its colour, the background is tinted directly,
		// and the stroke is left untouched.
		tv.setTextColor(textColor)
		tv.backgroundTintList = ColorStateList.valueOf(backgroundColor)
	}

	show(tv)
}
