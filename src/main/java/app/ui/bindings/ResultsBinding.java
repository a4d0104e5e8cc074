/*
 * Holds the views of one inflated screen layout in typed fields, so code can use them without
 * looking each view up. The class does no inflating or lookup itself: the constructor only stores
 * each of its 29 arguments in the field of the same name. The fields are final, so a holder keeps
 * the same views for its whole life, while the views themselves stay mutable.
 */
package app.ui.bindings;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;

import com.garlato.landador.sdk.engine.design.component.ClearableEditText;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

/** Views of the journeys screen (landador_journey_fragment_journeys), as its fragment binds them. */
public final class ResultsBinding {
  public final ConstraintLayout root;
  public final CardView cardViewJourneysDestination;
  /**
   * Origin and destination each have two separate fields: a ClearableEditText here and an
   * AppCompatTextView further down.
   */
  public final ClearableEditText clearableEditTextJourneysDestination;
  public final ClearableEditText clearableEditTextJourneysOrigin;
  /**
   * ContentLoadingProgressBar's show() and hide() delay showing the bar and keep it up for a
   * minimum time; setting its visibility directly bypasses both.
   */
  public final ContentLoadingProgressBar contentLoadingProgressBarJourneys;
  /**
   * Four fields share the ImageButton type and eight share MaterialButton, so swapping two
   * same-typed constructor arguments still compiles but wires the wrong views.
   */
  public final ImageButton imageButtonJourneysBack;
  public final ImageButton imageButtonJourneysDrawerMenu;
  public final ImageButton imageButtonJourneysPreferences;
  public final ImageButton imageButtonJourneysRefresh;
  public final AppCompatImageButton imageButtonJourneysResultInverter;
  public final ImageView imageViewJourneysDestination;
  public final ImageView imageViewJourneysOrigin;
  public final RouteItemBinding includeJourneysFavoriteHistoryEmptyState;
  public final MaterialButton materialButtonJourneysDatetime;
  public final MaterialButton materialButtonJourneysEarlier;
  public final MaterialButton materialButtonJourneysLater;
  public final MaterialButton materialButtonJourneysTabBike;
  public final MaterialButton materialButtonJourneysTabCar;
  public final MaterialButton materialButtonJourneysTabRidesharing;
  public final MaterialButton materialButtonJourneysTabTransports;
  public final MaterialButton materialButtonJourneysTabWalk;
  /**
   * This field is a MaterialCardView, while cardViewJourneysDestination is typed only as CardView,
   * so Material-only setters such as the stroke need a cast there.
   */
  public final MaterialCardView materialCardViewJourneys;
  public final RecyclerView recyclerViewJourneysResult;
  public final AppCompatTextView textViewJourneysDestination;
  public final TextView textViewJourneysEmptyState;
  public final AppCompatTextView textViewJourneysOrigin;
  public final TextView textViewJourneysTitle;
  /**
   * The tab background and underline are typed as plain View, so only View methods are available
   * on them without a cast.
   */
  public final View viewJourneysTabsBackground;
  public final View viewJourneysTabsUnderline;

  /**
   * The arguments follow the field order: root first, then the rest alphabetically by name.
   * Nothing is checked for null, so a missing view only shows up when its field is used.
   */
  public ResultsBinding(ConstraintLayout root, CardView cardViewJourneysDestination,
      ClearableEditText clearableEditTextJourneysDestination, ClearableEditText clearableEditTextJourneysOrigin,
      ContentLoadingProgressBar contentLoadingProgressBarJourneys, ImageButton imageButtonJourneysBack,
      ImageButton imageButtonJourneysDrawerMenu, ImageButton imageButtonJourneysPreferences,
      ImageButton imageButtonJourneysRefresh, AppCompatImageButton imageButtonJourneysResultInverter,
      ImageView imageViewJourneysDestination, ImageView imageViewJourneysOrigin,
      RouteItemBinding includeJourneysFavoriteHistoryEmptyState, MaterialButton materialButtonJourneysDatetime,
      MaterialButton materialButtonJourneysEarlier, MaterialButton materialButtonJourneysLater,
      MaterialButton materialButtonJourneysTabBike, MaterialButton materialButtonJourneysTabCar,
      MaterialButton materialButtonJourneysTabRidesharing, MaterialButton materialButtonJourneysTabTransports,
      MaterialButton materialButtonJourneysTabWalk, MaterialCardView materialCardViewJourneys,
      RecyclerView recyclerViewJourneysResult, AppCompatTextView textViewJourneysDestination,
      TextView textViewJourneysEmptyState, AppCompatTextView textViewJourneysOrigin, TextView textViewJourneysTitle,
      View viewJourneysTabsBackground, View viewJourneysTabsUnderline) {
    // Each field is written exactly once, here, as Java requires for a final field; adding a view
    // needs a field, a parameter and an assignment.
    this.root = root;
    this.cardViewJourneysDestination = cardViewJourneysDestination;
    this.clearableEditTextJourneysDestination = clearableEditTextJourneysDestination;
    this.clearableEditTextJourneysOrigin = clearableEditTextJourneysOrigin;
    this.contentLoadingProgressBarJourneys = contentLoadingProgressBarJourneys;
    this.imageButtonJourneysBack = imageButtonJourneysBack;
    this.imageButtonJourneysDrawerMenu = imageButtonJourneysDrawerMenu;
    this.imageButtonJourneysPreferences = imageButtonJourneysPreferences;
    this.imageButtonJourneysRefresh = imageButtonJourneysRefresh;
    this.imageButtonJourneysResultInverter = imageButtonJourneysResultInverter;
    this.imageViewJourneysDestination = imageViewJourneysDestination;
    this.imageViewJourneysOrigin = imageViewJourneysOrigin;
    this.includeJourneysFavoriteHistoryEmptyState = includeJourneysFavoriteHistoryEmptyState;
    this.materialButtonJourneysDatetime = materialButtonJourneysDatetime;
    this.materialButtonJourneysEarlier = materialButtonJourneysEarlier;
    this.materialButtonJourneysLater = materialButtonJourneysLater;
    this.materialButtonJourneysTabBike = materialButtonJourneysTabBike;
    this.materialButtonJourneysTabCar = materialButtonJourneysTabCar;
    this.materialButtonJourneysTabRidesharing = materialButtonJourneysTabRidesharing;
    this.materialButtonJourneysTabTransports = materialButtonJourneysTabTransports;
    this.materialButtonJourneysTabWalk = materialButtonJourneysTabWalk;
    this.materialCardViewJourneys = materialCardViewJourneys;
    this.recyclerViewJourneysResult = recyclerViewJourneysResult;
    this.textViewJourneysDestination = textViewJourneysDestination;
    this.textViewJourneysEmptyState = textViewJourneysEmptyState;
    this.textViewJourneysOrigin = textViewJourneysOrigin;
    this.textViewJourneysTitle = textViewJourneysTitle;
    this.viewJourneysTabsBackground = viewJourneysTabsBackground;
    this.viewJourneysTabsUnderline = viewJourneysTabsUnderline;
  }
}
