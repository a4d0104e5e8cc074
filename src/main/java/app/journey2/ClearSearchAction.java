/*
 * Clears one endpoint of a journey search, the arrival for kind 0 or the departure for any other
 * kind, and runs as a Kotlin no-argument function. Each branch marks that side's location state
 * CLEARED and stashes the current name and id as pending values. It then blanks both in the view
 * model's JourneysRequest and refreshes the text field from the emptied request. Finally it asks
 * for autocompletion with an empty query.
 */
package app.journey2;

import app.common.ObjectPair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import app.journey.config.JourneysRequest;

import com.garlato.landador.sdk.engine.design.component.ClearableEditText;
import com.garlato.landador.sdk.ui.journey.presentation.ui.journeys.JourneysFragment;

public final class ClearSearchAction implements Function0<Unit> {
  public final int kind;
  public final JourneysFragment fragment;
  public final ClearableEditText textField;

  public ClearSearchAction(JourneysFragment fragment, ClearableEditText editText, int kind) {
    this.kind = kind;
    this.fragment = fragment;
    this.textField = editText;
  }

  @Override
  public Unit invoke() {
    switch (kind) {
      case 0:
        ObjectPair arrivalState = fragment.getArrivalState();
        fragment.updateState(arrivalState, LocationType.CLEARED);
        // The pending values must be saved before the request is blanked below, or they would
        // capture empty strings.
        fragment.setPendingArrivalName(fragment.getViewModel().getRequest().getArrivalName());
        fragment.setPendingArrivalAddress(fragment.getViewModel().getRequest().getArrivalId());
        JourneysRequest request = fragment.getViewModel().getRequest();
        request.setArrivalId("");
        JourneysRequest request2 = fragment.getViewModel().getRequest();
        request2.setArrivalName("");
        String destinationId = fragment.getViewModel().getRequest().getArrivalId();
        String destinationLabel = fragment.getViewModel().getRequest().getArrivalName();
        // Reads the values back from the request instead of passing literals, so the field shows
        // exactly what the request holds; the last argument is false here and true in the
        // departure branch.
        fragment.fillField(textField, destinationId, destinationLabel, false);
        JourneysViewModel viewModel = fragment.getViewModel();
        Object departureSecond = fragment.getDepartureState().getCurrent();
        LocationType myPosition = LocationType.MY_POSITION;
        // The flag is true only when neither the departure state nor the arrival state is
        // currently MY_POSITION; these are reference comparisons, which hold for enum constants.
        viewModel.fetchAutoCompletion(
            "",
            null,
            departureSecond != myPosition && arrivalState.getCurrent() != myPosition
        );
        break;
      default:
        ObjectPair departureState = fragment.getDepartureState();
        fragment.updateState(departureState, LocationType.CLEARED);
        fragment.setPendingDepartureName(fragment.getViewModel().getRequest().getDepartureName());
        fragment.setPendingDepartureAddress(fragment.getViewModel().getRequest().getDepartureId());
        JourneysRequest request3 = fragment.getViewModel().getRequest();
        request3.setDepartureId("");
        JourneysRequest request4 = fragment.getViewModel().getRequest();
        request4.setDepartureName("");
        String originId = fragment.getViewModel().getRequest().getDepartureId();
        String originLabel = fragment.getViewModel().getRequest().getDepartureName();
        fragment.fillField(textField, originId, originLabel, true);
        JourneysViewModel viewModel3 = fragment.getViewModel();
        // Mirrors the arrival branch: here the departure state comes from the local variable and
        // the arrival state is fetched from the fragment.
        Object second = departureState.getCurrent();
        LocationType myPositionType = LocationType.MY_POSITION;
        viewModel3.fetchAutoCompletion(
            "",
            null,
            second != myPositionType && fragment.getArrivalState().getCurrent() != myPositionType
        );
        break;
    }
    return Unit.INSTANCE;
  }
}
