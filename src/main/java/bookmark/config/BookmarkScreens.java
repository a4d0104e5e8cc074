/*
 * Opens the favourites flow in one fragment container identified by an int id, handing the
 * caller's callback to the addresses tab as its back action. Each screen is added in its own
 * back-stack transaction.
 */
package bookmark.config;


import app.search.FavoriteAutoCompletionFragment;
import androidx.fragment.app.FragmentManager;
import app.favorites2.FavoriteFragment;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import static androidx.core.os.BundleKt.bundleOf;
import app.favorites2.TransportCategory;

public final class BookmarkScreens {

    /**
     * Pushes the addresses tab first and the address autocompletion second, so the second sits on
     * top. The module's dependencies are read only after both.
     */
    public static void showBookmarkTabs(FragmentManager fragmentManagerHelper, int i, Function0<Unit> supplier) {
        TransportCategory transportCategory = TransportCategory.ADDRESSES;
        FavoriteFragment bookmarkTabAddressesFragment = new FavoriteFragment();
        // Arguments are attached before the fragment is added to any transaction, which
        // setArguments requires.
        bookmarkTabAddressesFragment.setArguments(bundleOf(new Pair<>("bookmark:arg:showBack", Boolean.TRUE), new Pair<>("bookmark:arg:tab", transportCategory)));
        bookmarkTabAddressesFragment.onBackAction = supplier;
        // Adding each replace to the back stack lets one back press undo the autocompletion and a
        // second undo the tab; both commits are scheduled asynchronously and run in order.
        fragmentManagerHelper.beginTransaction().replace(i, bookmarkTabAddressesFragment).addToBackStack(null).commit();
        AddressType addressType = AddressType.HOME;
        FavoriteAutoCompletionFragment favoriteAutoCompletionFragment = new FavoriteAutoCompletionFragment();
        // The autocompletion screen receives only the HOME address type.
        favoriteAutoCompletionFragment.setArguments(bundleOf(new Pair<>("bookmark:arg:addressType", addressType)));
        fragmentManagerHelper.beginTransaction().replace(i, favoriteAutoCompletionFragment).addToBackStack(null).commit();
        AppDependencies.getInstance();
    }
}
