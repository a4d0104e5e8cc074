/*
 * Central table of app colors as DayNightValue pairs given as hex strings, plus static helpers
 * that pick the right variant for a context. The fields are built once when the class loads. Only
 * some fields have a resolve helper. The rest are public so that callers can call dayColor or
 * nightColor on them directly.
 */
package app.theme;

import android.content.Context;

import app.ui.color.UiColor;

import com.google.android.gms.internal.measurement.DisplayHelpers;

/**
 * Day/night color pairs. Each resolve method returns nightColor when DisplayHelpers.isNightMode(context) is true and
 * dayColor otherwise, so the result depends on the context passed at call time.
 */
public abstract class ThemeColors {

    /**
     * alertRed and warningOrange repeat one hex for both modes, so they look the same by day and
     * by night.
     */
    public static final DayNightValue alertRed = new DayNightValue("#FF4242", "#FF4242");
    public static final DayNightValue successGreen = new DayNightValue("#43B77A", "#79CEA1");
    public static final DayNightValue warningOrange = new DayNightValue("#EF662F", "#EF662F");

    public static final DayNightValue lightSurface = new DayNightValue("#F9F9F9", "#404040");
    public static final DayNightValue lightBackground = new DayNightValue("#F6F6F6", "#333333");
    /**
     * lightBorder and lightOutline hold the same pair, as do primaryText, secondaryText,
     * tertiaryText and onSurface; each is a separate object, so editing one leaves the others
     * unchanged.
     */
    public static final DayNightValue lightBorder = new DayNightValue("#E1E1E1", "#2F2F2F");
    public static final DayNightValue lightOutline = new DayNightValue("#E1E1E1", "#2F2F2F");
    public static final DayNightValue primaryText = new DayNightValue("#2F2F2F", "#F9F9F9");
    /**
     * Built from a single hex string; resolveDisabledGrey still calls nightColor and dayColor on
     * it, so both accessors must work for one-value pairs.
     */
    public static final DayNightValue disabledGrey = new DayNightValue("#9E9E9E");
    public static final DayNightValue mutedGrey = new DayNightValue("#808080");
    public static final DayNightValue secondaryText = new DayNightValue("#2F2F2F", "#F9F9F9");
    public static final DayNightValue dividerGrey = new DayNightValue("#808080");
    public static final DayNightValue tertiaryText = new DayNightValue("#2F2F2F", "#F9F9F9");
    public static final DayNightValue lightGrey = new DayNightValue("#CCCCCC");
    public static final DayNightValue placeholderGrey = new DayNightValue("#9E9E9E");

    /**
     * Holds the same pair as successGreen but is a separate instance.
     */
    public static final DayNightValue brandGreen = new DayNightValue("#43B77A", "#79CEA1");
    public static final DayNightValue onSurface = new DayNightValue("#2F2F2F", "#F9F9F9");

    public static final DayNightValue iconGrey = new DayNightValue("#808080");

    public static UiColor resolveLightSurface(Context context) {
        return DisplayHelpers.isNightMode(context) ? lightSurface.nightColor() : lightSurface.dayColor();
    }

    public static UiColor resolveLightBackground(Context context) {
        return DisplayHelpers.isNightMode(context) ? lightBackground.nightColor() : lightBackground.dayColor();
    }

    public static UiColor resolveLightOutline(Context context) {
        return DisplayHelpers.isNightMode(context) ? lightOutline.nightColor() : lightOutline.dayColor();
    }

    /**
     * These helpers resolve one-value pairs, so what they return in each mode depends on how
     * DayNightValue fills both variants from a single string.
     */
    public static UiColor resolveDisabledGrey(Context context) {
        return DisplayHelpers.isNightMode(context) ? disabledGrey.nightColor() : disabledGrey.dayColor();
    }

    public static UiColor resolveMutedGrey(Context context) {
        return DisplayHelpers.isNightMode(context) ? mutedGrey.nightColor() : mutedGrey.dayColor();
    }

    public static UiColor resolveSecondaryText(Context context) {
        return DisplayHelpers.isNightMode(context) ? secondaryText.nightColor() : secondaryText.dayColor();
    }

    public static UiColor resolveOnSurface(Context context) {
        return DisplayHelpers.isNightMode(context) ? onSurface.nightColor() : onSurface.dayColor();
    }

    public static UiColor resolveIconGrey(Context context) {
        return DisplayHelpers.isNightMode(context) ? iconGrey.nightColor() : iconGrey.dayColor();
    }
}
