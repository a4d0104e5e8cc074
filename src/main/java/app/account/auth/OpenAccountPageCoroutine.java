/*
 * Coroutine body that opens an account web page in a browser custom tab and waits for the outcome
 * through the fragment's activity result launchers. Type 0 opens the account page and reports
 * through the account launcher; any other type opens the password page and reports through the
 * password launcher. Each branch picks the production or non-production address from the
 * configured environment, builds the tab intent with toolbar and navigation colours from the app
 * theme, and launches it; invoke runs the body at once on a fresh copy, so it never suspends.
 */
package app.account.auth;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.valratix.mobi.R;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.os.BundleKt;
import keycloak.SecretConfig;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import sso.KeycloakEnvironment;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Pair;
import kotlin.Unit;

public final class OpenAccountPageCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * 0 selects the account page; every other value selects the password page, and create turns it
     * into 1.
     */
    public final int type;
    public final AuthenticatedFragment fragment;

    public OpenAccountPageCoroutine(AuthenticatedFragment authenticatedFragment, Continuation continuation, int type) {
        super(2, continuation);
        this.type = type;
        this.fragment = authenticatedFragment;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // The scope argument is ignored; only the fragment and the normalised type go to the copy.
        switch (this.type) {
            case 0:
                return new OpenAccountPageCoroutine(this.fragment, continuation, 0);
            default:
                return new OpenAccountPageCoroutine(this.fragment, continuation, 1);
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int type = this.type;
        CoroutineScope scope = (CoroutineScope) obj;
        Continuation continuation = (Continuation) obj2;
        switch (type) {
            case 0: {
                OpenAccountPageCoroutine openAccountPageCoroutine = (OpenAccountPageCoroutine) create(scope, continuation);
                Unit unit = Unit.INSTANCE;
                openAccountPageCoroutine.invokeSuspend(unit);
                return unit;
            }
            default: {
                OpenAccountPageCoroutine openAccountPageCoroutine2 = (OpenAccountPageCoroutine) create(scope, continuation);
                Unit unit2 = Unit.INSTANCE;
                openAccountPageCoroutine2.invokeSuspend(unit2);
                return unit2;
            }
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        int type = this.type;
        Unit unit = Unit.INSTANCE;
        AuthenticatedFragment fragment = this.fragment;
        switch (type) {
            case 0: {
                kotlin.ResultKt.throwOnFailure(obj);
                // Only the Prod environment gets the production address; every other environment
                // value falls to the non-production one.
                String url = SecretConfig.environment == KeycloakEnvironment.Prod
                        ? "https://iam.transit.example/auth/realms/main/account?referrer=transit-android&referrer_uri=android.transit.app:/*"
                        : "https://iam-qualif.transit.example/auth/realms/main-dev/account?referrer=transit-android&referrer_uri=android.transit.app:/*";
                Boolean bool = Boolean.TRUE;
                // Extras that ask the browser to hide its bookmark star and download buttons,
                // added last so they sit on the final intent.
                Bundle bundleOf = BundleKt.bundleOf(new Pair("org.chromium.chrome.browser.customtabs.EXTRA_DISABLE_STAR_BUTTON", bool), new Pair("org.chromium.chrome.browser.customtabs.EXTRA_DISABLE_DOWNLOAD_BUTTON", bool));
                CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                Intent intent = new Intent();
                // ORing with 0xff000000 sets the alpha byte to full, so the toolbar colour is
                // opaque: 0x00336699 becomes 0xff336699. The secondary colours are passed as read,
                // alpha included.
                int color = fragment.requireActivity().getColor(R.color.primary) | 0xff000000;
                int color2 = fragment.requireActivity().getColor(R.color.secondary);
                int color3 = fragment.requireActivity().getColor(R.color.primary) | 0xff000000;
                int color4 = fragment.requireActivity().getColor(R.color.secondary);
                // Colours and title options go on a helper intent first; its extras are then
                // copied onto the intent built by the default builder.
                Bundle bundle = new Bundle();
                bundle.putInt("android.support.customtabs.extra.TOOLBAR_COLOR", color);
                bundle.putInt("android.support.customtabs.extra.SECONDARY_TOOLBAR_COLOR", color2);
                bundle.putInt("androidx.browser.customtabs.extra.NAVIGATION_BAR_COLOR", color3);
                bundle.putInt("androidx.browser.customtabs.extra.NAVIGATION_BAR_DIVIDER_COLOR", color4);
                intent.putExtras(bundle);
                // The page title is shown, and the address bar may hide while the page scrolls.
                intent.putExtra("android.support.customtabs.extra.TITLE_VISIBILITY", CustomTabsIntent.SHOW_PAGE_TITLE);
                intent.putExtra("android.support.customtabs.extra.ENABLE_URLBAR_HIDING", true);
                // putExtras returns the built intent itself, so tabIntent is the same object that
                // then receives the button extras and the address.
                Intent tabIntent = builder.build().intent.putExtras(intent);
                tabIntent.putExtras(bundleOf);
                tabIntent.setData(Uri.parse(url));
                // The launcher delivers the tab's result to the fragment, so it can react when the
                // user returns from the page.
                fragment.getAccountResultLauncher().launch(tabIntent);
                return unit;
            }
            // Same steps as the account branch, but with the password page and the password
            // launcher.
            default: {
                kotlin.ResultKt.throwOnFailure(obj);
                String url2 = SecretConfig.environment == KeycloakEnvironment.Prod
                        ? "https://iam.transit.example/auth/realms/main/account/password?referrer=transit-android&referrer_uri=android.transit.app:/*"
                        : "https://iam-qualif.transit.example/auth/realms/main-dev/account/password?referrer=transit-android&referrer_uri=android.transit.app:/*";
                Boolean bool2 = Boolean.TRUE;
                Bundle bundleOf2 = BundleKt.bundleOf(new Pair("org.chromium.chrome.browser.customtabs.EXTRA_DISABLE_STAR_BUTTON", bool2), new Pair("org.chromium.chrome.browser.customtabs.EXTRA_DISABLE_DOWNLOAD_BUTTON", bool2));
                CustomTabsIntent.Builder builder2 = new CustomTabsIntent.Builder();
                Intent intent2 = new Intent();
                int color5 = fragment.requireActivity().getColor(R.color.primary) | 0xff000000;
                int color6 = fragment.requireActivity().getColor(R.color.secondary);
                int color7 = fragment.requireActivity().getColor(R.color.primary) | 0xff000000;
                int color8 = fragment.requireActivity().getColor(R.color.secondary);
                Bundle bundle2 = new Bundle();
                bundle2.putInt("android.support.customtabs.extra.TOOLBAR_COLOR", color5);
                bundle2.putInt("android.support.customtabs.extra.SECONDARY_TOOLBAR_COLOR", color6);
                bundle2.putInt("androidx.browser.customtabs.extra.NAVIGATION_BAR_COLOR", color7);
                bundle2.putInt("androidx.browser.customtabs.extra.NAVIGATION_BAR_DIVIDER_COLOR", color8);
                intent2.putExtras(bundle2);
                intent2.putExtra("android.support.customtabs.extra.TITLE_VISIBILITY", CustomTabsIntent.SHOW_PAGE_TITLE);
                intent2.putExtra("android.support.customtabs.extra.ENABLE_URLBAR_HIDING", true);
                Intent tabIntent2 = builder2.build().intent.putExtras(intent2);
                tabIntent2.putExtras(bundleOf2);
                tabIntent2.setData(Uri.parse(url2));
                fragment.getPasswordResultLauncher().launch(tabIntent2);
                return unit;
            }
        }
    }
}
