package com.google.android.gms.internal.measurement;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.res.ResourcesCompat;

import com.garlato.landador.sdk.ui.aroundme.core.IllegalFreeFloatingType;
import com.valratix.mobi.R;

import fonts.FontWeight;
import app.bookmark.AddressBookmark;
import app.bookmark.JourneyBookmark;
import app.bookmark.PoiBookmark;
import app.bookmark.SectionBookmark;
import app.bookmarks.AddressEntity;
import app.bookmarks.JourneyWithSections;
import app.bookmarks.PoiEntity;
import app.bookmarks.SectionEntity;
import com.google.android.gms.maps.model.LatLng;
import java.util.ArrayList;

/**
 * The app's own helpers that the modules share: resources by id or by name, the night theme,
 * typefaces of the configured fonts, address lines, disruption levels and durations, and stored
 * bookmark rows turned into the bookmarks that the bookmark API hands out (a null row gives null).
 */
public final class DisplayHelpers {

    /** Disruption levels as the transit API grades them. */
    public static final int LEVEL_INFORMATION = 101;
    public static final int LEVEL_NON_BLOCKING = 102;
    public static final int LEVEL_BLOCKING = 103;

    private DisplayHelpers() {
    }

    /** Whether the night theme is on. */
    public static boolean isNightMode(Context context) {
        int mode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return mode == Configuration.UI_MODE_NIGHT_YES;
    }

    /** The drawable of a resource id; null for 0, the id configurations give when none is set. */
    public static Drawable drawable(Context context, int drawableRes) {
        return drawableRes == 0 ? null : AppCompatResources.getDrawable(context, drawableRes);
    }

    /** The drawable of this app named so; null when there is none. */
    public static Drawable drawableNamed(Context context, String name) {
        return drawable(context, identifier(context, name, "drawable"));
    }

    /** The string of this app named so; the name itself when there is none. */
    public static String stringNamed(Context context, String name) {
        int id = identifier(context, name, "string");
        return id == 0 ? name : context.getString(id);
    }

    /** The string of a resource id; 0 fails with a message naming what the string was for. */
    public static String requireString(int stringRes, Context context, String what) {
        if (stringRes == 0) {
            throw new Resources.NotFoundException("No string resource " + what);
        }
        return context.getString(stringRes);
    }

    private static int identifier(Context context, String name, String type) {
        if (name == null || name.isEmpty()) {
            return 0;
        }
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /** Typeface of a configured alphanumeric font; the default one of the weight without it. */
    public static Typeface textTypeface(Context context, int fontRes, FontWeight weight) {
        Typeface typeface = fontRes == 0 ? null : ResourcesCompat.getFont(context, fontRes);
        return typeface != null ? typeface : systemTypeface(context, weight);
    }

    /** Typeface of a configured numeric font; the default one of the weight without it. */
    public static Typeface numericTypeface(Context context, int fontRes, FontWeight weight) {
        Typeface typeface = fontRes == 0 ? null : ResourcesCompat.getFont(context, fontRes);
        return typeface != null ? typeface : systemNumericTypeface(context, weight);
    }

    /** The system sans-serif typeface in the given weight. */
    public static Typeface systemTypeface(Context context, FontWeight weight) {
        return Typeface.create(Typeface.SANS_SERIF, weightValue(weight), isItalic(weight));
    }

    /** Figures use the same system typeface as text when no numeric font is configured. */
    public static Typeface systemNumericTypeface(Context context, FontWeight weight) {
        return systemTypeface(context, weight);
    }

    static int weightValue(FontWeight weight) {
        switch (weight) {
            case LIGHT:
            case LIGHT_ITALIC:
                return 300;
            case SEMI_BOLD:
            case SEMI_BOLD_ITALIC:
                return 600;
            case BOLD:
            case BOLD_ITALIC:
                return 700;
            default:
                return 400;
        }
    }

    static boolean isItalic(FontWeight weight) {
        return weight == FontWeight.LIGHT_ITALIC || weight == FontWeight.ITALIC
                || weight == FontWeight.SEMI_BOLD_ITALIC || weight == FontWeight.BOLD_ITALIC;
    }

    /** Street line of an address: house number then road, e.g. "12 Rue de la Gare". */
    public static String streetLine(String houseNumber, String roadName) {
        return join(houseNumber, roadName);
    }

    /** Street line with a numeric house number; none (0 or less) leaves the road alone. */
    public static String streetLine(int houseNumber, String roadName) {
        return join(houseNumber > 0 ? String.valueOf(houseNumber) : null, roadName);
    }

    /** City line of an address: postal code then city, e.g. "69001 Lyon". */
    public static String cityLine(String postalCode, String city) {
        return join(postalCode, city);
    }

    private static String join(String first, String second) {
        boolean hasFirst = first != null && !first.trim().isEmpty();
        boolean hasSecond = second != null && !second.trim().isEmpty();
        if (hasFirst && hasSecond) {
            return first.trim() + " " + second.trim();
        }
        return hasFirst ? first.trim() : hasSecond ? second.trim() : "";
    }

    /** Spoken name of a disruption level: information, non-blocking or blocking. */
    public static String disruptionLevelName(Context context, int level) {
        switch (level) {
            case LEVEL_INFORMATION:
                return context.getString(R.string.disruption_information);
            case LEVEL_BLOCKING:
                return context.getString(R.string.disruption_blocking);
            default:
                return context.getString(R.string.disruption_non_blocking);
        }
    }

    /** Icon of a disruption level, in the same three grades as {@link #disruptionLevelName}. */
    public static Drawable disruptionLevelIcon(Context context, int level) {
        switch (level) {
            case LEVEL_INFORMATION:
                return drawable(context, R.drawable.landador_ic_disruption_information);
            case LEVEL_BLOCKING:
                return drawable(context, R.drawable.landador_ic_disruption_blocking);
            default:
                return drawable(context, R.drawable.landador_ic_disruption_non_blocking);
        }
    }

    /**
     * A duration in seconds as words: under a minute "less than a minute", then minutes, then hours
     * and minutes with each unit singular unless its count is above 1. The flags of the callers
     * (which parts they leave to the default) do not change the text.
     */
    public static String durationText(Context context, int seconds, int flags) {
        if (seconds < 60) {
            return context.getString(R.string.less_than_a) + " " + context.getString(R.string.units_minute);
        }
        int minutes = seconds / 60;
        if (seconds < 3600) {
            return minutes + " " + context.getString(minutes == 1 ? R.string.units_minute : R.string.units_minutes);
        }
        int hours = seconds / 3600;
        minutes -= hours * 60;
        int format;
        if (hours > 1) {
            format = minutes > 1 ? R.string.units_hours_and_minutes : R.string.units_hours_and_minute;
        } else {
            format = minutes > 1 ? R.string.units_hour_and_minutes : R.string.units_hour_and_minute;
        }
        return context.getString(format, hours, minutes);
    }

    /** The time between two date-times as words, as {@link #durationText} gives a duration. */
    public static String durationBetween(Context context, org.joda.time.DateTime start, org.joda.time.DateTime end, boolean full) {
        return durationText(context, org.joda.time.Seconds.secondsBetween(start, end).getSeconds(), 0);
    }

    /**
     * A journey's spoken summary: its departure, arrival and duration, then the price, carbon and
     * calories that the features show.
     */
    public static String journeyDescription(Context context, Object unused, String calorie, float carbon, org.joda.time.DateTime end,
            java.util.List<?> sections, app.journey.model.PriceModel price, boolean showCarbon, boolean showCalories,
            boolean showPrice, org.joda.time.DateTime start, boolean withDuration) {
        String pattern = app.common.DateFormats.INSTANCE.getTimePattern(context.getResources());
        StringBuilder text = new StringBuilder(context.getString(R.string.ridesharing_journey_description,
                start.toString(pattern), end.toString(pattern)));
        if (withDuration) text.append(", ").append(durationBetween(context, start, end, true));
        if (showPrice && price != null) text.append(", ").append(formatting.RidesharingFormatter.INSTANCE.formatPrice(context, price.getValue(), price.getCurrency()));
        if (showCarbon && carbon > -1f) text.append(", ").append(carbonText(context, carbon));
        if (showCalories && calorie != null) text.append(", ").append(context.getString(R.string.calorie_unit, calorie));
        return text.toString();
    }

    /** A label for a mode id when none is configured: the part after the type, "physical_mode:Bus" gives "Bus". */
    public static String modeLabel(Context context, String modeId) {
        if (modeId == null) {
            return "";
        }
        return modeId.substring(modeId.lastIndexOf(':') + 1).replace('_', ' ');
    }

    public static AddressBookmark addressBookmark(AddressEntity e) {
        if (e == null) return null;
        return new AddressBookmark(e.getHouseNumber(), e.getUid(), e.getId(), e.getLabel(), e.getName(),
                e.getRoadName(), e.getPostalCode(), e.getCity(), e.getType(), e.getAdditionalInformation());
    }

    public static JourneyBookmark journeyBookmark(JourneyWithSections journeyWithSections) {
        if (journeyWithSections == null) return null;
        ArrayList<SectionBookmark> sections = new ArrayList<>();
        for (Object item : journeyWithSections.getSections()) {
            SectionEntity s = (SectionEntity) item;
            sections.add(new SectionBookmark(s.getDuration(), s.getCode(), s.getColor(), s.getTextColor(),
                    s.getCommercialMode(), s.getLineId(), s.getMode(), s.getType()));
        }
        app.bookmarks.JourneyEntity j = journeyWithSections.getJourney();
        return new JourneyBookmark(j.getUid(), j.getTravelId(), j.getFromLabel(), j.getFromId(), j.getToLabel(),
                j.getToId(), sections, j.isBikeSpecific(), j.getAdditionalInformation());
    }

    public static PoiBookmark poiBookmark(PoiEntity e) {
        if (e == null) return null;
        return new PoiBookmark(e.getUid(), e.getId(), new LatLng(e.getLat(), e.getLon()), e.getName(),
                e.getAddressId(), e.getAddressLabel(), e.getHouseNumber(), e.getAddress(), e.getPostalCode(),
                e.getCity(), e.getType(), e.getTypeId(), e.getProviderId(), e.getAdditionalInformation());
    }

    /**
     * The default icon of a free-floating vehicle type ("BIKE", "SCOOTER", "MOTORSCOOTER", "CAR"),
     * for types that the configuration gives no icon; any other type is refused.
     */
    public static Drawable freeFloatingIcon(Context context, String type) {
        int icon;
        switch (type.toUpperCase(java.util.Locale.ROOT)) {
            case "BIKE": icon = R.drawable.landador_ic_physical_mode_bike; break;
            case "SCOOTER": icon = R.drawable.landador_ic_free_floating_scooter; break;
            case "MOTORSCOOTER": icon = R.drawable.landador_ic_free_floating_motorscooter; break;
            case "CAR": icon = R.drawable.landador_ic_physical_mode_car; break;
            default: throw new IllegalFreeFloatingType("Unknown free-floating type: " + type);
        }
        return AppCompatResources.getDrawable(context, icon);
    }
    /** The icon of a physical mode id ("physical_mode:Bus" gives landador_ic_physical_mode_bus); null when there is none. */
    public static Drawable physicalModeIcon(Context context, String physicalModeId) {
        if (physicalModeId == null) {
            return null;
        }
        String mode = physicalModeId.substring(physicalModeId.lastIndexOf(':') + 1);
        return drawableNamed(context, "landador_ic_physical_mode_" + mode.toLowerCase(java.util.Locale.ROOT));
    }

    /** The icon of a section's transport mode; null for a mode without one. */
    public static Drawable transportModeIcon(Context context, transport.TransportMode mode) {
        switch (mode) {
            case WALKING: return drawable(context, R.drawable.landador_journey_ic_walking_normal);
            case BIKE:
            case BSS: return drawable(context, R.drawable.landador_ic_physical_mode_bike);
            case CAR:
            case TAXI: return drawable(context, R.drawable.landador_ic_physical_mode_car);
            case RIDESHARING: return drawable(context, R.drawable.landador_ic_mode_ridesharing);
            default: return null;
        }
    }

    /** The name of a place without one: its address then its city, e.g. "12 Rue de la Gare, Lyon". */
    public static String placeName(String address, String city) {
        boolean hasAddress = address != null && !address.trim().isEmpty();
        boolean hasCity = city != null && !city.trim().isEmpty();
        if (hasAddress && hasCity) {
            return address.trim() + ", " + city.trim();
        }
        return hasAddress ? address.trim() : hasCity ? city.trim() : "";
    }

    /** The colour of a vehicle's occupancy: seats left, standing room, or full; grey when unknown. */
    public static int occupancyColor(Context context, theme.ColorScheme occupancy) {
        switch (occupancy) {
            case MANY_SEATS_AVAILABLE: return context.getColor(R.color.landador_crowd_low);
            case FEW_SEATS_AVAILABLE:
            case STANDING_ROOM_ONLY: return context.getColor(R.color.landador_crowd_medium);
            case CRUSHED_STANDING_ROOM_ONLY:
            case FULL: return context.getColor(R.color.landador_crowd_high);
            default: return context.getColor(R.color.landador_gray_80);
        }
    }

    /** The icon of a vehicle's occupancy, in the same three grades as {@link #occupancyColor}; null when unknown. */
    public static Drawable occupancyIcon(Context context, theme.ColorScheme occupancy) {
        switch (occupancy) {
            case MANY_SEATS_AVAILABLE: return drawable(context, R.drawable.landador_ic_crowd_low);
            case FEW_SEATS_AVAILABLE:
            case STANDING_ROOM_ONLY: return drawable(context, R.drawable.landador_ic_crowd_medium);
            case CRUSHED_STANDING_ROOM_ONLY:
            case FULL: return drawable(context, R.drawable.landador_ic_crowd_high);
            default: return null;
        }
    }

    /** A carbon footprint given in grams: whole grams under a kilo ("120 g"), else kilos with one decimal ("1.5 kg"). */
    public static String carbonText(Context context, float grams) {
        if (grams < 1000f) {
            return context.getString(R.string.units_carbon_grams, Math.round(grams));
        }
        return context.getString(R.string.units_carbon_kilograms, grams / 1000f);
    }

    // Guidance cards (app.journey.card)

    /** A line's badge: its code in its text colour on its colour. */
    public static CharSequence lineBadge(Context context, app.journey.model.LineModel line, int lineHeight) {
        android.text.SpannableString badge = new android.text.SpannableString(" " + line.getCode() + " ");
        badge.setSpan(new android.text.style.BackgroundColorSpan(line.getColor()), 0, badge.length(), 0);
        badge.setSpan(new android.text.style.ForegroundColorSpan(line.getTextColor()), 0, badge.length(), 0);
        return badge;
    }

    /** The name of a line's commercial mode ("Bus", "Tramway"), followed by a space. */
    public static CharSequence commercialModeText(Context context, String commercialModeId, transport.TransportMode mode, int lineHeight) {
        return modeLabel(context, commercialModeId) + " ";
    }

    /** "[title] [place]" followed by the mode and badge of the line taken there. */
    public static CharSequence titleWithLine(Context context, String title, String place, transport.TransportMode mode, app.journey.model.LineModel line, int lineHeight) {
        android.text.SpannableStringBuilder text = new android.text.SpannableStringBuilder(title + " " + place + " - ");
        return text.append(commercialModeText(context, line.getCommercialModeId(), mode, lineHeight)).append(lineBadge(context, line, lineHeight));
    }

    /** A direction as the cards show it. */
    public static String directionText(String direction) {
        return direction == null ? "" : direction.trim();
    }

    /** The line to take, as the cards speak it. */
    public static String spokenLineLabel(Context context, transport.TransportMode mode, String lineName) {
        return lineName;
    }

    /** What a car page says: where to drive, for how long and how far, the low-emission zone, the park and its free places. */
    public static String carPageText(Context context, app.journey.model.Availability places, app.journey.model.Availability prmPlaces, String arrival,
                           float distance, int duration, boolean lowEmissionZone, boolean park) {
        StringBuilder text = new StringBuilder(context.getString(R.string.drive_towards)).append(' ').append(arrival).append(". ")
                .append(durationText(context, duration, 0)).append(String.format(" - %.1f %s.", distance, context.getString(R.string.units_km)));
        if (park) text.append(' ').append(context.getString(R.string.then_park)).append('.');
        if (places != null && places.getAvailable() > -1) text.append(' ').append(places.getAvailable()).append(" P.");
        if (prmPlaces != null && prmPlaces.getAvailable() > -1) text.append(' ').append(prmPlaces.getAvailable()).append(" PRM.");
        return text.toString();
    }

    /** What a public transport page says: the wait, the line, where to get on and off, and its direction. */
    public static String transitPageText(Context context, int waiting, String physicalModeId, String lineId, String departure, String arrival, String direction) {
        String wait = waiting > -1 ? context.getString(R.string.wait) + " " + durationText(context, waiting, 0) + ". " : "";
        return wait + context.getString(R.string.take_the) + " " + modeLabel(context, physicalModeId) + " " + modeLabel(context, lineId) + " "
                + context.getString(R.string.in_the_direction_of) + " " + directionText(direction) + ", " + departure + ". "
                + context.getString(R.string.get_of_at, " " + arrival) + ".";
    }

    /** The next departures (date-times) as minutes from [reference] ("3 min | 12 min"), and the same spoken. */
    public static kotlin.Pair<android.text.SpannableStringBuilder, String> nextDeparturesText(Context context, org.joda.time.DateTime reference, java.util.List<?> departures,
                                                                             String direction, int flags) {
        android.text.SpannableStringBuilder text = new android.text.SpannableStringBuilder();
        StringBuilder spoken = new StringBuilder();
        for (Object departure : departures) {
            if (!(departure instanceof org.joda.time.DateTime)) continue;
            int minutes = Math.max(0, org.joda.time.Minutes.minutesBetween(reference, (org.joda.time.DateTime) departure).getMinutes());
            if (text.length() > 0) { text.append(" | "); spoken.append(", "); }
            text.append(String.valueOf(minutes)).append(" min");
            spoken.append(durationText(context, minutes * 60, 0));
        }
        return new kotlin.Pair<>(text, spoken.toString());
    }

    /** A schedule line as its screens show it, with the row type [viewId]. */
    public static app.transit.LineModel lineModel(app.domain3.LineDomain line, int viewId) {
        app.transit.NetworkModel network = new app.transit.NetworkModel(line.getNetwork().getId(), line.getNetwork().getName());
        return new app.transit.LineModel(viewId, line.getId(), line.getCode(), new app.ui.color.UiColor(line.getColor()).getColor(),
                views.TextColorsKt.computeTextColor(line.getColor(), line.getTextColor()), line.getName(), line.getCommercialModeId(),
                line.getCommercialModeName(), line.getPhysicalModeId(), network, line.getDisruptionLevel(), -1);
    }

    /** The schedule lines of [lines], each as {@link #lineModel} makes it. */
    public static java.util.List<app.transit.LineModel> lineModels(java.util.List<app.domain3.LineDomain> lines) {
        java.util.List<app.transit.LineModel> models = new ArrayList<>();
        for (app.domain3.LineDomain line : lines) models.add(lineModel(line, -1));
        return models;
    }

    /**
     * The lines of a page of lines grouped by physical mode, then by network, each as {@link #lineModel}
     * makes it, with the page's numbers (LineFetchCallback).
     */
    public static java.util.List<app.transit.SubcategoryPagerModel> subcategoryPagers(app.domain3.PagerDomain page) {
        java.util.List<app.transit.SubcategoryPagerModel> pagers = new ArrayList<>();
        for (Object item : page.lines) {
            app.domain3.LineDomain line = (app.domain3.LineDomain) item;
            app.transit.SubcategoryPagerModel pager = null;
            for (app.transit.SubcategoryPagerModel each : pagers) {
                if (each.getPhysicalModeId().equals(line.getPhysicalModeId())) pager = each;
            }
            if (pager == null) {
                pager = new app.transit.SubcategoryPagerModel(line.getPhysicalModeId(), new java.util.LinkedHashMap<>(), page.currentPage, page.lastPage);
                pagers.add(pager);
            }
            app.transit.LineModel model = lineModel(line, 1);
            java.util.List<app.transit.LineModel> lines = pager.getLinesNetworks().get(model.getNetwork());
            if (lines == null) {
                lines = new ArrayList<>();
                pager.getLinesNetworks().put(model.getNetwork(), lines);
            }
            lines.add(model);
        }
        return pagers;
    }

    /** The domain line of a schedule line, as the search history keeps it (SearchResultHandler). */
    public static app.domain3.LineDomain lineDomain(app.transit.LineModel line) {
        app.transit.NetworkModel network = line.getNetwork();
        return new app.domain3.LineDomain(line.getCode(), app.helpers.HexColorKt.formatHexDigits(line.getColor()), line.getCommercialModeId(),
                line.getCommercialModeName(), line.getDisruptionLevel(), line.getId(), line.getName(),
                new app.domain3.NetworkDomain(network != null ? network.getId() : "", network != null ? network.getDefaultName() : ""),
                line.getPhysicalModeId(), app.helpers.HexColorKt.formatHexDigits(line.getTextColor()));
    }
}
