/*
 * Callback taking a screen key, analytics action, selection event and element type.
 */
package traffic.config;

import landador.io.AnalyticsAction;
import landador.io.ElementType;
import landador.io.SelectionEvent;

public interface RouteCallback
{
	void onResult(ScreenKey screenKey, AnalyticsAction action, SelectionEvent selection, ElementType element);
}
