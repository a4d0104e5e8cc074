/*
 * Inflates the traffic header layout and binds its icon and label, and throws instead of returning
 * a partial binding when either child is missing.
 */
package evmetia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

import com.valratix.mobi.R;

public final class TrafficHeaderBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final ImageView iconView;

    @NonNull
    public final TextView labelView;

    public TrafficHeaderBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView iconView,
            @NonNull TextView labelView) {
        this.rootLayout = rootView;
        this.iconView = iconView;
        this.labelView = labelView;
    }

    @NonNull
    public static TrafficHeaderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent) {
        // attachToRoot is false, so parent only supplies layout parameters and the caller must
        // attach rootLayout itself.
        View root = inflater.inflate(R.layout.landador_traffic_holder_header, parent, false);
        // The icon is looked up first. If it is absent, id still names it and the label is never
        // searched, so the error reports only the first missing child.
        int id = R.id.image_view_holder_header;
        ImageView iconView = (ImageView) ViewBindings.findChildViewById(root, id);
        if (iconView != null) {
            id = R.id.text_view_holder_header;
            TextView labelView = (TextView) ViewBindings.findChildViewById(root, id);
            if (labelView != null) {
                return new TrafficHeaderBinding((ConstraintLayout) root, iconView, labelView);
            }
        }
        // The message is the fixed prefix followed by the resource name of the failed ID.
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
