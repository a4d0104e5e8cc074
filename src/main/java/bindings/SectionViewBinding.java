/*
 * Wraps the views of one journey section row. bind casts the root to LinearLayout, looks up six
 * child views by id, fails on the first one missing and stores them in public final fields;
 * getRoot returns the row.
 */
package bindings;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valratix.mobi.R;

/** Views of one journey section (layout landador_journey_view_section). */
public final class SectionViewBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final ImageView modeIcon;
    @NonNull
    public final TextView distance;
    @NonNull
    public final FrameLayout lineContainer;
    @NonNull
    public final ImageView statusIcon;
    @NonNull
    public final ImageView alertIcon;
    @NonNull
    public final ImageView arrow;

    /**
     * Private, so instances come only from bind, after every lookup has succeeded.
     */
    private SectionViewBinding(@NonNull LinearLayout rootView, @NonNull ImageView modeIcon,
            @NonNull TextView distance, @NonNull FrameLayout lineContainer,
            @NonNull ImageView statusIcon, @NonNull ImageView alertIcon, @NonNull ImageView arrow) {
        this.rootView = rootView;
        this.modeIcon = modeIcon;
        this.distance = distance;
        this.lineContainer = lineContainer;
        this.statusIcon = statusIcon;
        this.alertIcon = alertIcon;
        this.arrow = arrow;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SectionViewBinding bind(@NonNull View rootView) {
        // A root that is not a LinearLayout throws ClassCastException before any lookup runs; the
        // lookups then run in argument order.
        return new SectionViewBinding((LinearLayout) rootView,
                require(rootView, R.id.image_view_journey_section_mode),
                require(rootView, R.id.text_view_journey_section_distance),
                require(rootView, R.id.frame_layout_journey_section_line),
                require(rootView, R.id.image_view_journey_section_status),
                require(rootView, R.id.image_view_journey_section_alert),
                require(rootView, R.id.image_view_journey_section_arrow));
    }

    /**
     * T is inferred from each constructor parameter, so a view found under an id but of another
     * type fails with ClassCastException in bind, not inside this method.
     */
    private static <T extends View> T require(View rootView, int id) {
        // findChildViewById searches the root's descendants, not the root itself, and returns null
        // when nothing matches.
        T view = ViewBindings.findChildViewById(rootView, id);
        if (view == null) {
            // getResourceName gives the full package:id/name form of the missing id.
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
