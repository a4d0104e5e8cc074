/*
 * Abstract JourneyViewHolder subclass that only passes its item view up.
 */
package app.journey.ui2;

import android.view.View;

import app.ui.base.JourneyViewHolder;

public abstract class BaseViewHolder extends JourneyViewHolder {
    public BaseViewHolder(View view) {
        super(view);
    }
}
