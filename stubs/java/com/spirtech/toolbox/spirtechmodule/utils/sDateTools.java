// Stand-in for the card-manager vendor's date helpers (toolbox library, not served).
package com.spirtech.toolbox.spirtechmodule.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class sDateTools {

    public enum AddedTime { DAYS, MINUTES }

    public static String dateToString(Date date) {
        return dateToString(date, "dd/MM/yyyy HH:mm", Locale.FRANCE, TimeZone.getDefault());
    }

    public static String dateToString(Date date, String format, Locale locale, TimeZone zone) {
        SimpleDateFormat f = new SimpleDateFormat(format, locale);
        f.setTimeZone(zone);
        return f.format(date);
    }

    public static Date stringToDate(String text, String format) throws Exception {
        return stringToDate(text, format, Locale.FRANCE, TimeZone.getDefault());
    }

    public static Date stringToDate(String text, String format, Locale locale, TimeZone zone) throws Exception {
        SimpleDateFormat f = new SimpleDateFormat(format, locale);
        f.setTimeZone(zone);
        return f.parse(text);
    }

    public static Date addToDate(Date date, int amount, AddedTime unit, TimeZone zone) {
        Calendar c = Calendar.getInstance(zone);
        c.setTime(date);
        c.add(unit == AddedTime.DAYS ? Calendar.DAY_OF_MONTH : Calendar.MINUTE, amount);
        return c.getTime();
    }
}
