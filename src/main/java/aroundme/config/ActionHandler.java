/*
 * One-method callback that receives a screen, an action, a selection event and an element type on
 * each call.
 */
package aroundme.config;

import landador.io.AnalyticsAction;
import landador.io.ElementType;
import landador.io.SelectionEvent;

/**
 * Handles analytics events.
 */
public interface ActionHandler {
  void handle(AnalyticsScreen screen, AnalyticsAction action, SelectionEvent event, ElementType element);
}
