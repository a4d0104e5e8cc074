/*
 * Holds typed references to the views of one main screen layout, so callers reach its widgets
 * through fields instead of repeated lookups. The constructor takes every view as an argument, in
 * the same order as the field declarations, and only stores it. Nothing is checked, so a null
 * argument stays null in its field, and no field can be reassigned after construction.
 */
package app.ui.bindings;

import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import ui.alert.AlertSettings;

import com.google.android.gms.maps.MapView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class MainScreenBinding {
  public final FrameLayout rootView;

  public final MaterialCardView routeCard;

  public final MaterialCardView stopCard;

  public final CoordinatorLayout coordinator;

  /**
   * Five of these buttons are plain FloatingActionButton; fabExtended is the extended Material
   * variant, which can show a text label beside its icon.
   */
  public final FloatingActionButton fabLocate;

  public final FloatingActionButton fabFilter;

  public final ExtendedFloatingActionButton fabExtended;

  public final FloatingActionButton fabZoomIn;

  public final FloatingActionButton fabZoomOut;

  public final FloatingActionButton fabMyLocation;

  /**
   * sheetContainer and rootView are both FrameLayout, so the constructor cannot tell them apart if
   * a caller swaps them.
   */
  public final FrameLayout sheetContainer;

  public final AlertSettings bottomSheetBinding;

  public final LinearLayout headerPanel;

  public final LinearLayout filterPanel;

  public final LinearLayout resultPanel;

  public final LinearLayout infoPanel;

  public final LinearLayout footerPanel;

  /**
   * A MapView draws nothing useful unless its host forwards the lifecycle calls (onCreate,
   * onResume, onPause, onDestroy and the rest); this binding only holds the reference and forwards
   * none of them.
   */
  public final MapView mapView;

  /**
   * The three MaterialButton fields share one type, so their order in the constructor call alone
   * decides which field each button lands in.
   */
  public final MaterialButton primaryButton;

  public final MaterialButton secondaryButton;

  public final MaterialButton tertiaryButton;

  /**
   * A RecyclerView shows no items until a layout manager and an adapter are attached; this class
   * sets neither.
   */
  public final RecyclerView resultList;

  /**
   * Six AppCompatTextView fields are followed by three plain TextView fields; both kinds accept
   * setText, and the AppCompat kind adds backported features such as auto-sizing.
   */
  public final AppCompatTextView titleText;

  public final AppCompatTextView subtitleText;

  public final AppCompatTextView durationText;

  public final AppCompatTextView distanceText;

  public final AppCompatTextView statusText;

  public final AppCompatTextView hintText;

  public final TextView errorText;

  public final TextView noteText;

  public final TextView captionText;

  public MainScreenBinding(final FrameLayout rootView, final MaterialCardView routeCard,
      final MaterialCardView stopCard, final CoordinatorLayout coordinator,
      final FloatingActionButton fabLocate, final FloatingActionButton fabFilter,
      final ExtendedFloatingActionButton fabExtended, final FloatingActionButton fabZoomIn,
      final FloatingActionButton fabZoomOut, final FloatingActionButton fabMyLocation,
      final FrameLayout sheetContainer, final AlertSettings bottomSheetBinding,
      final LinearLayout headerPanel, final LinearLayout filterPanel,
      final LinearLayout resultPanel, final LinearLayout infoPanel,
      final LinearLayout footerPanel, final MapView mapView,
      final MaterialButton primaryButton, final MaterialButton secondaryButton,
      final MaterialButton tertiaryButton, final RecyclerView resultList,
      final AppCompatTextView titleText, final AppCompatTextView subtitleText,
      final AppCompatTextView durationText, final AppCompatTextView distanceText,
      final AppCompatTextView statusText, final AppCompatTextView hintText,
      final TextView errorText, final TextView noteText, final TextView captionText) {
    // Each assignment copies the parameter of the same name one to one. Many parameters share a
    // type, such as fabZoomIn and fabZoomOut or the five LinearLayout panels, so a caller that
    // swaps two of them still compiles but binds the views to the wrong fields.
    this.rootView = rootView;
    this.routeCard = routeCard;
    this.stopCard = stopCard;
    this.coordinator = coordinator;
    this.fabLocate = fabLocate;
    this.fabFilter = fabFilter;
    this.fabExtended = fabExtended;
    this.fabZoomIn = fabZoomIn;
    this.fabZoomOut = fabZoomOut;
    this.fabMyLocation = fabMyLocation;
    this.sheetContainer = sheetContainer;
    this.bottomSheetBinding = bottomSheetBinding;
    this.headerPanel = headerPanel;
    this.filterPanel = filterPanel;
    this.resultPanel = resultPanel;
    this.infoPanel = infoPanel;
    this.footerPanel = footerPanel;
    this.mapView = mapView;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.tertiaryButton = tertiaryButton;
    this.resultList = resultList;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.durationText = durationText;
    this.distanceText = distanceText;
    this.statusText = statusText;
    this.hintText = hintText;
    this.errorText = errorText;
    this.noteText = noteText;
    this.captionText = captionText;
  }
}
