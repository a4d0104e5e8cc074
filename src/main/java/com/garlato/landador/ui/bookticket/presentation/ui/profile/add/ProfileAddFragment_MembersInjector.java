/*
 * Stores the given view model in the profile add fragment's field, which must stay visible within
 * this package.
 */
package com.garlato.landador.ui.bookticket.presentation.ui.profile.add;

public final class ProfileAddFragment_MembersInjector {
  public static void injectProfileAddViewModel(ProfileAddFragment instance, ProfileAddViewModel profileAddViewModel) {
    instance.profileAddViewModel = profileAddViewModel;
  }
}
