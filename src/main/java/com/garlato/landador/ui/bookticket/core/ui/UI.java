/*
 * Holds the booking screens' colours in static fields with getters, plus a conversion from dp to
 * pixels.
 */
package com.garlato.landador.ui.bookticket.core.ui;

import android.content.Context;
import android.graphics.Color;

/**
 * The booking screens' colours, set by BookTicketUI.init from the host's main colour.
 */
public final class UI {
    /**
     * These defaults hold until the public fields are overwritten.
     */
    public static int colorMain = Color.DKGRAY;
    public static int colorMainInverse = Color.WHITE;
    public static int colorMainDark = Color.BLACK;
    public static int colorMainTransparent = Color.GRAY;

    private UI() {
    }

    public static int getColorMain() {
        return colorMain;
    }

    public static int getColorMainInverse() {
        return colorMainInverse;
    }

    public static int getColorMainDark() {
        return colorMainDark;
    }

    public static int dpToPixel(int dp, Context context) {
        // Rounds to the nearest pixel; 10 dp at density 1.5 gives 15 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
