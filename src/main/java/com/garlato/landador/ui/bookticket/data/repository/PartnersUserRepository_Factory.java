/*
 * A Dagger Factory shared as one instance; each get call builds a new PartnersUserRepository.
 */
package com.garlato.landador.ui.bookticket.data.repository;

import dagger.internal.Factory;

public final class PartnersUserRepository_Factory implements Factory<PartnersUserRepository> {
  private static final PartnersUserRepository_Factory INSTANCE = new PartnersUserRepository_Factory();

  @Override
  public PartnersUserRepository get() {
    return new PartnersUserRepository();
  }

  public static PartnersUserRepository_Factory create() {
    return INSTANCE;
  }
}
