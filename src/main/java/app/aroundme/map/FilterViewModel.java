/*
 * View model whose constructor reads the current AroundMeSession configuration once and derives
 * its item lists from it. The quick filter starts at FilterMode.ALL and the display mode at ALL.
 * pageState, filterConfig and modeFilter are left null until something assigns them.
 */
package app.aroundme.map;

import app.base.BaseViewModel;
import app.model2.BottomSheetContentType;
import app.model2.MapMarker;
import app.model2.QuickFilterModel;
import app.poi.FilterMode;
import app.poi.TransportUtilsKt;
import aroundme.config.AroundMeConfiguration;
import aroundme.config.AroundMePoiCategory;
import aroundme.config.AroundMeSession;
import java.util.ArrayList;
import java.util.List;

public final class FilterViewModel extends BaseViewModel {
    public BottomSheetContentType filterConfig;
    public MapMarker modeFilter;
    public MapDisplayMode pageState;
    public List lines;
    public ArrayList sections;
    public List stops;
    public QuickFilterModel searchRange;
    public MapDisplayMode displayMode;

    public FilterViewModel() {
        AroundMeConfiguration config = AroundMeSession.getInstance().getConfig();
        // The same POI category list feeds both lines and stops, while sections comes from the
        // transport categories.
        List<AroundMePoiCategory> poiCategories = config.getPoiCategories();
        this.lines = TransportUtilsKt.getFreeFloatingItems(poiCategories);
        this.sections = TransportUtilsKt.extractCategoryIds(config.getTransportCategories());
        this.stops = TransportUtilsKt.getPoiItems(poiCategories);
        this.searchRange = new QuickFilterModel(FilterMode.ALL, 0, true);
        // DetailsStateCheck compares this field with DETAILS, so padding checks there do nothing
        // until it changes.
        this.displayMode = MapDisplayMode.ALL;
    }
}
