/*
 * Hosts the shop and NFC setup screens as fragments inside a React Native view. The constructor
 * takes the fragment manager from the current activity of the React context, and initView picks
 * the first fragment to show. refreshView and forceViewDestruction remove fragments whose
 * container has this view's id. Each show method replaces the fragment in the container with this
 * view's id, so the view needs an id first, and then starts a Choreographer frame callback. That
 * callback lays out the children by hand on every frame until forceViewDestruction removes it.
 */
package com.garlato.landador.ui.bookticket.bridge.rn.book;

import android.content.Context;
import android.view.Choreographer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.facebook.react.uimanager.ThemedReactContext;
import com.garlato.landador.sdk.data.partners.Partners;
import com.garlato.landador.sdk.data.partners.business.nfc.interactor.IsCardletInstalled;
import com.garlato.landador.sdk.data.partners.core.ReturnCode;
import com.garlato.landador.ui.bookticket.core.BookTicketUI;
import com.garlato.landador.ui.bookticket.core.PreferencesManager;
import com.garlato.landador.ui.bookticket.presentation.ui.book.shop.BookShopFragment;
import com.garlato.landador.ui.bookticket.presentation.ui.nfc.installationDone.NfcInstallationDoneFragment;
import com.garlato.landador.ui.bookticket.presentation.ui.nfc.preinstallation.NfcPreInstallationFragment;
import com.garlato.landador.ui.bookticket.presentation.ui.nfc.welcome.NfcWelcomeFragment;
import com.garlato.landador.ui.bookticket.presentation.ui.profile.add.ProfileAddFragment;

public class BookShopView extends FrameLayout {

    /**
     * Set once in the constructor from the activity that was current then, and used for every
     * transaction this view makes.
     */
    private FragmentManager fragmentManager;
    /**
     * Each reference is set when its screen is shown and cleared by forceViewDestruction. initView
     * treats a null bookShopFragment or nfcWelcomeFragment as "not shown yet", so it does not show
     * the same screen twice.
     */
    private BookShopFragment bookShopFragment;
    private NfcPreInstallationFragment nfcPreInstallationFragment;
    private NfcWelcomeFragment nfcWelcomeFragment;
    private ProfileAddFragment profileAddFragment;
    /**
     * Set true by initView and false by forceViewDestruction. The asynchronous cardlet check only
     * acts while it is true.
     */
    private boolean canShowTunnel;

    public BookShopView(Context context) {
        super(context);
        // The context must be a ThemedReactContext whose current activity is an AppCompatActivity,
        // or the casts fail.
        fragmentManager = ((AppCompatActivity) ((ThemedReactContext) context).getCurrentActivity()).getSupportFragmentManager();
    }

    /**
     * Picks the first screen. Only the "qualanix" configuration goes through the NFC checks; every
     * other configuration shows the shop, and only if it is not already showing.
     */
    public void initView() {
        // Set again here so that a view torn down by forceViewDestruction can show screens once
        // more.
        canShowTunnel = true;
        if ("qualanix".equals(BookTicketUI.getInstance().getConfigurationType())) {
            // Order matters: the Play Store flag is checked before the profile-add flag, and the
            // cardlet check runs only when neither is set.
            if (PreferencesManager.getFromPlayStore()) {
                continueToCardletTunnel();
            } else if (PreferencesManager.getShouldOpenProfileAddAfterLoginFromInstall()) {
                addProfileAfterCardletTunnel();
            } else {
                IsCardletInstalled.Params getCardletParams = new IsCardletInstalled.Params();
                // The result can arrive after forceViewDestruction has run, and the flag check
                // then drops it without touching any fragment.
                getCardletParams.attach(result -> {
                    if (!canShowTunnel) {
                        return;
                    }
                    if (result.hasFailed()) {
                        // Every failure code except the card-absent one leads to the cardlet
                        // welcome screen.
                        if (result.failure().getCode() != ReturnCode.INSTANCE.getNFC_LIB_ICC_ABSENT()) {
                            initCardletTunnel();
                        } else {
                            //Si carte absente -> retour au shop
                            initShopTunnel(false);
                        }
                    } else {
                        // Installed leads to the shop and not installed leads to the welcome
                        // screen, each only if that fragment is not already held. Otherwise
                        // nothing changes.
                        if (result.get() && bookShopFragment == null) {
                            initShopTunnel(false);
                        } else if (!result.get() && nfcWelcomeFragment == null) {
                            initCardletTunnel();
                        }
                    }
                });
                // The request starts only after the callback has been attached to the params.
                Partners.getInstance().isCardletInstalled(getCardletParams);
            }
        } else if (bookShopFragment == null) {
            initShopTunnel(false);
        }
    }

    /**
     * Does nothing unless the shop was shown before or forceInit is true. It removes each
     * BookShopFragment shown in this container, then shows a new shop fragment and passes
     * forceInit on to it.
     */
    public void refreshView(boolean forceInit) {
        if (bookShopFragment != null || forceInit) {
            for (Fragment fragment : fragmentManager.getFragments()) {
                if (fragment instanceof BookShopFragment) {
                    // Only fragments whose view's parent has this view's id are removed, so shop
                    // fragments held in other containers stay.
                    if (fragment.getView() != null && ((ViewGroup) fragment.getView().getParent()).getId() == this.getId()) {
                        // Delete fragment without animation
                        FragmentTransaction ft = fragmentManager.beginTransaction();
                        ft.setTransition(FragmentTransaction.TRANSIT_NONE);
                        ft.remove(fragment);
                        ft.commitAllowingStateLoss();
                    }
                }
            }
            initShopTunnel(forceInit);
        }
    }

    /**
     * Stops the frame callback and turns any pending cardlet result into a no-op. It then removes
     * each fragment whose view sits in a container with this view's id, and clears the held
     * references so that initView can show screens again.
     */
    public void forceViewDestruction() {
        canShowTunnel = false;
        Choreographer.getInstance().removeFrameCallback(frameCallback);
        // To force desroying all the fragments,
        // it's probably very dirty way, but it works
        if (fragmentManager != null) {
            for (Fragment fragment : fragmentManager.getFragments()) {
                if (fragment.getView() != null && ((ViewGroup) fragment.getView().getParent()).getId() == this.getId()) {
                    // Delete fragment without animation
                    FragmentTransaction ft = fragmentManager.beginTransaction();
                    ft.setTransition(FragmentTransaction.TRANSIT_NONE);
                    ft.remove(fragment);
                    ft.commitAllowingStateLoss();
                }
            }
            bookShopFragment = null;
            nfcPreInstallationFragment = null;
            nfcWelcomeFragment = null;
            profileAddFragment = null;
        }
    }

    /**
     * replace swaps out whatever the container holds. commitAllowingStateLoss lets the commit go
     * through even after the activity's state was saved.
     */
    private void initShopTunnel(boolean forceInit) {
        bookShopFragment = BookShopFragment.newInstance(forceInit);
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(this.getId(), bookShopFragment, "BookShopFragment");
        ft.commitAllowingStateLoss();
        postFrameCallback();
    }

    private void initCardletTunnel() {
        nfcWelcomeFragment = NfcWelcomeFragment.newInstance();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(this.getId(), nfcWelcomeFragment, "NfcWelcomeFragment");
        ft.commitAllowingStateLoss();
        postFrameCallback();
    }

    private void continueToCardletTunnel() {
        nfcPreInstallationFragment = NfcPreInstallationFragment.newInstance(Partners.getInstance().isNfcAgentInstalled() ? 3 : 2);
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(this.getId(), nfcPreInstallationFragment, "NfcPreInstallationFragment");
        ft.commitAllowingStateLoss();
        postFrameCallback();
    }

    /**
     * Two transactions are committed in order. The installation-done screen goes in without a back
     * stack entry, then the profile-add screen replaces it with one, so popping that entry brings
     * the installation-done screen back.
     */
    private void addProfileAfterCardletTunnel() {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(this.getId(), NfcInstallationDoneFragment.newInstance(false, 2), "NfcInstallationDoneFragment");
        ft.commitAllowingStateLoss();

        profileAddFragment = ProfileAddFragment.newInstance();
        ft = fragmentManager.beginTransaction();
        ft.replace(this.getId(), profileAddFragment, "ProfileAddFragment");
        ft.addToBackStack("ProfileAddFragment");
        ft.commitAllowingStateLoss();
        postFrameCallback();
    }

    /**
     * Removing the callback before posting keeps at most one pending copy, even when several
     * screens are shown in a row.
     */
    private void postFrameCallback() {
        Choreographer.getInstance().removeFrameCallback(frameCallback);
        Choreographer.getInstance().postFrameCallback(frameCallback);
    }

    private final Choreographer.FrameCallback frameCallback = new Choreographer.FrameCallback() {
        @Override
        public void doFrame(long frameTimeNanos) {
            // Each child is measured to exactly this view's measured size and placed at the
            // top-left corner. Global layout listeners are then notified.
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                child.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
                child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
            }
            getViewTreeObserver().dispatchOnGlobalLayout();
            // Re-posting makes the manual layout repeat on every following frame until
            // forceViewDestruction.
            Choreographer.getInstance().postFrameCallback(this);
        }
    };
}
