/*
 * Toggles one of two traveler types on the preferences screen: reduced mobility (WHEELCHAIR) or
 * with luggage (LUGGAGE), chosen by kind. Each tap first logs an analytics tap if the fragment's
 * journey preferences object exists. It then works on the host's PreferencesViewModel. Tapping the
 * active type restores the type saved before it, and tapping an inactive type saves the current
 * one and switches. Because travelerType is a single field, only one of the two can be active at a
 * time. Every path ends by announcing the selection on the button and refreshing the apply button.
 */
package app.journey2;

import android.view.View;

import com.google.android.material.button.MaterialButton;
import com.valratix.mobi.R;

import java.util.Set;

import landador.io.AnalyticsAction;
import landador.io.ElementType;
import app.journey.config.AnalyticsElement;
import app.journey.config.ConfigStyle;
import app.journey.config.JourneyRouteState;
import app.journey.model.SelectionEntry;

// Kind 0: reduced mobility
// Other kinds: with luggage
public final class AccessibilityOptionClickListener implements View.OnClickListener {
  public final int kind;
  public final PreferencesFragment host;
  /**
   * Handed to announceTravelerTypeSelection on every path, together with the matching
   * accessibility string.
   */
  public final MaterialButton button;

  public AccessibilityOptionClickListener(PreferencesFragment host, MaterialButton button, int kind) {
    this.kind = kind;
    this.host = host;
    this.button = button;
  }

  @Override
  public void onClick(View v) {
    switch (kind) {
      case 0:
        PreferencesViewModel viewModel;
        ConfigStyle restored;
        ConfigStyle selectedType;
        JourneyRouteState screen;
        boolean anySelected;
        screen = JourneyRouteState.PREFERENCES;
        if(host.getJourneyPrefs() != null) {
          AnalyticsAction action = AnalyticsAction.TAP;
          AnalyticsElement event = AnalyticsElement.TRAVELER_TYPE_REDUCED_MOBILITY;
          host.getJourneyPrefs().onSelected(screen, action, event, ElementType.BUTTON);
        }

        host.showWithLuggageChecked();
        viewModel = host.getPreferencesViewModel();
        // Tapping the already active type turns it off. Example: previous is STANDARD and type is
        // WHEELCHAIR; this tap restores STANDARD, or STANDARD as the fallback when nothing was
        // saved.
        if(viewModel.travelerType == ConfigStyle.WHEELCHAIR) {
          ConfigStyle previous = viewModel.previousTravelerType;
          if(previous == null) {
            restored = ConfigStyle.STANDARD;
          }

          else {
            restored = previous;
          }

          viewModel.travelerType = restored;
          // Clearing previous matters because the else branch records a previous type only when it
          // is null, so a stale value left here would be restored again later.
          viewModel.previousTravelerType = null;
          host.showReducedMobilityChecked();
          host.updateWalkingSpeedButtons();
          anySelected = false;
          // Stops at the first selected entry; an empty list leaves anySelected false.
          for (SelectionEntry entry : viewModel.getSelectedModes()) {
            if (entry.isSelected()) {
              anySelected = true;
              break;
            }
          }
          // With no mode selected, categories and cycling speeds are reset and control falls
          // through to the shared announcement below; otherwise categories are deselected and the
          // cycling buttons updated.
          if(!anySelected) {
            host.restoreTransportCategories();
            host.resetCyclingSpeedButtons();
          }

          else {
            host.deselectAllTransportCategories();
            host.updateCyclingSpeedButtons();
            selectedType = ConfigStyle.WHEELCHAIR;
            host.announceTravelerTypeSelection(button, R.string.accessibility_wheelchair, selectedType, true);
            host.updateApplyButtonState();
            // Returns early because the announcement and apply refresh were just done; falling
            // through would run them a second time.
            return;
          }
        }

        else {
          host.restoreTransportCategories();
          host.updateReducedMobilityButton();
          host.resetWalkingSpeedButtons();
          host.resetCyclingSpeedButtons();
          // Records the prior type only when none is stored. Example: from STANDARD, tap luggage
          // (previous STANDARD, type LUGGAGE), then tap wheelchair: previous stays STANDARD, so
          // turning wheelchair off goes back to STANDARD, not LUGGAGE.
          if(viewModel.previousTravelerType == null) {
            viewModel.previousTravelerType = viewModel.travelerType;
          }

          viewModel.travelerType = ConfigStyle.WHEELCHAIR;
        }

        selectedType = ConfigStyle.WHEELCHAIR;
        host.announceTravelerTypeSelection(button, R.string.accessibility_wheelchair, selectedType, true);
        host.updateApplyButtonState();
        break;
      default:
        screen = JourneyRouteState.PREFERENCES;
        if(host.getJourneyPrefs() != null) {
          AnalyticsAction action = AnalyticsAction.TAP;
          AnalyticsElement event = AnalyticsElement.TRAVELER_TYPE_WITH_LUGGAGE;
          host.getJourneyPrefs().onSelected(screen, action, event, ElementType.BUTTON);
        }

        host.showReducedMobilityChecked();
        viewModel = host.getPreferencesViewModel();
        // Same toggle as the reduced-mobility branch, for LUGGAGE, with the luggage and
        // reduced-mobility refresh calls swapped.
        if(viewModel.travelerType == ConfigStyle.LUGGAGE) {
          ConfigStyle previous = viewModel.previousTravelerType;
          if(previous == null) {
            restored = ConfigStyle.STANDARD;
          }

          else {
            restored = previous;
          }

          viewModel.travelerType = restored;
          viewModel.previousTravelerType = null;
          host.showWithLuggageChecked();
          host.updateWalkingSpeedButtons();
          anySelected = false;
          for (SelectionEntry entry : viewModel.getSelectedModes()) {
            if (entry.isSelected()) {
              anySelected = true;
              break;
            }
          }
          if(!anySelected) {
            host.restoreTransportCategories();
            host.resetCyclingSpeedButtons();
          }

          else {
            host.deselectAllTransportCategories();
            host.updateCyclingSpeedButtons();
            selectedType = ConfigStyle.LUGGAGE;
            host.announceTravelerTypeSelection(button, R.string.accessibility_luggage, selectedType, true);
            host.updateApplyButtonState();
            // Since default is the last case, this break skips the shared tail just as the return
            // does above.
            break;
          }
        }

        else {
          host.restoreTransportCategories();
          host.updateWithLuggageButton();
          host.resetWalkingSpeedButtons();
          host.resetCyclingSpeedButtons();
          if(viewModel.previousTravelerType == null) {
            viewModel.previousTravelerType = viewModel.travelerType;
          }

          viewModel.travelerType = ConfigStyle.LUGGAGE;
        }

        selectedType = ConfigStyle.LUGGAGE;
        host.announceTravelerTypeSelection(button, R.string.accessibility_luggage, selectedType, true);
        host.updateApplyButtonState();
        break;
    }
  }
}
