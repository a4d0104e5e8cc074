/*
 * Holds the views of one screen so callers can reach them by field instead of by lookup. Two
 * constructors fill the same fields from two different layouts, so each field is typed by what the
 * two widgets have in common. For example, mapView is a MapView in one layout and a RecyclerView
 * in the other, so the field is a ViewGroup. Callers that need widget-specific methods must cast,
 * and they must know which constructor built the instance, because the object does not record it.
 */
package bindings;

import address.AddressItemBinding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.map.marker.FragmentMapsBinding;
import app.view.holder.AddressHolderBinding;

import com.google.android.gms.maps.MapView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.progressindicator.LinearProgressIndicator;

// Shared by two layouts: the fields hold the views of whichever layout was bound.
public final class MainScreenBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    /**
     * Both constructors supply a FrameLayout here; in the first it is a MaterialCardView, which
     * extends FrameLayout. bottomCard works the same way.
     */
    @NonNull
    public final FrameLayout topCard;

    /**
     * This field is typed View because it receives either an ExtendedFloatingActionButton or an
     * AppCompatImageView.
     */
    @NonNull
    public final View secondIcon;

    /**
     * A FloatingActionButton and an AppCompatImageView are both ImageViews, so this field keeps
     * the narrower type.
     */
    @NonNull
    public final ImageView thirdIcon;

    @NonNull
    public final View primaryButton;

    @NonNull
    public final View secondaryButton;

    @NonNull
    public final View tertiaryButton;

    @NonNull
    public final View quaternaryButton;

    @NonNull
    public final View iconView;

    /**
     * This field is typed Object because one layout passes a nested FragmentMapsBinding and the
     * other a MaterialButton. stateHolder and viewState also receive nested bindings in one
     * layout, so all three need a cast before any use.
     */
    @NonNull
    public final Object dataHolder;

    @NonNull
    public final Object stateHolder;

    @NonNull
    public final Object viewState;

    /**
     * Holds a LinearProgressIndicator in the first layout and a MaterialButton in the second.
     */
    @NonNull
    public final View progressBar;

    @NonNull
    public final ViewGroup mapView;

    @NonNull
    public final MaterialButton actionButton;

    @NonNull
    public final FrameLayout bottomCard;

    @NonNull
    public final View firstIcon;

    /**
     * titleText, subtitleText and detailText are TextViews in both layouts, so they can be used
     * without a cast.
     */
    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView detailText;

    /**
     * Holds a ViewPager2 in the first layout but a plain TextView in the second, so code that
     * calls pager methods must check the type first.
     */
    @NonNull
    public final View pager;

    @NonNull
    public final View footerPrimary;

    @NonNull
    public final View footerSecondary;

    /**
     * Builds the binding for the layout with the map and the pager. Parameter order differs from
     * the other constructor: pager comes last here but before the footers there. Both constructors
     * take 23 parameters and are told apart only by their parameter types.
     */
    public MainScreenBinding(@NonNull ConstraintLayout rootView,
            @NonNull MaterialCardView topCard, @NonNull ExtendedFloatingActionButton secondIcon,
            @NonNull FloatingActionButton thirdIcon, @NonNull FloatingActionButton primaryButton,
            @NonNull FloatingActionButton secondaryButton,
            @NonNull AppCompatImageButton tertiaryButton,
            @NonNull AppCompatImageButton quaternaryButton, @NonNull ImageView iconView,
            @NonNull FragmentMapsBinding dataHolder,
            @NonNull AddressHolderBinding stateHolder,
            @NonNull AddressItemBinding viewState,
            @NonNull LinearProgressIndicator progressBar, @NonNull MapView mapView,
            @NonNull MaterialButton actionButton, @NonNull MaterialCardView bottomCard,
            @NonNull MaterialCardView firstIcon, @NonNull TextView titleText,
            @NonNull TextView subtitleText, @NonNull TextView detailText,
            @NonNull View footerPrimary, @NonNull View footerSecondary,
            @NonNull ViewPager2 pager) {
        this.rootLayout = rootView;
        this.topCard = topCard;
        this.secondIcon = secondIcon;
        this.thirdIcon = thirdIcon;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.tertiaryButton = tertiaryButton;
        this.quaternaryButton = quaternaryButton;
        this.iconView = iconView;
        this.dataHolder = dataHolder;
        this.stateHolder = stateHolder;
        this.viewState = viewState;
        this.progressBar = progressBar;
        this.mapView = mapView;
        this.actionButton = actionButton;
        this.bottomCard = bottomCard;
        this.firstIcon = firstIcon;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.detailText = detailText;
        this.footerPrimary = footerPrimary;
        this.footerSecondary = footerSecondary;
        this.pager = pager;
    }

    /**
     * Builds the binding for the layout where most slots hold MaterialButtons and mapView holds a
     * RecyclerView. Here bottomCard and firstIcon come right after topCard, unlike in the first
     * constructor.
     */
    public MainScreenBinding(@NonNull ConstraintLayout rootView,
            @NonNull FrameLayout topCard, @NonNull FrameLayout bottomCard,
            @NonNull ImageButton firstIcon, @NonNull AppCompatImageView secondIcon,
            @NonNull AppCompatImageView thirdIcon, @NonNull MaterialButton actionButton,
            @NonNull MaterialButton primaryButton, @NonNull MaterialButton secondaryButton,
            @NonNull MaterialButton tertiaryButton, @NonNull MaterialButton quaternaryButton,
            @NonNull MaterialButton iconView, @NonNull MaterialButton dataHolder,
            @NonNull MaterialButton stateHolder, @NonNull MaterialButton viewState,
            @NonNull MaterialButton progressBar, @NonNull RecyclerView mapView,
            @NonNull TextView titleText, @NonNull TextView subtitleText,
            @NonNull TextView detailText, @NonNull TextView pager,
            @NonNull View footerPrimary, @NonNull View footerSecondary) {
        this.rootLayout = rootView;
        this.topCard = topCard;
        this.bottomCard = bottomCard;
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
        this.thirdIcon = thirdIcon;
        this.actionButton = actionButton;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.tertiaryButton = tertiaryButton;
        this.quaternaryButton = quaternaryButton;
        this.iconView = iconView;
        this.dataHolder = dataHolder;
        this.stateHolder = stateHolder;
        this.viewState = viewState;
        this.progressBar = progressBar;
        this.mapView = mapView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.detailText = detailText;
        this.pager = pager;
        this.footerPrimary = footerPrimary;
        this.footerSecondary = footerSecondary;
    }
}
