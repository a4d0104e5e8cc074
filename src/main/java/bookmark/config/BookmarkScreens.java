package bookmark.config;


import app.search.FavoriteAutoCompletionFragment;
import fragment.FragmentManagerHelper;
import tabs.BookmarkTabAddressesFragment;
import app.favorites2.TransportCategory;

public final class BookmarkScreens {

    /**
     * Pushes the addresses tab first and the address autocompletion second, so the second sits on
     * top. navigate is called only after both.
     */
    public static void showBookmarkTabs(FragmentManagerHelper fragmentManagerHelper, int i, dh.a_2 supplier) {
        TransportCategory transportCategory = TransportCategory.ADDRESSES;
        BookmarkTabAddressesFragment bookmarkTabAddressesFragment = new BookmarkTabAddressesFragment();
        // The tab opens on ADDRESSES with showBack set, and supplier becomes its back action.
        bookmarkTabAddressesFragment.setArguments(rk.h_2.k(new ng.k_2("bookmark:arg:showBack", Boolean.TRUE), new ng.k_2("bookmark:arg:tab", transportCategory)));
        bookmarkTabAddressesFragment.onBackAction = supplier;
        fragmentManagerHelper.beginTransaction().replace(i, bookmarkTabAddressesFragment).addToBackStack(null).commit();
        AddressType addressType = AddressType.HOME;
        FavoriteAutoCompletionFragment favoriteAutoCompletionFragment = new FavoriteAutoCompletionFragment();
        // The autocompletion screen receives HOME as its addressType argument.
        favoriteAutoCompletionFragment.setArguments(rk.h_2.k(new ng.k_2("bookmark:arg:addressType", addressType)));
        fragmentManagerHelper.beginTransaction().replace(i, favoriteAutoCompletionFragment).addToBackStack(null).commit();
        AppDependencies.navigation.navigate();
    }
}
