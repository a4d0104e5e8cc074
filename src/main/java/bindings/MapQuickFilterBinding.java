/*
 * Wraps an already inflated quick filter view and checks that its image and label children exist
 * before exposing them through fields.
 */
package bindings;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

import com.valratix.mobi.R;

public final class MapQuickFilterBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final ImageView iconView;

    @NonNull
    public final AppCompatTextView labelView;

    public MapQuickFilterBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView iconView, @NonNull AppCompatTextView labelView) {
        this.rootLayout = rootView;
        this.iconView = iconView;
        this.labelView = labelView;
    }

    /**
     * Checks the image before the label and throws NullPointerException naming the first missing
     * child. The cast of rootView throws ClassCastException if the root is not a ConstraintLayout.
     */
    @NonNull
    public static MapQuickFilterBinding bind(@NonNull View rootView) {
        int id = R.id.image_view_view_map_quick_filter;
        ImageView iconView = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (iconView != null) {
            id = R.id.text_view_view_map_quick_filter;
            AppCompatTextView labelView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (labelView != null) {
                return new MapQuickFilterBinding((ConstraintLayout) rootView, iconView, labelView);
            }
        }
        // getResourceName turns the failed numeric ID back into its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
