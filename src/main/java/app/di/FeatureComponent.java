package app.di;

import androidx.lifecycle.ViewModel;
import app.account.auth.AccountViewModel;
import app.session.SessionAction;
import app.session.SessionQuery;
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
    public final Provider<AccountViewModel> factory;

    /**
     * subComponent is not kept. factory builds the account view model as ProviderFactory kind 1
     * does, from five session helpers over parent's session manager; ProviderFactory stays out of
     * the build until the view models of its other kinds compile.
     */
    public FeatureComponent(RootComponent parent, SubComponent subComponent) {
        this.parent = parent;
        this.factory = () -> new AccountViewModel(new SessionAction(parent.sessionManager(), 0), new SessionQuery(parent.sessionManager()),
                new SessionQuery(parent.sessionManager()), new SessionAction(parent.sessionManager(), 1), new SessionAction(parent.sessionManager(), 2));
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
