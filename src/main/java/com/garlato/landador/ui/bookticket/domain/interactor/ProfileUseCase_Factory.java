/*
 * Supplies ProfileUseCase objects through Dagger's Factory interface; the factory keeps one
 * ProfileRepository provider, and each get() asks it for a repository and hands that to
 * newInstance.
 */
package com.garlato.landador.ui.bookticket.domain.interactor;

import com.garlato.landador.ui.bookticket.domain.repository.ProfileRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProfileUseCase_Factory implements Factory<ProfileUseCase> {
  private final Provider<ProfileRepository> profileRepositoryProvider;

  public ProfileUseCase_Factory(Provider<ProfileRepository> profileRepositoryProvider) {
    this.profileRepositoryProvider = profileRepositoryProvider;
  }

  @Override
  public ProfileUseCase get() {
    // The provider is asked again on every call, so each get() returns a new ProfileUseCase;
    // whether two of them share a repository depends on that provider.
    return newInstance(profileRepositoryProvider.get());
  }

  public static ProfileUseCase_Factory create(
      Provider<ProfileRepository> profileRepositoryProvider) {
    return new ProfileUseCase_Factory(profileRepositoryProvider);
  }

  public static ProfileUseCase newInstance(ProfileRepository profileRepository) {
    return new ProfileUseCase(profileRepository);
  }
}
