/*
 * Holds typed references to the views of one result card item: text fields, six lists, a button, a
 * shimmer placeholder, four dividers and four nested objects of other classes. The constructor
 * stores every argument as given, in declaration order, with no null checks, and no field can
 * change afterwards.
 */
package app.ui.bindings;

import items.AddressItemBinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.drag.FavoriteBinding;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import layouts.ConstraintBinding;

public final class ResultItemBinding {
  /**
   * rootView is a CardView and resultCard is a separate MaterialCardView; MaterialCardView extends
   * CardView, so a MaterialCardView fits either argument slot.
   */
  public final CardView rootView;

  public final ConstraintLayout container;

  public final ImageView iconView;

  public final AppCompatImageView chevronView;

  /**
   * This AddressItemBinding is imported from the items package, a different class from the
   * app.binding.AddressItemBinding that the module registry uses.
   */
  public final AddressItemBinding departureItem;

  /**
   * departureItem and arrivalItem share one type, so swapping them in the constructor call
   * compiles but binds them the wrong way round.
   */
  public final AddressItemBinding arrivalItem;

  public final ConstraintBinding constraintBinding;

  public final FavoriteBinding favoriteBinding;

  public final MaterialButton actionButton;

  public final MaterialCardView resultCard;

  /**
   * Each of the six RecyclerView fields shows no items until its own layout manager and adapter
   * are set, and this class sets none of them.
   */
  public final RecyclerView stepList;

  public final RecyclerView alertList;

  public final RecyclerView amenityList;

  public final RecyclerView ticketList;

  public final RecyclerView pathList;

  public final RecyclerView transferList;

  /**
   * Its shimmer runs only while it is started through its own methods; this binding neither starts
   * nor stops it.
   */
  public final ShimmerFrameLayout shimmerLayout;

  /**
   * Plain TextView and AppCompatTextView fields are interleaved, and each field's declared type
   * decides which methods a caller can use on it without a cast.
   */
  public final TextView priceText;

  public final TextView co2Text;

  public final TextView distanceText;

  public final AppCompatTextView timeText;

  public final TextView platformText;

  public final TextView durationText;

  public final TextView subtitleText;

  public final AppCompatTextView startTimeText;

  public final TextView titleText;

  public final AppCompatTextView badgeText;

  public final AppCompatTextView endTimeText;

  public final AppCompatTextView operatorText;

  public final AppCompatTextView routeText;

  /**
   * The four dividers are typed only as View, so any kind of widget can be passed for them, and
   * their order alone tells them apart.
   */
  public final View divider;

  public final View divider2;

  public final View divider3;

  public final View divider4;

  public ResultItemBinding(final CardView rootView, final ConstraintLayout container,
      final ImageView iconView, final AppCompatImageView chevronView,
      final AddressItemBinding departureItem, final AddressItemBinding arrivalItem,
      final ConstraintBinding constraintBinding, final FavoriteBinding favoriteBinding,
      final MaterialButton actionButton, final MaterialCardView resultCard,
      final RecyclerView stepList, final RecyclerView alertList, final RecyclerView amenityList,
      final RecyclerView ticketList, final RecyclerView pathList, final RecyclerView transferList,
      final ShimmerFrameLayout shimmerLayout, final TextView priceText, final TextView co2Text,
      final TextView distanceText, final AppCompatTextView timeText, final TextView platformText,
      final TextView durationText, final TextView subtitleText,
      final AppCompatTextView startTimeText, final TextView titleText,
      final AppCompatTextView badgeText, final AppCompatTextView endTimeText,
      final AppCompatTextView operatorText, final AppCompatTextView routeText,
      final View divider, final View divider2, final View divider3, final View divider4) {
    // Each assignment copies the parameter of the same name one to one, and nothing is checked, so
    // a null or swapped argument goes straight into its field.
    this.rootView = rootView;
    this.container = container;
    this.iconView = iconView;
    this.chevronView = chevronView;
    this.departureItem = departureItem;
    this.arrivalItem = arrivalItem;
    this.constraintBinding = constraintBinding;
    this.favoriteBinding = favoriteBinding;
    this.actionButton = actionButton;
    this.resultCard = resultCard;
    this.stepList = stepList;
    this.alertList = alertList;
    this.amenityList = amenityList;
    this.ticketList = ticketList;
    this.pathList = pathList;
    this.transferList = transferList;
    this.shimmerLayout = shimmerLayout;
    this.priceText = priceText;
    this.co2Text = co2Text;
    this.distanceText = distanceText;
    this.timeText = timeText;
    this.platformText = platformText;
    this.durationText = durationText;
    this.subtitleText = subtitleText;
    this.startTimeText = startTimeText;
    this.titleText = titleText;
    this.badgeText = badgeText;
    this.endTimeText = endTimeText;
    this.operatorText = operatorText;
    this.routeText = routeText;
    this.divider = divider;
    this.divider2 = divider2;
    this.divider3 = divider3;
    this.divider4 = divider4;
  }
}
