/*
 * Inflates the low-zoom stop-area marker layout and holds its root and three child views. The
 * static inflate method is the only way to build one, since the constructor is private.
 */
package stoparea;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.valratix.mobi.R;

/** Binding of landador_nearby_marker_stop_area_level_1_2: a stop area's marker at low zoom. */
public final class StopAreaMarkerBinding {
    @NonNull
    public final ConstraintLayout root;
    @NonNull
    public final LinearLayout iconContainer;
    @NonNull
    public final ImageView icon;
    @NonNull
    public final TextView label;

    private StopAreaMarkerBinding(@NonNull ConstraintLayout root, @NonNull LinearLayout iconContainer,
            @NonNull ImageView icon, @NonNull TextView label) {
        this.root = root;
        this.iconContainer = iconContainer;
        this.icon = icon;
        this.label = label;
    }

    /**
     * Inflates without a parent, so the caller decides where the view goes. The views are looked
     * up in order and id always holds the one being searched, so the exception names the first
     * view the layout lacks.
     */
    @NonNull
    public static StopAreaMarkerBinding inflate(@NonNull LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.landador_nearby_marker_stop_area_level_1_2, null, false);
        int id = R.id.icon_container;
        LinearLayout iconContainer = ViewBindings.findChildViewById(root, id);
        if (iconContainer != null) {
            id = R.id.icon;
            ImageView icon = ViewBindings.findChildViewById(root, id);
            if (icon != null) {
                id = R.id.label;
                TextView label = ViewBindings.findChildViewById(root, id);
                if (label != null) {
                    // The root is cast to ConstraintLayout; a layout with another root type throws
                    // ClassCastException here.
                    return new StopAreaMarkerBinding((ConstraintLayout) root, iconContainer, icon, label);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }
}
