/*
 * A Dagger Factory shared as one instance; each get call builds a new PartnersNfcRepository.
 */
package com.garlato.landador.ui.bookticket.data.repository;

import dagger.internal.Factory;

public final class PartnersNfcRepository_Factory implements Factory<PartnersNfcRepository> {
  private static final PartnersNfcRepository_Factory INSTANCE = new PartnersNfcRepository_Factory();

  @Override
  public PartnersNfcRepository get() {
    return new PartnersNfcRepository();
  }

  public static PartnersNfcRepository_Factory create() {
    return INSTANCE;
  }
}
