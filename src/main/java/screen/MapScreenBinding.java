/*
 * Groups the views of a map screen into one immutable object. It holds a root FrameLayout, a
 * Google Maps MapView, a RecyclerView, a ViewPager2 with a CircleIndicator, a shimmer layout,
 * cards, buttons, images, text views and two nested bindings. Callers reach each view through its
 * public final field instead of looking it up again. The only code is the constructor, which
 * copies each argument into the field of the same name, in the order the fields are declared.
 */
package screen;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.maps.MapView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.garlato.landador.sdk.engine.design.component.CircleIndicator;

import app.ui.stopmarker.NearbyStopMarkerBinding;
import roadmap.RoadmapBindingHolder;

public final class MapScreenBinding {

    public final FrameLayout root;
    public final CircleIndicator pageIndicator;
    public final ConstraintLayout contentLayout;
    public final CoordinatorLayout coordinatorLayout;
    public final FloatingActionButton fab;
    public final FrameLayout frameContainer;
    public final AppCompatImageButton backButton;
    public final AppCompatImageButton closeButton;
    /**
     * The seven ImageViews are told apart only by position, from imageOne to imageSeven, so their
     * order must match the constructor call.
     */
    public final ImageView imageOne;
    public final ImageView imageTwo;
    public final ImageView imageThree;
    public final ImageView imageFour;
    public final ImageView imageFive;
    public final ImageView imageSix;
    public final ImageView imageSeven;
    /**
     * Nested binding of type NearbyStopMarkerBinding, kept whole so its own fields stay reachable
     * through this object.
     */
    public final NearbyStopMarkerBinding toolbarBinding;
    /**
     * A RoadmapBindingHolder nested binding, stored like the views and not created here.
     */
    public final RoadmapBindingHolder viewModel;
    public final LinearLayout container;
    /**
     * Google Maps MapView; it draws only when the host forwards lifecycle calls to it, and nothing
     * in this class does that.
     */
    public final MapView mapView;
    public final MaterialButton primaryButton;
    public final MaterialButton secondaryButton;
    /**
     * The three cards are distinguished only by position, cardFirst to cardThird.
     */
    public final MaterialCardView cardFirst;
    public final MaterialCardView cardSecond;
    public final MaterialCardView cardThird;
    public final NestedScrollView scrollView;
    public final RecyclerView recyclerView;
    public final ShimmerFrameLayout shimmerLayout;
    public final Space spacer;
    public final TextView titleText;
    public final AppCompatTextView subtitleText;
    public final TextView labelText;
    public final TextView valueText;
    public final ViewPager2 pager;
    public final View divider;
    public final View overlay;

    /**
     * Stores every argument as given, with no null or type checks. Several parameters share a
     * type: seven ImageViews, three MaterialCardViews, two MaterialButtons, two
     * AppCompatImageButtons and two FrameLayouts. Swapping two of these still compiles but binds
     * the wrong view, so call sites must keep this exact order.
     */
    public MapScreenBinding(
            FrameLayout root,
            CircleIndicator pageIndicator,
            ConstraintLayout contentLayout,
            CoordinatorLayout coordinatorLayout,
            FloatingActionButton fab,
            FrameLayout frameContainer,
            AppCompatImageButton backButton,
            AppCompatImageButton closeButton,
            ImageView imageOne,
            ImageView imageTwo,
            ImageView imageThree,
            ImageView imageFour,
            ImageView imageFive,
            ImageView imageSix,
            ImageView imageSeven,
            NearbyStopMarkerBinding toolbarBinding,
            RoadmapBindingHolder viewModel,
            LinearLayout container,
            MapView mapView,
            MaterialButton primaryButton,
            MaterialButton secondaryButton,
            MaterialCardView cardFirst,
            MaterialCardView cardSecond,
            MaterialCardView cardThird,
            NestedScrollView scrollView,
            RecyclerView recyclerView,
            ShimmerFrameLayout shimmerLayout,
            Space spacer,
            TextView titleText,
            AppCompatTextView subtitleText,
            TextView labelText,
            TextView valueText,
            ViewPager2 pager,
            View divider,
            View overlay
    ) {
        this.root = root;
        this.pageIndicator = pageIndicator;
        this.contentLayout = contentLayout;
        this.coordinatorLayout = coordinatorLayout;
        this.fab = fab;
        this.frameContainer = frameContainer;
        this.backButton = backButton;
        this.closeButton = closeButton;
        this.imageOne = imageOne;
        this.imageTwo = imageTwo;
        this.imageThree = imageThree;
        this.imageFour = imageFour;
        this.imageFive = imageFive;
        this.imageSix = imageSix;
        this.imageSeven = imageSeven;
        this.toolbarBinding = toolbarBinding;
        this.viewModel = viewModel;
        this.container = container;
        this.mapView = mapView;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.cardFirst = cardFirst;
        this.cardSecond = cardSecond;
        this.cardThird = cardThird;
        this.scrollView = scrollView;
        this.recyclerView = recyclerView;
        this.shimmerLayout = shimmerLayout;
        this.spacer = spacer;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.labelText = labelText;
        this.valueText = valueText;
        this.pager = pager;
        this.divider = divider;
        this.overlay = overlay;
    }
}
