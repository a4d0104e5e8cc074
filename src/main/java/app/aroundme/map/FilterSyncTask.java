/*
 * TimerTask that sends one stop-point request per name through the presenter's liveDataLoader.
 * Each request shares the task's filter and value and uses FilterType.MAP, and each gets its own
 * LocationCallback.
 */
package app.aroundme.map;

import app.bookmark3.StopPointParams;
import app.journey2.LocationCallback;
import aroundme.config.FilterType;
import java.util.ArrayList;
import java.util.TimerTask;
import usecase.DragSafeKt;

public final class FilterSyncTask extends TimerTask {
    public final String filter;
    public final ArrayList names;
    public final FilterPresenter owner;
    public final String value;

    public FilterSyncTask(ArrayList names, String filter, String value, FilterPresenter owner) {
        this.names = names;
        this.filter = filter;
        this.value = value;
        this.owner = owner;
    }

    @Override // java.util.TimerTask, java.lang.Runnable
    public final void run() {
        // The raw list is cast per element, so a non-String entry throws ClassCastException. An
        // empty list sends no requests.
        for (String name : (ArrayList<String>) this.names) {
            StopPointParams stopPointParams = new StopPointParams(name, this.filter, this.value, FilterType.MAP);
            FilterPresenter filterPresenter = this.owner;
            // Each call builds a fresh callback that carries this name and the shared filter.
            DragSafeKt.dragSafe(filterPresenter.liveDataLoader, stopPointParams, new LocationCallback(filterPresenter, name, this.filter, 3), 2);
        }
    }
}
