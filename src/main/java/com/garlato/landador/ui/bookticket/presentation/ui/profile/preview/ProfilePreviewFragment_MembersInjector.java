/*
 * Stores the given view model in the profile preview fragment's field, which must stay visible
 * within this package.
 */
package com.garlato.landador.ui.bookticket.presentation.ui.profile.preview;

public final class ProfilePreviewFragment_MembersInjector {
  public static void injectProfilePreviewViewModel(ProfilePreviewFragment instance, ProfilePreviewViewModel profilePreviewViewModel) {
    instance.profilePreviewViewModel = profilePreviewViewModel;
  }
}
