/*
 * Timer job that runs after a text edit on the search-address screen: $opcode 0 handles the name
 * field and any other value the search field. Both arms report the edit through the fragment's
 * session handler when one exists, and only the search arm then asks for autocompletion. A
 * TimerTask runs on the timer's own thread, so the work on the view model and views is posted to
 * the activity's UI thread.
 */
package app.search;

import views.ViewUtils;
import bookmark.config.AnalyticsPage;
import bookmark.config.BookmarkActionHandler;
import bookmark.config.SearchField;
import com.valratix.mobi.R;
import landador.io.AnalyticsAction;
import landador.io.ElementType;

import java.util.TimerTask;

public final class SearchAddressEditTask extends TimerTask {
    public final int $opcode;
    /**
     * Text to look up; only the search arm reads it.
     */
    public final String query;
    public final FavoriteAutoCompletionFragment fragment;

    public SearchAddressEditTask(FavoriteAutoCompletionFragment favoriteAutoCompletionFragment, String str, int i) {
        this.$opcode = i;
        this.fragment = favoriteAutoCompletionFragment;
        this.query = str;
    }

    @Override
    public final void run() {
        switch (this.$opcode) {
            case 0:
                FavoriteAutoCompletionFragment favoriteAutoCompletionFragment = this.fragment;
                BookmarkActionHandler bookmarkActionHandler = favoriteAutoCompletionFragment.getSession();
                if (bookmarkActionHandler != null) {
                    bookmarkActionHandler.handleBookmarkAction(AnalyticsPage.SEARCH_ADDRESS, AnalyticsAction.EDIT, SearchField.NAME, ElementType.FIELD);
                }
                // An edit of the name runs no address search, as in the screen's name-field arm.
                return;
            default:
                FavoriteAutoCompletionFragment favoriteAutoCompletionFragment2 = this.fragment;
                BookmarkActionHandler bookmarkActionHandler2 = favoriteAutoCompletionFragment2.getSession();
                if (bookmarkActionHandler2 != null) {
                    bookmarkActionHandler2.handleBookmarkAction(AnalyticsPage.SEARCH_ADDRESS, AnalyticsAction.EDIT, SearchField.SEARCH, ElementType.FIELD);
                }
                // requireActivity throws if the fragment is detached when the timer fires. In the
                // posted block, suggestions are requested for the query, then the draft is cleared
                // and the apply button hides with a pop-out animation.
                favoriteAutoCompletionFragment2.requireActivity().runOnUiThread(() -> {
                    FavoriteAutoCompletionViewModel viewModel = favoriteAutoCompletionFragment2.getViewModel();
                    viewModel.fetchAutoCompletion(this.query);
                    viewModel.setDraft(null);
                    ViewUtils.hideAnimated(favoriteAutoCompletionFragment2.getBinding().getApplyButton(), R.anim.landador_pop_out);
                });
                return;
        }
    }
}
