/*
 * Supplies a UserRepository for injection by passing a PartnersUserRepository from the stored
 * provider through the module's provideUserRepository method. The module and provider are fixed at
 * construction, and every get call repeats this path.
 */
package com.garlato.landador.ui.bookticket.core.di;

import com.garlato.landador.ui.bookticket.data.repository.PartnersUserRepository;
import com.garlato.landador.ui.bookticket.domain.repository.UserRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BookTicketModule_ProvideUserRepositoryFactory implements Factory<UserRepository> {
  private final BookTicketModule module;

  private final Provider<PartnersUserRepository> partnersUserRepositoryProvider;

  public BookTicketModule_ProvideUserRepositoryFactory(BookTicketModule module,
      Provider<PartnersUserRepository> partnersUserRepositoryProvider) {
    this.module = module;
    this.partnersUserRepositoryProvider = partnersUserRepositoryProvider;
  }

  @Override
  public UserRepository get() {
    // A fresh request is made to the provider on each call, so get returns a shared object only if
    // that provider does.
    return provideUserRepository(module, partnersUserRepositoryProvider.get());
  }

  public static BookTicketModule_ProvideUserRepositoryFactory create(BookTicketModule module,
      Provider<PartnersUserRepository> partnersUserRepositoryProvider) {
    return new BookTicketModule_ProvideUserRepositoryFactory(module, partnersUserRepositoryProvider);
  }

  public static UserRepository provideUserRepository(BookTicketModule instance,
      PartnersUserRepository partnersUserRepository) {
    // If the module method returns null, this throws a NullPointerException with the given message
    // instead of handing null to the caller.
    return Preconditions.checkNotNull(instance.provideUserRepository(partnersUserRepository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
