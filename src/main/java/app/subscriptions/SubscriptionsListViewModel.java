package app.subscriptions;

import  {1});
import kotlin.collections.CollectionsKt.collectionSizeOrDefault({0};
import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.Iterator;


import app.alerts3.AlertSubscriptionUseCase;
import app.alerts3.SubscriptionUseCase;
import app.base.BaseViewModel;
import app.domain.report.AlertSubscriptionDomain;
import app.domain.report.PeriodAlertDomain;
import app.alerts.DateBounds;
import app.filter.model.AllTimePeriodAlertModel;
import app.filter.model.PeriodAlertModel;
import app.filter.model.TitleModel;
import app.journey.mapper.JourneyMapper;

/**
 * Builds the rows of the subscription period list; liveItems and items are final and created once.
 */
public final class SubscriptionsListViewModel extends BaseViewModel {

    public final AlertSubscriptionUseCase dataSource;
    public final SubscriptionUseCase primarySource;
    public final SubscriptionUseCase secondarySource;
    public final MutableLiveData liveItems;
    public final ArrayList items;

    /**
     * Both start as empty strings, so neither is null after construction.
     */
    public String lastFilter;
    public String lastQuery;

    public SubscriptionsListViewModel(AlertSubscriptionUseCase alertSubscriptionUseCase, SubscriptionUseCase subscriptionUseCase, SubscriptionUseCase subscriptionUseCase2) {
        this.dataSource = alertSubscriptionUseCase;
        this.primarySource = subscriptionUseCase;
        this.secondarySource = subscriptionUseCase2;
        MutableLiveData liveData = new MutableLiveData();
        this.liveItems = liveData;
        this.items = new ArrayList();
        this.lastQuery = "";
        this.lastFilter = "";
    }

    public final void buildItems(AlertSubscriptionDomain alertSubscriptionDomain) {
        ArrayList arrayList;
        // With a subscription, rows are a title, the all-time row, one row per period, then a
        // closing title only when isFullyEnabled is false.
        if (alertSubscriptionDomain != null) {
            arrayList = new ArrayList();
            arrayList.add(new TitleModel(2));
            if (!arrayList.isEmpty()) {
                ArrayList arrayList2 = alertSubscriptionDomain.periods;
                ArrayList arrayList3 = new ArrayList((if (arrayList2 is Collection<*>) (arrayList2 as Collection<*>).size else 10));
                Iterator it = arrayList2.iterator();
                while (it.hasNext()) {
                    PeriodAlertDomain periodAlertDomain2 = (PeriodAlertDomain) it.next();
                    // Copies the seven day flags and the start and end times of each period; the
                    // last argument is always true here.
                    arrayList3.add(new PeriodAlertModel(periodAlertDomain2.days.monday, periodAlertDomain2.days.tuesday, periodAlertDomain2.days.wednesday, periodAlertDomain2.days.thursday, periodAlertDomain2.days.friday, periodAlertDomain2.days.saturday, periodAlertDomain2.days.sunday, periodAlertDomain2.startTime, periodAlertDomain2.endTime, true));
                }
                // The all-time flag and the closing title both depend on the same isFullyEnabled
                // check over the mapped periods. An empty period list yields no period rows.
                arrayList.add(new AllTimePeriodAlertModel(JourneyMapper.isFullyEnabled(arrayList3)));
                arrayList.addAll(arrayList3);
                if (!JourneyMapper.isFullyEnabled(arrayList3)) {
                    arrayList.add(new TitleModel(0));
                }
            } else {
                arrayList.add(new AllTimePeriodAlertModel(false));
                arrayList.add(new PeriodAlertModel(false, false, false, false, false, false, false, DateBounds.startOfDay, DateBounds.endOfDay, true));
                arrayList.add(new TitleModel(0));
            }
        } else {
            // With no subscription, one blank period with no days selected and spanning startOfDay
            // to endOfDay is shown between the two titles.
            arrayList = new ArrayList();
            arrayList.add(new TitleModel(2));
            arrayList.add(new AllTimePeriodAlertModel(false));
            arrayList.add(new PeriodAlertModel(false, false, false, false, false, false, false, DateBounds.startOfDay, DateBounds.endOfDay, true));
            arrayList.add(new TitleModel(0));
        }
        // The list reaches liveItems only once every row has been added.
        this.liveItems.f(arrayList);
    }
}
