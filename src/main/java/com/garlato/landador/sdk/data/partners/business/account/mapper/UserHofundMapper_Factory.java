/*
 * Supplies UserHofundMapper objects to Dagger: get builds a new mapper on every call through
 * newInstance, while create always returns the one shared factory held by InstanceHolder.
 */
package com.garlato.landador.sdk.data.partners.business.account.mapper;

import dagger.internal.Factory;

public final class UserHofundMapper_Factory implements Factory<UserHofundMapper> {
  @Override
  public UserHofundMapper get() {
    return newInstance();
  }

  public static UserHofundMapper_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static UserHofundMapper newInstance() {
    return new UserHofundMapper();
  }

  private static final class InstanceHolder {
    private static final UserHofundMapper_Factory INSTANCE = new UserHofundMapper_Factory();
  }
}
