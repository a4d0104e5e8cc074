/*
 * Callback for a tap on the search-address screen that reports which field was tapped through the
 * fragment's session handler. When there is no handler it reports nothing. $opcode 0 reports the
 * search field and any other value the name field. Both arms return Unit.
 */
package app.search;

import bookmark.config.AnalyticsPage;
import bookmark.config.BookmarkActionHandler;
import bookmark.config.SearchField;
import landador.io.AnalyticsAction;
import landador.io.ElementType;

public final class SearchAddressTapAction implements kotlin.jvm.functions.Function1<Object, Object> {
    public final int $opcode;
    public final FavoriteAutoCompletionFragment fragment;

    public SearchAddressTapAction(FavoriteAutoCompletionFragment favoriteAutoCompletionFragment, int i) {
        this.$opcode = i;
        this.fragment = favoriteAutoCompletionFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.$opcode;
        switch (i) {
            case 0:
                // The handler is fetched on each tap, so a session set after this object was built
                // is still used.
                BookmarkActionHandler bookmarkActionHandler = this.fragment.getSession();
                if (bookmarkActionHandler != null) {
                    bookmarkActionHandler.handleBookmarkAction(AnalyticsPage.SEARCH_ADDRESS, AnalyticsAction.TAP, SearchField.SEARCH, ElementType.FIELD);
                }
                return kotlin.Unit.INSTANCE;
            default:
                BookmarkActionHandler bookmarkActionHandler2 = this.fragment.getSession();
                if (bookmarkActionHandler2 != null) {
                    bookmarkActionHandler2.handleBookmarkAction(AnalyticsPage.SEARCH_ADDRESS, AnalyticsAction.TAP, SearchField.NAME, ElementType.FIELD);
                }
                return kotlin.Unit.INSTANCE;
        }
    }
}
