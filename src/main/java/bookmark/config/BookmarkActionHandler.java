/*
 * Single-method callback that receives an analytics page, action, selection event and element type
 * for one bookmark action.
 */
package bookmark.config;

import landador.io.AnalyticsAction;
import landador.io.ElementType;
import landador.io.SelectionEvent;

public interface BookmarkActionHandler {

    void handleBookmarkAction(AnalyticsPage analyticsPage, AnalyticsAction analyticsAction, SelectionEvent selectionEvent, ElementType elementType);
}
