/*
 * Stores the given view model in the pre-installation fragment's field, so that field must stay
 * visible to this package for the assignment to compile.
 */
package com.garlato.landador.ui.bookticket.presentation.ui.nfc.preinstallation;

public final class NfcPreInstallationFragment_MembersInjector {
  public static void injectNfcPreInstallationViewModel(NfcPreInstallationFragment instance, NfcPreInstallationViewModel nfcPreInstallationViewModel) {
    instance.nfcPreInstallationViewModel = nfcPreInstallationViewModel;
  }
}
