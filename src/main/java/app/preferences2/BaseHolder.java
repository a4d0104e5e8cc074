/*
 * Abstract holder base that only forwards the given view to JourneyViewHolder.
 */
package app.preferences2;

import android.view.View;

import app.ui.base.JourneyViewHolder;

public abstract class BaseHolder extends JourneyViewHolder {

    public BaseHolder(View binding) {
        super(binding);
    }
}
