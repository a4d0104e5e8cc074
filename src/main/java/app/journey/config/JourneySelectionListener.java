/*
 * Callback that receives a selected JourneyRouteState together with its analytics action,
 * selection event and element type.
 */
package app.journey.config;

import landador.io.AnalyticsAction;
import landador.io.ElementType;
import landador.io.SelectionEvent;

public interface JourneySelectionListener {
    void onSelected(JourneyRouteState journeyRouteState, AnalyticsAction analyticsAction, SelectionEvent selectionEvent, ElementType elementType);
}
