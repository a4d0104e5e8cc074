/*
 * Turns an alert subscription into the rows of a schedule list and publishes them through
 * liveItems. buildItems always starts with TitleModel(2) and an all-time row. Saved periods become
 * one PeriodAlertModel each, while a null subscription, or one without periods, gets a single
 * default period spanning the day with no days selected, followed by TitleModel(0). The
 * constructor only stores the three use cases and starts both strings empty.
 */
package app.subscriptions;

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
import app.filter.model.FilterModel;
import app.filter.model.PeriodAlertModel;
import app.filter.model.TitleModel;
import app.journey.mapper.JourneyMapper;

public final class SubscriptionsListViewModel extends BaseViewModel {

    public final AlertSubscriptionUseCase lineUseCase;
    public final SubscriptionUseCase primarySource;
    public final SubscriptionUseCase secondarySource;
    public final MutableLiveData<ArrayList<FilterModel>> liveItems;
    public final ArrayList<FilterModel> items;

    public String lastFilter;
    public String lastQuery;

    public SubscriptionsListViewModel(AlertSubscriptionUseCase alertSubscriptionUseCase, SubscriptionUseCase subscriptionUseCase, SubscriptionUseCase subscriptionUseCase2) {
        this.lineUseCase = alertSubscriptionUseCase;
        this.primarySource = subscriptionUseCase;
        this.secondarySource = subscriptionUseCase2;
        MutableLiveData<ArrayList<FilterModel>> liveData = new MutableLiveData<>();
        this.liveItems = liveData;
        this.items = new ArrayList<>();
        this.lastQuery = "";
        this.lastFilter = "";
    }

    public final void buildItems(AlertSubscriptionDomain alertSubscriptionDomain) {
        ArrayList<FilterModel> arrayList;
        if (alertSubscriptionDomain != null) {
            arrayList = new ArrayList<>();
            arrayList.add(new TitleModel(2));
            // Empty periods fall through to the same default rows as a null subscription.
            if (!alertSubscriptionDomain.getPeriods().isEmpty()) {
                java.util.List<PeriodAlertDomain> arrayList2 = alertSubscriptionDomain.getPeriods();
                ArrayList<PeriodAlertModel> arrayList3 = new ArrayList<>(arrayList2.size());
                Iterator<PeriodAlertDomain> it = arrayList2.iterator();
                while (it.hasNext()) {
                    PeriodAlertDomain periodAlertDomain2 = it.next();
                    // Each period keeps its seven day flags and its start and end times; the last
                    // argument is always true here.
                    arrayList3.add(new PeriodAlertModel(periodAlertDomain2.getDays().monday, periodAlertDomain2.getDays().tuesday, periodAlertDomain2.getDays().wednesday, periodAlertDomain2.getDays().thursday, periodAlertDomain2.getDays().friday, periodAlertDomain2.getDays().saturday, periodAlertDomain2.getDays().sunday, periodAlertDomain2.getStartTime(), periodAlertDomain2.getEndTime(), true));
                }
                // isFullyEnabled decides both the all-time row's flag and whether the trailing
                // TitleModel(0) is added, so a fully enabled set ends with its last period.
                arrayList.add(new AllTimePeriodAlertModel(JourneyMapper.isFullyEnabled(arrayList3)));
                arrayList.addAll(arrayList3);
                // Example: two periods that are not fully enabled give title, all-time(false), the
                // two periods and TitleModel(0), five rows in all.
                if (!JourneyMapper.isFullyEnabled(arrayList3)) {
                    arrayList.add(new TitleModel(0));
                }
            } else {
                arrayList.add(new AllTimePeriodAlertModel(false));
                arrayList.add(new PeriodAlertModel(false, false, false, false, false, false, false, DateBounds.INSTANCE.getStartOfDay(), DateBounds.INSTANCE.getEndOfDay(), true));
                arrayList.add(new TitleModel(0));
            }
        } else {
            arrayList = new ArrayList<>();
            arrayList.add(new TitleModel(2));
            arrayList.add(new AllTimePeriodAlertModel(false));
            arrayList.add(new PeriodAlertModel(false, false, false, false, false, false, false, DateBounds.INSTANCE.getStartOfDay(), DateBounds.INSTANCE.getEndOfDay(), true));
            arrayList.add(new TitleModel(0));
        }
        // Each call builds a new list that replaces the LiveData value, and setValue must be
        // called on the main thread.
        this.liveItems.setValue(arrayList);
    }
}
