/*
 * Creates ProfileAddViewModel instances for Dagger's object graph from three providers: the
 * profile use case, its model mapper and the user repository. create stores them, and get resolves
 * all three and passes them to newInstance.
 */
package com.garlato.landador.ui.bookticket.presentation.ui.profile.add;

import com.garlato.landador.ui.bookticket.domain.interactor.ProfileUseCase;
import com.garlato.landador.ui.bookticket.domain.repository.UserRepository;
import com.garlato.landador.ui.bookticket.presentation.model.mapper.ProfileModelDataMapper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProfileAddViewModel_Factory implements Factory<ProfileAddViewModel> {
  private final Provider<ProfileUseCase> profileUseCaseProvider;

  private final Provider<ProfileModelDataMapper> profileModelDataMapperProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  public ProfileAddViewModel_Factory(Provider<ProfileUseCase> profileUseCaseProvider,
      Provider<ProfileModelDataMapper> profileModelDataMapperProvider,
      Provider<UserRepository> userRepositoryProvider) {
    this.profileUseCaseProvider = profileUseCaseProvider;
    this.profileModelDataMapperProvider = profileModelDataMapperProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public ProfileAddViewModel get() {
    // Resolves each provider again per call, so every call yields a new view model whose
    // dependencies are whatever the providers return now.
    return newInstance(profileUseCaseProvider.get(), profileModelDataMapperProvider.get(), userRepositoryProvider.get());
  }

  public static ProfileAddViewModel_Factory create(
      Provider<ProfileUseCase> profileUseCaseProvider,
      Provider<ProfileModelDataMapper> profileModelDataMapperProvider,
      Provider<UserRepository> userRepositoryProvider) {
    return new ProfileAddViewModel_Factory(profileUseCaseProvider, profileModelDataMapperProvider, userRepositoryProvider);
  }

  public static ProfileAddViewModel newInstance(ProfileUseCase profileUseCase,
      ProfileModelDataMapper profileModelDataMapper, UserRepository userRepository) {
    // Used by get and callable directly with concrete objects; it performs no checks of its own.
    return new ProfileAddViewModel(profileUseCase, profileModelDataMapper, userRepository);
  }
}
