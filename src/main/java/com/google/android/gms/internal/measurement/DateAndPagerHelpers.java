package com.google.android.gms.internal.measurement;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;

/**
 * The app's own helpers that the modules share: API date-times and the list inside a pager.
 */
public final class DateAndPagerHelpers {

    private DateAndPagerHelpers() {
    }

    /**
     * Reads a date-time of the transit API, e.g. "20240131T083000" with "yyyyMMdd'T'HHmmss", as
     * local time of the zone; a name that is no time zone id reads it in the device's zone.
     */
    public static DateTime parseDateTime(String text, String pattern, String zoneId) {
        DateTimeZone zone;
        try {
            zone = DateTimeZone.forID(zoneId);
        } catch (IllegalArgumentException e) {
            zone = DateTimeZone.getDefault();
        }
        return DateTimeFormat.forPattern(pattern).withZone(zone).parseDateTime(text);
    }

    /** The list a pager shows its pages in, its only child. */
    public static RecyclerView pagerRecyclerView(ViewPager2 pager) {
        return (RecyclerView) pager.getChildAt(0);
    }
}
