package app.di;

import app.account.auth.AccountEntryPoint;
import com.google.common.collect.ImmutableMap;
import com.valratix.mobi.presentation.ui.account.QualanixAccountActivity;
import com.valratix.mobi.presentation.ui.main.QualanixMainActivity;
import com.valratix.mobi.presentation.ui.main.QualanixMainActivity_GeneratedInjector;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.internal.GeneratedComponent;
import dagger.internal.LazyClassKeyMap;
import java.util.Map;

/**
 * Entry-point component holding its parent and child components; self always refers to this
 * instance.
 */
public final class AppComponent implements AccountEntryPoint, QualanixMainActivity_GeneratedInjector, DefaultViewModelFactories.ActivityEntryPoint,
        ActivityComponent, GeneratedComponent {
    public final AppComponent self = this;
    public final RootComponent parent;
    public final SubComponent child;

    public AppComponent(RootComponent parent, SubComponent subComponent) {
        this.parent = parent;
        this.child = subComponent;
    }

    /**
     * Builds a new factory on every call. It pairs a one-entry key map of the Hilt view models
     * with a builder of view model components over the parent and child components.
     */
    @Override
    public final DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
        Map<String, Boolean> of = ImmutableMap.of(FeatureComponent.ACCOUNT_VIEW_MODEL, Boolean.TRUE);
        Map<Class<?>, Boolean> keys = LazyClassKeyMap.of(of);
        RootComponent.ViewModelBuilder inner = new RootComponent.ViewModelBuilder(this.parent, this.child);
        return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(keys, inner);
    }

    /** The account activity has no injected fields. */
    @Override
    public void injectQualanixAccountActivity(QualanixAccountActivity qualanixAccountActivity) {
    }

    /** The main activity has no injected fields. */
    @Override
    public void injectQualanixMainActivity(QualanixMainActivity qualanixMainActivity) {
    }
}
