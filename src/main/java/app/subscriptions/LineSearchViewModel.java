package app.subscriptions;

import androidx.lifecycle.c0_2;

import app.travel.TransportUseCases;
import app.alerts3.SubscriptionUseCase;
import app.base.BaseViewModel;

public final class LineSearchViewModel extends BaseViewModel {

    public final SubscriptionUseCase dataSource;
    public final TransportUseCases stopsSource;
    public final c0_2 liveResults;
    public String query;

    public LineSearchViewModel(SubscriptionUseCase subscriptionUseCase, TransportUseCases transportUseCases) {
        this.dataSource = subscriptionUseCase;
        this.stopsSource = transportUseCases;
        // The query starts empty rather than null; liveResults is final, created here once.
        this.query = "";
        c0_2 liveData = new c0_2();
        this.liveResults = liveData;
    }
}
