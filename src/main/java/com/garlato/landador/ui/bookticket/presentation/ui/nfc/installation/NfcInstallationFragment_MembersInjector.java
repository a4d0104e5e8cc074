/*
 * Stores the given view model in the installation fragment's field, so that field must stay
 * visible to this package for the assignment to compile.
 */
package com.garlato.landador.ui.bookticket.presentation.ui.nfc.installation;

public final class NfcInstallationFragment_MembersInjector {
  public static void injectNfcInstallationViewModel(NfcInstallationFragment instance, NfcInstallationViewModel nfcInstallationViewModel) {
    instance.nfcInstallationViewModel = nfcInstallationViewModel;
  }
}
