/*
 * Draws and recolours the row of filter chips on the nearby map. The filtered category lists are
 * built once, when the holder is created, from the configuration that BaseViewHolder provides.
 * bindQuickFilter fills one chip from a QuickFilterModel. Its mode picks which list configIndex
 * reads from, which icon and label are shown, and which callback a click reaches. updateSelection
 * then restyles all chips after a click. It matches a chip by the Int tag on the chip's root
 * layout, so a chip can only be highlighted if a bind has set that tag.
 */
package app.nearby.ui

import app.mapview.MapHelper
import app.model2.QuickFilterModel
import app.poi.FilterMode
import app.poi.filterFreeFloating
import app.poi.filterPoi
import bindings.MapQuickFilterBinding
import bindings.PeriodLayoutBinding
import com.google.android.gms.internal.measurement.DisplayHelpers
import com.valratix.mobi.R
import fonts.FontFamily
import fonts.FontWeight
import viewholder.BaseViewHolder
import views.setBackgroundTint
import views.show

/**
 * Holder for the quick filter row of the nearby map. config and theme come from BaseViewHolder: the
 * around-me configuration and its colours.
 */
class QuickFilterViewHolder(
    val binding: PeriodLayoutBinding
) : BaseViewHolder(binding.root, 1) {

    /**
     * Built from config.poiCategories during construction. Kotlin runs the BaseViewHolder
     * constructor before these initializers, so config is already set here. bindQuickFilter uses
     * this list when configIndex points at a FREE_FLOATING chip.
     */
    val freeFloatingFilters = config.poiCategories.filterFreeFloating()
    /**
     * The list that configIndex indexes for POI chips. Like freeFloatingFilters, it is fixed for
     * the life of the holder, so a later change to config.poiCategories does not reach it.
     */
    val poiFilters = config.poiCategories.filterPoi()

    /**
     * Every chip binding in the row, in the order updateSelection walks them. Selection is decided
     * by each chip's tag, not by its place here, so this order changes which chip is styled first
     * but not which one is highlighted.
     */
    val filterViews = listOf(
        binding.filterBinding1,
        binding.filterBinding3,
        binding.filterBinding4,
        binding.filterBinding5,
        binding.filterBinding6,
        binding.filterBinding7,
        binding.filterBinding8,
        binding.filterBinding9,
        binding.filterBinding10,
        binding.filterBinding2
    )

    /**
     * Restyles every binding in views. A chip whose rootLayout tag is an Int equal to position
     * gets the primary background with secondary icon and text. Every other chip, including any
     * with no tag or a non-Int tag, gets the reverse. Example: position 0 highlights the chip that
     * bindQuickFilter tagged 0 for ALL and resets the rest.
     */
    fun updateSelection(position: Int, views: List<MapQuickFilterBinding>) {
        theme.let { colors ->
            views.forEach { value ->
                value.rootLayout.run {
                    // The tag property is copied into a local val because Kotlin cannot smart-cast
                    // a View property to Int. Only a local val can be narrowed by the "is Int"
                    // check below.
                    val tag = tag
                    if (tag is Int && position == tag) {
                        // Selected style: primary background. The icon and label below use the
                        // secondary colour, which matches bindQuickFilter when isSelected is true.
                        setBackgroundTint(colors.getPrimary().source)
                        value.iconView.run {
                            MapHelper.setTintColor(this, colors.getSecondary().source)
                        }
                        value.labelView.run {
                            setTextColor(colors.getSecondary().source)
                        }
                    } else {
                        // Unselected chips tint the icon with onSurface, as bindQuickFilter
                        // does for unselected icons.
                        setBackgroundTint(colors.getSecondary().source)
                        value.iconView.run {
                            MapHelper.setTintColor(this, colors.getPrimary().source)
                        }
                        value.labelView.run {
                            setTextColor(colors.getPrimary().source)
                        }
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Fills one chip from item. configIndex points into a different list per mode: it is
         * ignored for ALL, and indexes poiFilters for POI, freeFloatingFilters for FREE_FLOATING and
         * transportCategories for TRANSPORT. An index outside that list throws
         * IndexOutOfBoundsException. Each listener defaults to a no-op. Selected chips get an
         * accent background with surface icon and text, and unselected chips get a surface
         * background with onSurface icon and text.
         */
        fun bindQuickFilter(
            holder: QuickFilterViewHolder,
            binding: MapQuickFilterBinding,
            item: QuickFilterModel,
            onAllClick: (Any?) -> Any? = { },
            onTransportClick: (Any?, Any?) -> Unit = { _, _ -> },
            onFreeFloatingClick: (Any?, Any?) -> Unit = { _, _ -> },
            onPoiClick: (Any?, Any?) -> Unit = { _, _ -> },
        ) = holder.run {
            // holder.run makes config, theme, poiFilters and freeFloatingFilters resolve to that
            // holder's members. Binding a chip through the wrong holder would read another
            // holder's lists.
            config.let { configuration ->
                theme.let { colors ->
                    val position = item.configIndex
                    when (item.type) {
                        FilterMode.ALL -> {
                            binding.run {
                                rootLayout.run {
                                    iconView.run {
                                        // ALL always shows the same bundled drawable, with no
                                        // lookup in the configuration.
                                        setImageResource(R.drawable.landador_nearby_ic_all_transports)
                                        MapHelper.setTintColor(
                                            this, if (item.isSelected) {
                                                colors.getSecondary().source
                                            } else {
                                                colors.getPrimary().source
                                            }
                                        )
                                    }
                                    labelView.run {
                                        // Every mode sets the same semibold alphanumeric typeface
                                        // from the configuration on each bind, so a recycled chip
                                        // never keeps a different font.
                                        typeface = configuration.getTypeface(
                                            context,
                                            FontFamily.ALPHANUMERIC,
                                            FontWeight.SEMI_BOLD
                                        )
                                        setText(R.string.filter_all)
                                        setTextColor(
                                            if (item.isSelected) {
                                                colors.getSecondary().source
                                            } else {
                                                colors.getPrimary().source
                                            }
                                        )
                                    }
                                    // Tag 0 is what updateSelection(0, ...) in the click below
                                    // matches. No other branch in this method sets a tag.
                                    tag = 0
                                    setBackgroundTint(
                                        if (item.isSelected) {
                                            colors.getPrimary().source
                                        } else {
                                            colors.getSecondary().source
                                        }
                                    )
                                    // ALL clicks go to onAllClick with the item. Unlike the
                                    // other modes, this branch does not call rootLayout.show().
                                    // The ALL chip alone is highlighted.
                                    setOnClickListener {
                                        holder.updateSelection(0, holder.filterViews)
                                        onAllClick(item)
                                    }
                                    // Builds the accessibility text from the enabled or disabled
                                    // string, picked by item.isSelected at bind time. It is not
                                    // rebuilt when updateSelection restyles the chip after a
                                    // click.
                                    setContentDescription(this.context.getString(R.string.accessibility_nearby_map_quick_filters_all, if (item.isSelected) {
                                        this.context.getString(R.string.accessibility_nearby_enabled)
                                    } else {
                                        this.context.getString(R.string.accessibility_nearby_disabled)
                                    }))
                                }
                            }
                        }
                        FilterMode.POI -> {
                            // Throws IndexOutOfBoundsException if configIndex is not a valid
                            // position in poiFilters.
                            val subcategory = poiFilters[position]
                            binding.run {
                                rootLayout.run {
                                    iconView.run {
                                        // Icons are looked up by resource name when one is configured
                                        setImageDrawable(if (subcategory.iconResName.isBlank()) DisplayHelpers.drawable(context, subcategory.iconRes) else DisplayHelpers.drawableNamed(context, subcategory.iconResName))
                                        MapHelper.setTintColor(
                                            this, if (item.isSelected) {
                                                colors.getSecondary().source
                                            } else {
                                                colors.getPrimary().source
                                            }
                                        )
                                    }
                                    labelView.run {
                                        typeface = configuration.getTypeface(
                                            context,
                                            FontFamily.ALPHANUMERIC,
                                            FontWeight.SEMI_BOLD
                                        )
                                        // The label follows the same rule as the icon. A blank
                                        // nameResName uses the nameRes string resource. Otherwise
                                        // the string is looked up by that name through
                                        // DisplayHelpers.
                                        text = if (subcategory.nameResName.isBlank()) context.getString(subcategory.nameRes) else DisplayHelpers.stringNamed(context, subcategory.nameResName)
                                        setTextColor(
                                            if (item.isSelected) {
                                                colors.getSecondary().source
                                            } else {
                                                colors.getPrimary().source
                                            }
                                        )
                                    }
                                    // Background colours are the reverse of the icon and label
                                    // colours: primary when selected, secondary when not. This is
                                    // the same pairing that updateSelection applies.
                                    setBackgroundTint(
                                        if (item.isSelected) {
                                            colors.getPrimary().source
                                        } else {
                                            colors.getSecondary().source
                                        }
                                    )
                                    // POI chips report to onPoiClick, while FREE_FLOATING chips
                                    // use onFreeFloatingClick.
                                    setOnClickListener(
                                        FilterClickListener(
                                            holder,
                                            this,
                                            onPoiClick,
                                            subcategory,
                                            item,
                                            0,
                                        )
                                    )
                                    // labelView.text is read here, after it was set above, so the
                                    // spoken description uses the resolved label. Moving this call
                                    // before the label is set would describe the previous bind's
                                    // text.
                                    setContentDescription(this.context.getString(R.string.accessibility_nearby_map_quick_filters, labelView.text, if (item.isSelected) {
                                        this.context.getString(R.string.accessibility_nearby_enabled)
                                    } else {
                                        this.context.getString(R.string.accessibility_nearby_disabled)
                                    }))
                                }
                                // Called after all content is set, so a chip hidden earlier
                                // becomes visible again only once it is filled.
                                rootLayout.show()
                            }
                        }

                        FilterMode.FREE_FLOATING -> {
                            // Same bounds rules as POI, applied to freeFloatingFilters.
                            val subcategory = freeFloatingFilters[position]
                            binding.run {
                                rootLayout.run {
                                    // If drawableNamed returns null, the fallback dereferences
                                    // subcategory.types with !!. A null types list throws
                                    // NullPointerException, and an empty one makes first() throw
                                    // NoSuchElementException.
                                    iconView.run {
                                        // Falls back to the icon of the first type when no named icon exists
                                        setImageDrawable(DisplayHelpers.drawableNamed(context, subcategory.iconResName) ?: DisplayHelpers.freeFloatingIcon(context, subcategory.types!!.first()))
                                        MapHelper.setTintColor(
                                            this, if (item.isSelected) {
                                                colors.getSecondary().source
                                            } else {
                                                colors.getPrimary().source
                                            }
                                        )
                                    }
                                    labelView.run {
                                        typeface = configuration.getTypeface(
                                            context,
                                            FontFamily.ALPHANUMERIC,
                                            FontWeight.SEMI_BOLD
                                        )
                                        // Unlike POI, the label here always comes from nameRes. A
                                        // nameResName on a free-floating subcategory is not
                                        // consulted.
                                        text = context.getString(subcategory.nameRes)
                                        setTextColor(
                                            if (item.isSelected) {
                                                colors.getSecondary().source
                                            } else {
                                                colors.getPrimary().source
                                            }
                                        )
                                    }
                                    setBackgroundTint(
                                        if (item.isSelected) {
                                            colors.getPrimary().source
                                        } else {
                                            colors.getSecondary().source
                                        }
                                    )
                                    // Passes the holder, the chip, the callback, the subcategory
                                    // and the item to FilterClickListener. The last argument
                                    // differs per mode: 0 for POI, 1 for FREE_FLOATING and 2 for
                                    // TRANSPORT.
                                    setOnClickListener(
                                        FilterClickListener(
                                            holder,
                                            this,
                                            onFreeFloatingClick,
                                            subcategory,
                                            item,
                                            1,
                                        )
                                    )
                                    setContentDescription(this.context.getString(R.string.accessibility_nearby_map_quick_filters, labelView.text, if (item.isSelected) {
                                        this.context.getString(R.string.accessibility_nearby_enabled)
                                    } else {
                                        this.context.getString(R.string.accessibility_nearby_disabled)
                                    }))
                                }
                                rootLayout.show()
                            }
                        }
                        FilterMode.TRANSPORT -> {
                            // Transport categories are read from the configuration on every bind
                            // rather than cached like the subcategory lists.
                            val category = configuration.transportCategories[position]
                            binding.run {
                                rootLayout.run {
                                    iconView.run {
                                        // Transport chips use plain resource ids for both icon and
                                        // label, with no name-based lookup.
                                        setImageResource(category.iconRes)
                                        MapHelper.setTintColor(
                                            this, if (item.isSelected) {
                                                colors.getSecondary().source
                                            } else {
                                                colors.getPrimary().source
                                            }
                                        )
                                    }
                                    labelView.run {
                                        typeface = configuration.getTypeface(
                                            context,
                                            FontFamily.ALPHANUMERIC,
                                            FontWeight.SEMI_BOLD
                                        )
                                        setText(category.nameRes)
                                        setTextColor(
                                            if (item.isSelected) {
                                                colors.getSecondary().source
                                            } else {
                                                colors.getPrimary().source
                                            }
                                        )
                                    }
                                    setBackgroundTint(
                                        if (item.isSelected) {
                                            colors.getPrimary().source
                                        } else {
                                            colors.getSecondary().source
                                        }
                                    )
                                    // Transport chips report to onTransportClick together with the
                                    // category object taken from the configuration.
                                    setOnClickListener(
                                        FilterClickListener(
                                            holder,
                                            this,
                                            onTransportClick,
                                            category,
                                            item,
                                            2,
                                        )
                                    )
                                    setContentDescription(this.context.getString(R.string.accessibility_nearby_map_quick_filters, labelView.text, if (item.isSelected) {
                                        this.context.getString(R.string.accessibility_nearby_enabled)
                                    } else {
                                        this.context.getString(R.string.accessibility_nearby_disabled)
                                    }))
                                }
                                // As in the other content modes, the chip is shown only after it
                                // is fully bound.
                                rootLayout.show()
                            }
                        }
                    }
                }
            }
        }
    }
}
