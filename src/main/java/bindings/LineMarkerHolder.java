/*
 * Inflates the line marker layout and wraps its FrameLayout root, and throws instead of returning
 * a holder when the image or text child is missing.
 */
package bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBindings;

import com.valratix.mobi.R;

public final class LineMarkerHolder {
    @NonNull
    public final FrameLayout rootLayout;

    public LineMarkerHolder(@NonNull FrameLayout rootView) {
        this.rootLayout = rootView;
    }

    @NonNull
    public static LineMarkerHolder inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent) {
        // Passing false attaches nothing: parent only supplies layout parameters, so the caller
        // must add rootLayout to a container.
        View root = inflater.inflate(R.layout.landador_nearby_view_line_marker, parent, false);
        // id is reassigned before each lookup so that it still holds the ID that failed. For
        // example, a present image with a missing text view reports the text view's name.
        int id = R.id.image_view_view_line_marker;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(root, id);
        if (imageView != null) {
            id = R.id.text_view_view_line_marker;
            TextView text = (TextView) ViewBindings.findChildViewById(root, id);
            if (text != null) {
                return new LineMarkerHolder((FrameLayout) root);
            }
        }
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
