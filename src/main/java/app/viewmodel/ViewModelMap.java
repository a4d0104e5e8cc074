package app.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import java.util.Map;

import javax.inject.Provider;

/**
 * View-model factory of the schedule screens: builds a view model through the provider its class
 * is bound to in the map (the schedule session's view-model bindings).
 */
public final class ViewModelMap implements ViewModelProvider.Factory {
    public final Map<Class<?>, Provider<?>> providers;

    public ViewModelMap(Map providers) {
        this.providers = providers;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(Class<T> modelClass) {
        Provider<?> provider = providers.get(modelClass);
        if (provider == null) {
            throw new IllegalArgumentException("unknown model class " + modelClass);
        }
        return (T) provider.get();
    }
}
