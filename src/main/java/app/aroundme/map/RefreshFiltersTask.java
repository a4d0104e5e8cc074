/*
 * TimerTask whose target type depends on kind. Kinds 0 and 1 expect a FilterPresenter and
 * re-request its favourites. Any other kind expects a GuidanceFragment. A mismatched target throws
 * ClassCastException when the task runs.
 */
package app.aroundme.map;

import actions.ActionListener;
import app.bookmark3.IdParams2;
import app.bookmark3.MapUseCase;
import app.bookmark3.StopPointParams;
import app.executor.TransitUtils;
import app.guidance.GuidanceFragment;
import app.journey2.LocationCallback;
import app.model2.FavoriteStationModel;
import app.model2.LineModel;
import aroundme.config.FilterType;
import java.util.Collections;
import java.util.List;
import java.util.TimerTask;
import model.FavoriteBssStationModel;
import usecase.DragSafeKt;

public final class RefreshFiltersTask extends TimerTask {
    public final int kind;
    public final Object target;

    public RefreshFiltersTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // java.util.TimerTask, java.lang.Runnable
    public final void run() {
        Iterable stations;
        // This fallback makes a null LiveData value behave like an empty list, so the loops then
        // run zero times.
        Iterable empty = Collections.emptyList();
        Object obj = this.target;
        switch (this.kind) {
            case 0:
                FilterPresenter filterPresenter = (FilterPresenter) obj;
                // getValue reads the current snapshot, so favourites posted after this point are
                // not requested by this run.
                List list = (List) filterPresenter.favoriteBssStations.getValue();
                if (list != null) {
                    stations = list;
                } else {
                    stations = empty;
                }
                for (Object bssStation : stations) {
                    FavoriteBssStationModel favoriteBssStationModel = (FavoriteBssStationModel) bssStation;
                    MapUseCase mapUseCase = filterPresenter.mapUseCase;
                    // Each station's request is sent through mapUseCase with its id and
                    // FilterType.MAP. Each gets its own FavoriteBssCallback holding that station.
                    DragSafeKt.dragSafe(mapUseCase, new IdParams2(favoriteBssStationModel.getId(), FilterType.MAP), new FavoriteBssCallback(filterPresenter, favoriteBssStationModel, 1), 2);
                }
                return;
            case 1:
                FilterPresenter filterPresenter2 = (FilterPresenter) obj;
                List list2 = (List) filterPresenter2.favoriteStations.getValue();
                if (list2 != null) {
                    stations = list2;
                } else {
                    stations = empty;
                }
                for (Object station : stations) {
                    FavoriteStationModel favoriteStationModel = (FavoriteStationModel) station;
                    // The nested loops send one request per line of each station. For example, two
                    // stations with 3 and 1 lines give 4 calls. A station with no lines sends
                    // none.
                    for (LineModel lineModel : favoriteStationModel.getTransport().getLines()) {
                        String lineId = lineModel.getId();
                        String stationId = favoriteStationModel.getId();
                        // The line id goes first and the station id second, and the
                        // LocationCallback receives them in the same order.
                        StopPointParams stopPointParams = new StopPointParams(lineId, stationId, "", FilterType.MAP);
                        DragSafeKt.dragSafe(filterPresenter2.liveDataLoader, stopPointParams, new LocationCallback(filterPresenter2, lineId, stationId, 2), 2);
                    }
                }
                return;
            default:
                GuidanceFragment guidanceFragment = (GuidanceFragment) obj;
                // The fragment is passed both to invokeIfReady and as the ActionListener's target.
                TransitUtils.invokeIfReady(guidanceFragment, new ActionListener(guidanceFragment, 4));
                return;
        }
    }
}
