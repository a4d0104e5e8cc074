/*
 * Gives typed access to the children of the favorite_bss_station_parking card layout and to its
 * root. inflate() inflates the layout without attaching it, finds each required child by ID and
 * builds the binding through the first constructor. The other two constructors put different view
 * classes into the same fields, so code reading a field must cast to whichever class the
 * constructor in use received. A missing child makes inflate() throw instead of returning a
 * partial binding.
 */
package app.view.holder;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.garlato.landador.sdk.engine.design.component.CircleIndicator;
import com.garlato.landador.sdk.engine.design.component.LockableScrollView;
import com.valratix.mobi.R;

import androidx.viewbinding.ViewBinding;

/**
 * Holds the views of the landador_bookmark_holder_favorite_bss_station_parking layout. Most fields
 * are typed as plain View, so each of the three constructors can fill them with different concrete
 * view classes.
 */
public final class FavoriteBssStationParkingBinding implements ViewBinding {

    /**
     * Declared FrameLayout so it can hold either the MaterialCardView root from inflate() or the
     * LockableScrollView from the second constructor.
     */
    public final FrameLayout rootView;

    /**
     * An ImageView from inflate(), a CircleIndicator from the second constructor and a CardView
     * from the third, so cast it only once you know which constructor built the binding.
     */
    public final View badge1View;

    /**
     * ImageView, ConstraintLayout or AppCompatImageView, depending on the constructor used.
     */
    public final View badge1IconView;

    /**
     * ImageView, FrameLayout or AppCompatImageView, depending on the constructor used.
     */
    public final View badge2View;

    /**
     * Typed ImageView because every constructor stores some ImageView here.
     */
    public final ImageView badge2IconView;

    /**
     * An ImageView from inflate(), an AppCompatTextView in the second constructor and a
     * MaterialButton in the third.
     */
    public final View logoView;

    /**
     * A LinearLayout under all three constructors.
     */
    public final LinearLayout badge1Layout;

    /**
     * A LinearLayout in the first two constructors but a TextView in the third.
     */
    public final View badge2Layout;

    /**
     * A ShimmerFrameLayout in the first two constructors but a TextView in the third.
     */
    public final View shimmerLayout;

    /**
     * This and the next two TextView fields get TextViews from every constructor, so they need no
     * cast.
     */
    public final TextView badge1TextView;

    public final TextView badge2TextView;

    public final TextView nameTextView;

    /**
     * A plain View from inflate() and an AppCompatTextView from the other two constructors.
     */
    public final View overlayView;

    /**
     * Satisfies ViewBinding with the narrower FrameLayout return type.
     */
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Used by inflate(); its parameters follow the field order, and the MaterialCardView root is
     * stored in the FrameLayout field.
     */
    public FavoriteBssStationParkingBinding(
        MaterialCardView rootView,
        ImageView badge1View,
        ImageView badge1IconView,
        ImageView badge2View,
        ImageView badge2IconView,
        ImageView logoView,
        LinearLayout badge1Layout,
        LinearLayout badge2Layout,
        ShimmerFrameLayout shimmerLayout,
        TextView badge1TextView,
        TextView badge2TextView,
        TextView nameTextView,
        View overlayView
    ) {
        this.rootView = rootView;
        this.badge1View = badge1View;
        this.badge1IconView = badge1IconView;
        this.badge2View = badge2View;
        this.badge2IconView = badge2IconView;
        this.logoView = logoView;
        this.badge1Layout = badge1Layout;
        this.badge2Layout = badge2Layout;
        this.shimmerLayout = shimmerLayout;
        this.badge1TextView = badge1TextView;
        this.badge2TextView = badge2TextView;
        this.nameTextView = nameTextView;
        this.overlayView = overlayView;
    }

    /**
     * Covers the same fields as the first constructor, but logoView comes after the text views in
     * the parameter list, and several fields take layouts or an indicator instead of images.
     */
    public FavoriteBssStationParkingBinding(
        LockableScrollView rootView,
        CircleIndicator badge1View,
        ConstraintLayout badge1IconView,
        FrameLayout badge2View,
        AppCompatImageView badge2IconView,
        LinearLayout badge1Layout,
        LinearLayout badge2Layout,
        ShimmerFrameLayout shimmerLayout,
        TextView badge1TextView,
        TextView badge2TextView,
        TextView nameTextView,
        AppCompatTextView logoView,
        AppCompatTextView overlayView
    ) {
        this.rootView = rootView;
        this.badge1View = badge1View;
        this.badge1IconView = badge1IconView;
        this.badge2View = badge2View;
        this.badge2IconView = badge2IconView;
        this.badge1Layout = badge1Layout;
        this.badge2Layout = badge2Layout;
        this.shimmerLayout = shimmerLayout;
        this.badge1TextView = badge1TextView;
        this.badge2TextView = badge2TextView;
        this.nameTextView = nameTextView;
        this.logoView = logoView;
        this.overlayView = overlayView;
    }

    /**
     * The parameters come in a different order from the fields, with the root seventh; because
     * many of them are TextViews, swapping two arguments still compiles and silently stores views
     * in the wrong fields.
     */
    public FavoriteBssStationParkingBinding(CardView badge1View, AppCompatImageView badge1IconView, AppCompatImageView badge2View, AppCompatImageView badge2IconView, LinearLayout badge1Layout, MaterialButton logoView, MaterialCardView rootView, TextView badge1TextView, TextView badge2TextView, TextView nameTextView, TextView badge2Layout, TextView shimmerLayout, AppCompatTextView overlayView) {
        this.badge1View = badge1View;
        this.badge1IconView = badge1IconView;
        this.badge2View = badge2View;
        this.badge2IconView = badge2IconView;
        this.badge1Layout = badge1Layout;
        this.logoView = logoView;
        this.rootView = rootView;
        this.badge1TextView = badge1TextView;
        this.badge2TextView = badge2TextView;
        this.nameTextView = nameTextView;
        this.badge2Layout = badge2Layout;
        this.shimmerLayout = shimmerLayout;
        this.overlayView = overlayView;
    }

    /**
     * Inflates with attachToRoot false, so the returned root has no parent yet and parent only
     * supplies layout parameters; the caller attaches the root later.
     */
    public static FavoriteBssStationParkingBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.landador_bookmark_holder_favorite_bss_station_parking, parent, false);
        // id always holds the last ID looked up, so when a lookup returns null and control falls
        // out of the nested ifs, it names the missing view.
        int id;
        id = R.id.image_view_holder_favorite_bss_station_parking_badge_1;
        // Each found view is cast to the expected class, so a view of the wrong class throws
        // ClassCastException instead of being reported as missing.
        ImageView badge1View = (ImageView) ViewBindings.findChildViewById(root, id);
        if (badge1View != null) {
            id = R.id.image_view_holder_favorite_bss_station_parking_badge_1_icon;
            ImageView badge1IconView = (ImageView) ViewBindings.findChildViewById(root, id);
            if (badge1IconView != null) {
                id = R.id.image_view_holder_favorite_bss_station_parking_badge_2;
                ImageView badge2View = (ImageView) ViewBindings.findChildViewById(root, id);
                if (badge2View != null) {
                    id = R.id.image_view_holder_favorite_bss_station_parking_badge_2_icon;
                    ImageView badge2IconView = (ImageView) ViewBindings.findChildViewById(root, id);
                    if (badge2IconView != null) {
                        id = R.id.image_view_holder_favorite_bss_station_parking_logo;
                        ImageView logoView = (ImageView) ViewBindings.findChildViewById(root, id);
                        if (logoView != null) {
                            id = R.id.linear_layout_holder_favorite_bss_station_parking_badge_1;
                            LinearLayout badge1Layout = (LinearLayout) ViewBindings.findChildViewById(root, id);
                            if (badge1Layout != null) {
                                id = R.id.linear_layout_holder_favorite_bss_station_parking_badge_2;
                                LinearLayout badge2Layout = (LinearLayout) ViewBindings.findChildViewById(root, id);
                                if (badge2Layout != null) {
                                    id = R.id.shimmer_frame_layout_holder_favorite_bss_station_parking;
                                    ShimmerFrameLayout shimmerLayout = (ShimmerFrameLayout) ViewBindings.findChildViewById(root, id);
                                    if (shimmerLayout != null) {
                                        id = R.id.text_view_holder_favorite_bss_station_parking_badge_1;
                                        TextView badge1TextView = (TextView) ViewBindings.findChildViewById(root, id);
                                        if (badge1TextView != null) {
                                            id = R.id.text_view_holder_favorite_bss_station_parking_badge_2;
                                            TextView badge2TextView = (TextView) ViewBindings.findChildViewById(root, id);
                                            if (badge2TextView != null) {
                                                id = R.id.text_view_holder_favorite_bss_station_parking_name;
                                                TextView nameTextView = (TextView) ViewBindings.findChildViewById(root, id);
                                                if (nameTextView != null) {
                                                    // These two children are only checked for presence;
                                                    // neither is stored in a field.
                                                    id = R.id.view_holder_favorite_bss_station_parking_badge_1;
                                                    if (ViewBindings.findChildViewById(root, id) != null) {
                                                        id = R.id.view_holder_favorite_bss_station_parking_badge_2;
                                                        if (ViewBindings.findChildViewById(root, id) != null) {
                                                            id = R.id.view_holder_favorite_bss_station_parking_overlay;
                                                            View overlayView = ViewBindings.findChildViewById(root, id);
                                                            if (overlayView != null) {
                                                                // The layout root is cast to MaterialCardView, so
                                                                // the layout's top element must be one.
                                                                return new FavoriteBssStationParkingBinding(
                                                                    (MaterialCardView) root,
                                                                    badge1View,
                                                                    badge1IconView,
                                                                    badge2View,
                                                                    badge2IconView,
                                                                    logoView,
                                                                    badge1Layout,
                                                                    badge2Layout,
                                                                    shimmerLayout,
                                                                    badge1TextView,
                                                                    badge2TextView,
                                                                    nameTextView,
                                                                    overlayView
                                                                );
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null; for example, if the badge_2 image view is
        // absent, id still equals image_view_holder_favorite_bss_station_parking_badge_2, and
        // getResourceName turns it into the name shown in the message.
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
