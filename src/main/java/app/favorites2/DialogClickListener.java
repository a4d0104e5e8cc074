/*
 * Click handler that starts a journey search for a saved travel from inside the bookmark bottom
 * sheet. The constructor captures the travel id, endpoints, line ids, connection modes and bike
 * flag. onClick passes them unchanged to BookmarkApi.searchJourneys and hands the result to a
 * RoomActionFunction bound to the same fragment and travel id. The sheet is locked and shows an
 * overlay and a progress bar once the search starts.
 */
package app.favorites2;

import android.app.Dialog;
import android.view.View;


import app.alerts2.RoomActionFunction;
import app.bookmark.JourneyPoint;
import app.bookmark4.BookmarkApi;
import app.bookmark4.LandadorModuleRegistry;


import views.ViewUtils;

import java.util.List;
import java.util.Set;

public final class DialogClickListener implements View.OnClickListener {
    public final BookmarkModalBottomSheetFragment fragment;
    public final String travelId;
    public final JourneyPoint from;
    public final JourneyPoint to;
    public final List lineIds;
    public final Set connectionModes;
    public final boolean isBikeSpecific;

    public DialogClickListener(BookmarkModalBottomSheetFragment fragment, String travelId, JourneyPoint from, JourneyPoint to, List lineIds, Set connectionModes, boolean isBikeSpecific) {
        this.fragment = fragment;
        this.travelId = travelId;
        this.from = from;
        this.to = to;
        this.lineIds = lineIds;
        this.connectionModes = connectionModes;
        this.isBikeSpecific = isBikeSpecific;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        BookmarkModalBottomSheetFragment bookmarkModalBottomSheetFragment = this.fragment;
        // Both the fragment and its dialog are made non-cancellable. getDialog() can return null
        // before the dialog exists, so the second call is guarded.
        bookmarkModalBottomSheetFragment.setCancelable(false);
        Dialog dialog = bookmarkModalBottomSheetFragment.getDialog();
        if (dialog != null) {
            dialog.setCancelable(false);
        }
        ViewUtils.show(bookmarkModalBottomSheetFragment.requireBinding().getViewBottomSheetDialogModalOpenJourneyOverlay());
        ViewUtils.show(bookmarkModalBottomSheetFragment.requireBinding().getProgressBarBottomSheetDialogModalOpenJourney());
        new BookmarkApi(LandadorModuleRegistry.flagProvider.getInstance().navigationHook).searchJourneys("OhojOoerBVUCE6XSu5YzsCEEzOH95Q2x", this.travelId, this.from, this.to, this.lineIds, this.connectionModes, this.isBikeSpecific, bookmarkModalBottomSheetFragment.requireContext(), new RoomActionFunction(15, bookmarkModalBottomSheetFragment, this.travelId, false));
        // The button is disabled after the search is started, so further taps on it cannot start a
        // second search.
        bookmarkModalBottomSheetFragment.requireBinding().getMaterialButtonBottomSheetDialogModalOpenJourney().setEnabled(false);
    }
}
