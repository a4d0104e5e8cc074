/*
 * Stores the given view model in the profile authentication fragment's field, so that field must
 * stay visible to this package for the assignment here to compile.
 */
package com.garlato.landador.ui.bookticket.presentation.ui.profile.authentication;

public final class ProfileAuthenticationFragment_MembersInjector {
  public static void injectProfileAuthenticationViewModel(ProfileAuthenticationFragment instance, ProfileAuthenticationViewModel profileAuthenticationViewModel) {
    instance.profileAuthenticationViewModel = profileAuthenticationViewModel;
  }
}
