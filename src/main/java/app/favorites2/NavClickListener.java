/*
 * Handles two buttons on the favorites screen, chosen by the type passed at construction. Type 0
 * goes back by clearing the fragment's stack, and every other value opens the address editor. Each
 * branch first reports the tap to the fragment's session for analytics.
 */
package app.favorites2;

import android.view.View;

import landador.io.ElementType;
import landador.io.AnalyticsAction;

import bookmark.config.AnalyticsPage;
import bookmark.config.BookmarkActionHandler;

public final class NavClickListener implements View.OnClickListener {
    public final int type;
    public final FavoriteFragment fragment;

    public NavClickListener(FavoriteFragment fragment, int i) {
        this.type = i;
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                FavoriteFragment fragment = this.fragment;
                // getSession() may return null; the analytics call is then skipped, but
                // clearStack() still runs, so navigation does not depend on analytics.
                BookmarkActionHandler bookmarkActionHandler = fragment.getSession();
                if (bookmarkActionHandler != null) {
                    bookmarkActionHandler.handleBookmarkAction(AnalyticsPage.FAVORITES, AnalyticsAction.TAP, bookmark.config.AnalyticsAction.BACK, ElementType.BUTTON);
                }
                fragment.clearStack();
                return;
            // Any non-zero type, not just 1, lands here and opens the editor with null.
            default:
                FavoriteFragment fragment2 = this.fragment;
                BookmarkActionHandler bookmarkActionHandler2 = fragment2.getSession();
                if (bookmarkActionHandler2 != null) {
                    bookmarkActionHandler2.handleBookmarkAction(AnalyticsPage.FAVORITES, AnalyticsAction.TAP, bookmark.config.AnalyticsAction.ADD_ADDRESS, ElementType.BUTTON);
                }
                fragment2.showFavoriteAddressEditor(null);
                return;
        }
    }
}
