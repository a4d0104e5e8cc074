/*
 * Groups a root ConstraintLayout with an icon image and three text views, so callers can set each
 * one directly without looking it up.
 */
package app.view.holder;

import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class StationInfoBinding {

    public final ConstraintLayout rootLayout;

    public final AppCompatImageView iconView;

    public final AppCompatTextView titleView;

    public final TextView subtitleView;

    public final AppCompatTextView valueView;

    /**
     * Stores the references as given, without checks; a null argument simply leaves that field
     * null.
     */
    public StationInfoBinding(
        ConstraintLayout rootLayout,
        AppCompatImageView iconView,
        AppCompatTextView titleView,
        TextView subtitleView,
        AppCompatTextView valueView
    ) {
        this.rootLayout = rootLayout;
        this.iconView = iconView;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.valueView = valueView;
    }
}
