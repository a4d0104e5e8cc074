package app.di;

import androidx.lifecycle.ViewModel;
import app.stations.ProviderFactory;
import com.google.common.collect.ImmutableMap;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.internal.GeneratedComponent;
import dagger.internal.LazyClassKeyMap;
import java.util.Collections;
import java.util.Map;
import javax.inject.Provider;

public final class FeatureComponent implements HiltViewModelFactory.ViewModelFactoriesEntryPoint, ViewModelComponent, GeneratedComponent {
    /** The Hilt view model that factory builds. */
    static final String ACCOUNT_VIEW_MODEL = "app.account.auth.AccountViewModel";

    public final RootComponent parent;
    public final ProviderFactory factory;

    /**
     * subComponent is not kept. factory is a kind 1 ProviderFactory that reads parent.
     */
    public FeatureComponent(RootComponent parent, SubComponent subComponent) {
        this.parent = parent;
        this.factory = new ProviderFactory(this, 1);
    }

    @Override
    @SuppressWarnings("unchecked")
    public Map<Class<?>, Provider<ViewModel>> getHiltViewModelMap() {
        return LazyClassKeyMap.of(ImmutableMap.of(ACCOUNT_VIEW_MODEL, (Provider<ViewModel>) (Provider<?>) factory));
    }

    @Override
    public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
        return Collections.emptyMap();
    }
}
