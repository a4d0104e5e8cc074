package app.favorites2;

import android.app.Dialog;
import android.view.View;

import androidx.core.widget.ContentLoadingProgressBar;

import app.alerts2.RoomActionFunction;
import app.bookmark.JourneyPoint;
import app.bookmark4.BookmarkApi;
import app.bookmark4.LandadorModuleRegistry;

import com.google.android.material.button.MaterialButton;

import views.ViewUtils;

import java.util.List;
import java.util.Set;

public final class DialogClickListener implements View.OnClickListener {
    public final BookmarkModalBottomSheetFragment fragment;
    public final String name;
    public final JourneyPoint from;
    public final JourneyPoint to;
    public final List items;
    public final Set tags;
    public final boolean flag;

    /**
     * Only references are stored. Changes made to the same list or set before the click are seen
     * by makeJourney.
     */
    public DialogClickListener(BookmarkModalBottomSheetFragment bookmarkModalBottomSheetFragment, String str, JourneyPoint journeyPoint, JourneyPoint journeyPoint2, List list, Set set, boolean z) {
        this.fragment = bookmarkModalBottomSheetFragment;
        this.name = str;
        this.from = journeyPoint;
        this.to = journeyPoint2;
        this.items = list;
        this.tags = set;
        this.flag = z;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Cancelling is blocked on both the fragment flag and the dialog, and loading is shown,
        // before makeJourney is called. The action button is disabled right after the call.
        BookmarkModalBottomSheetFragment bookmarkModalBottomSheetFragment = this.fragment;
        bookmarkModalBottomSheetFragment.setCancelable(false);
        Dialog dialog = bookmarkModalBottomSheetFragment.getDialog();
        // The dialog may be null; the cancelable flag is still set in that case.
        if (dialog != null) {
            dialog.setCancelable(false);
        }
        // Loading view and progress bar are shown before the request starts.
        ViewUtils.show((View) bookmarkModalBottomSheetFragment.requireBinding().getViewBottomSheetDialogModalOpenJourneyOverlay());
        ViewUtils.show((ContentLoadingProgressBar) bookmarkModalBottomSheetFragment.requireBinding().getProgressBarBottomSheetDialogModalOpenJourney());
        new BookmarkApi(LandadorModuleRegistry.flagProvider.getInstance().navigationHook).searchJourneys("OhojOoerBVUCE6XSu5YzsCEEzOH95Q2x", this.name, this.from, this.to, this.items, this.tags, this.flag, bookmarkModalBottomSheetFragment.requireContext(), new RoomActionFunction(15, bookmarkModalBottomSheetFragment, this.name, false));
        ((MaterialButton) bookmarkModalBottomSheetFragment.requireBinding().getMaterialButtonBottomSheetDialogModalOpenJourney()).setEnabled(false);
    }
}
