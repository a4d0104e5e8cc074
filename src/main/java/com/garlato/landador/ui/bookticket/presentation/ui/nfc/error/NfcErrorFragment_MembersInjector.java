/*
 * Stores the given view model in the error fragment's field, which must stay visible inside this
 * package.
 */
package com.garlato.landador.ui.bookticket.presentation.ui.nfc.error;

public final class NfcErrorFragment_MembersInjector {
  public static void injectNfcErrorViewModel(NfcErrorFragment instance, NfcErrorViewModel nfcErrorViewModel) {
    instance.nfcErrorViewModel = nfcErrorViewModel;
  }
}
