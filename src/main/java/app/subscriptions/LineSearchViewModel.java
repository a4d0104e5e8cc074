/*
 * View model for line search that holds a subscription use case, a coverage use case, a query that
 * starts empty, and a result LiveData that carries no value until one is set.
 */
package app.subscriptions;

import androidx.lifecycle.MutableLiveData;

import app.alerts3.CoverageSubscriptionsUseCase;
import app.alerts3.SubscriptionUseCase;
import app.base.BaseViewModel;

public final class LineSearchViewModel extends BaseViewModel {

    public final SubscriptionUseCase dataSource;
    public final CoverageSubscriptionsUseCase stopsSource;
    public final MutableLiveData liveResults;
    public String query;

    public LineSearchViewModel(SubscriptionUseCase subscriptionUseCase, CoverageSubscriptionsUseCase transportUseCases) {
        this.dataSource = subscriptionUseCase;
        this.stopsSource = transportUseCases;
        this.query = "";
        MutableLiveData liveData = new MutableLiveData();
        this.liveResults = liveData;
    }
}
