/*
 * Stores the given view model in the welcome fragment's field, which must stay visible within this
 * package.
 */
package com.garlato.landador.ui.bookticket.presentation.ui.nfc.welcome;

public final class NfcWelcomeFragment_MembersInjector {
  public static void injectNfcWelcomeViewModel(NfcWelcomeFragment instance, NfcWelcomeViewModel nfcWelcomeViewModel) {
    instance.nfcWelcomeViewModel = nfcWelcomeViewModel;
  }
}
