/*
 * Wraps another view model factory and diverts the classes listed in excludedClasses to its own
 * ExtrasFactory. With creation extras, excluded classes go to that ExtrasFactory and others go to
 * the delegate. Without extras, excluded classes are refused with UnsupportedOperationException.
 * The KTypeInfo path hands this factory to SharedHelpers.createViewModel.
 */
package app.viewmodel;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.z0_2;

import app.config.FlagSource;

import di.ExcludedClasses;

import factory.FactoryConfig;

import app.reflect.KTypeInfo;

import app.util2.SharedHelpers;

public final class ViewModelFactory implements ViewModelProvider.Factory {
    public static final FlagSource CACHE_SIZE = new FlagSource(4);
    public final ExcludedClasses excludedClasses;
    public final ViewModelProvider.Factory delegate;
    public final ExtrasFactory extrasFactory;

    public ViewModelFactory(ExcludedClasses excludedClasses, ViewModelProvider.Factory b1Var, FactoryConfig factoryConfig) {
        this.excludedClasses = excludedClasses;
        this.delegate = b1Var;
        // One ExtrasFactory is built per instance from the config and reused for every excluded
        // class.
        this.extrasFactory = new ExtrasFactory(factoryConfig, 0);
    }

    @Override // androidx.lifecycle.b1
    public final z0_2 a(Class modelClass) {
        // An excluded class can only be created through c, with extras.
        if (this.excludedClasses.containsKey(modelClass)) {
            throw new UnsupportedOperationException("`Factory.create(String, CreationExtras)` is not implemented. You may need to override the method and provide a custom implementation. Note that using `Factory.create(String)` is not supported and considered an error.");
        }
        return this.delegate.a(modelClass);
    }

    @Override // androidx.lifecycle.b1
    public final z0_2 b(KTypeInfo modelClass, s1.c_2 extras) {
        return SharedHelpers.createViewModel(this, modelClass, extras);
    }

    @Override // androidx.lifecycle.b1
    public final z0_2 c(Class modelClass, s1.c_2 extras) {
        if (this.excludedClasses.containsKey(modelClass)) {
            return this.extrasFactory.c(modelClass, extras);
        }
        // Other classes go to the delegate, with the extras passed through unchanged.
        return this.delegate.c(modelClass, extras);
    }
}
