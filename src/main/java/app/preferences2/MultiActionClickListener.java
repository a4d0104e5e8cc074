/*
 * Handles two different clicks chosen by kind: kind 0 toggles a transport-mode card, and any other
 * kind builds a JourneyPoint from a name and identifier and passes it to a map fragment. The four
 * Object fields hold different types for each kind and are cast inside onClick, so whoever creates
 * the listener must pass the matching set, or the click throws ClassCastException. Both paths
 * first send an analytics tap event when a listener or main activity is present.
 */
package app.preferences2;

import android.view.View;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.garlato.landador.sdk.ui.aroundme.presentation.ui.map.MapFragment;
import com.valratix.mobi.presentation.ui.main.QualanixMainActivity;

import landador.io.AnalyticsAction;
import landador.io.ElementType;

import app.bookmark.JourneyPoint;
import app.callbacks.LevelListDrawableColorConsumer;
import app.journey.config.IndexedCallback;
import app.journey.config.JourneyRouteState;
import app.journey.config.JourneySelectionListener;
import app.journey.config.PreferenceElement;
import app.journey.model.TransportCategoryModel;
import app.util.JourneyUtils;

import aroundme.map.MapSheetPresenter;

import location.LocationClient;

import tasks.DatabaseTransactions;

import text.StringUtils;

import tracking.FilterType;
import tracking.MapAnalyticsTarget;
import tracking.PageState;

public final class MultiActionClickListener implements View.OnClickListener {

    public final Object extra;
    public final Object callback;
    public final int kind;
    public final View view;
    public final Object data;

    public MultiActionClickListener(Object data, Object extra, View view, Object callback, int kind) {
        this.kind = kind;
        this.data = data;
        this.extra = extra;
        this.view = view;
        this.callback = callback;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                TransportModeViewHolder holder = (TransportModeViewHolder) data;
                TransportCategoryModel model = (TransportCategoryModel) extra;
                MaterialCardView card = (MaterialCardView) view;
                BooleanCallbackAdapter callback = (BooleanCallbackAdapter) this.callback;

                // When no selection listener is set, tracking is simply skipped and the toggle
                // still runs.
                JourneySelectionListener listener = holder.selectionListener;
                if (listener != null) {
                    listener.trackEvent(JourneyRouteState.PREFERENCES, AnalyticsAction.TAP, PreferenceElement.TRANSPORT_MODE, ElementType.BUTTON);
                }
                // The flag is flipped before the holder, the card style and the callback are
                // updated, so all three see the new value, which the adapter forwards together
                // with its index.
                model.isSelected = !model.isSelected;
                holder.updateSelection(model.isSelected);
                TransportModeViewHolder.applyCardStyle(card, model, true);
                callback.invoke(model.isSelected);

                break;
            default:
                String name = (String) data;
                String identifier = (String) extra;
                View button = (MaterialButton) view;
                // The presenter's owner must be a MapFragment; it supplies the location client or
                // receives the point.
                MapSheetPresenter presenter = (MapSheetPresenter) this.callback;
                MapFragment mapFragment = (MapFragment) presenter.owner;

                QualanixMainActivity activity = PageState.instance.get().mainActivity;
                if (activity != null) {
                    activity.trackEvent(FilterType.MAP, AnalyticsAction.TAP, MapAnalyticsTarget.GO_TO, ElementType.BUTTON);
                }

                // A blank name ends the click after tracking, and no point is built.
                if (!StringUtils.isBlank(name)) {
                    JourneyPoint journeyPoint = new JourneyPoint(name, 4, identifier);
                    // With fine location permission, DatabaseTransactions.execute runs with the
                    // fragment's client and a consumer holding the presenter, button and point;
                    // without it, the point goes to q0 with a null second argument.
                    if (JourneyUtils.hasFineLocationPermission(button.getContext())) {
                        LocationClient client = mapFragment.k0();
                        LevelListDrawableColorConsumer consumer = new LevelListDrawableColorConsumer(presenter, button, journeyPoint, 20);
                        DatabaseTransactions.execute(client, new IndexedCallback(17), consumer);
                    } else {
                        MapFragment.q0(mapFragment, null, journeyPoint, 9);
                    }
                }
                break;
        }
    }
}
