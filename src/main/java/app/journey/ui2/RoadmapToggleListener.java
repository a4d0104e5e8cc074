/*
 * Handles taps that fold or unfold one of three sections of a public-transport roadmap item,
 * chosen by $opcode: blocking disruptions, notes, or disruptions. Each arm flips that section's
 * visibility flag on the item model and then animates the section's expand icon and container to
 * match. It then reports the tap to the holder's journey listener when one is set. The model flag
 * and the views are changed in the same call, so they stay in agreement.
 */
package app.journey.ui2;

import android.view.View;


import app.journey.config.JourneySelectionListener;
import app.journey.config.RoadmapItem;
import app.journey.config.JourneyRouteState;
import app.journey.model.PublicTransportRoadmapItemModel;
import views.ViewUtils;
import landador.io.AnalyticsAction;
import landador.io.ElementType;

public final class RoadmapToggleListener implements View.OnClickListener {
    /**
     * 0 picks blocking disruptions, 1 picks notes, and any other value picks disruptions.
     */
    public final int $opcode;
    public final JourneyDetailHolder host;
    public final PublicTransportRoadmapItemModel owner;

    public RoadmapToggleListener(PublicTransportRoadmapItemModel publicTransportRoadmapItemModel, JourneyDetailHolder journeyDetailHolder, int i) {
        this.$opcode = i;
        this.owner = publicTransportRoadmapItemModel;
        this.host = journeyDetailHolder;
    }

    @Override
    public final void onClick(View view) {
        JourneySelectionListener journeySelectionListener;
        JourneySelectionListener journeySelectionListener2;
        JourneySelectionListener journeySelectionListener3;
        switch (this.$opcode) {
            case 0:
                JourneyDetailHolder journeyDetailHolder = this.host;
                PublicTransportRoadmapItemModel publicTransportRoadmapItemModel = this.owner;
                // The old value is read before the setter so the branch acts on the state being
                // left: for shown = true the model becomes false, the icon turns to collapsed and
                // the container hides; for false the reverse happens.
                boolean shown = publicTransportRoadmapItemModel.getAreBlockingDisruptionsVisible();
                publicTransportRoadmapItemModel.setAreBlockingDisruptionsVisible(!shown);
                if (shown) {
                    ViewUtils.setExpanded(journeyDetailHolder.getBinding().getBlockingDisruption().getExpandIcon(), false);
                    ViewUtils.hideAnimated(journeyDetailHolder.getBinding().getBlockingContainer());
                } else {
                    ViewUtils.setExpanded(journeyDetailHolder.getBinding().getBlockingDisruption().getExpandIcon(), true);
                    ViewUtils.showAnimated(journeyDetailHolder.getBinding().getBlockingContainer());
                }
                // The listener may be null; then the section still toggles and only the report is
                // skipped. The report carries ROADMAP, TAP, the section and BUTTON.
                journeySelectionListener = journeyDetailHolder.getJourneyPrefs();
                if (journeySelectionListener != null) {
                    journeySelectionListener.onSelected(JourneyRouteState.ROADMAP, AnalyticsAction.TAP, RoadmapItem.BLOCKING_DISRUPTIONS, ElementType.BUTTON);
                }
                return;
            case 1:
                JourneyDetailHolder journeyDetailHolder2 = this.host;
                PublicTransportRoadmapItemModel publicTransportRoadmapItemModel2 = this.owner;
                // Same flow as the first arm, using the notes flag, the notes expand icon and the
                // notes container.
                boolean shown2 = publicTransportRoadmapItemModel2.getAreNotesVisible();
                publicTransportRoadmapItemModel2.setAreNotesVisible(!shown2);
                if (shown2) {
                    ViewUtils.setExpanded(journeyDetailHolder2.getBinding().getNotesBinding().getExpandIcon(), false);
                    ViewUtils.hideAnimated(journeyDetailHolder2.getBinding().getNotesContainer());
                } else {
                    ViewUtils.setExpanded(journeyDetailHolder2.getBinding().getNotesBinding().getExpandIcon(), true);
                    ViewUtils.showAnimated(journeyDetailHolder2.getBinding().getNotesContainer());
                }
                journeySelectionListener2 = journeyDetailHolder2.getJourneyPrefs();
                if (journeySelectionListener2 != null) {
                    // RoadmapItem.NOTES keeps this tap apart from the two disruption sections in
                    // the report.
                    journeySelectionListener2.onSelected(JourneyRouteState.ROADMAP, AnalyticsAction.TAP, RoadmapItem.NOTES, ElementType.BUTTON);
                }
                return;
            default:
                JourneyDetailHolder journeyDetailHolder3 = this.host;
                PublicTransportRoadmapItemModel publicTransportRoadmapItemModel3 = this.owner;
                // This fallback arm toggles disruptions, so any opcode other than 0 or 1 lands
                // here.
                boolean shown3 = publicTransportRoadmapItemModel3.getAreDisruptionsVisible();
                publicTransportRoadmapItemModel3.setAreDisruptionsVisible(!shown3);
                if (shown3) {
                    ViewUtils.setExpanded(journeyDetailHolder3.getBinding().getDisruptionItem().getExpandIcon(), false);
                    ViewUtils.hideAnimated(journeyDetailHolder3.getBinding().getDisruptionsContainer());
                } else {
                    ViewUtils.setExpanded(journeyDetailHolder3.getBinding().getDisruptionItem().getExpandIcon(), true);
                    ViewUtils.showAnimated(journeyDetailHolder3.getBinding().getDisruptionsContainer());
                }
                journeySelectionListener3 = journeyDetailHolder3.getJourneyPrefs();
                if (journeySelectionListener3 != null) {
                    // Reported with RoadmapItem.DISRUPTIONS; a missing listener skips only this
                    // report.
                    journeySelectionListener3.onSelected(JourneyRouteState.ROADMAP, AnalyticsAction.TAP, RoadmapItem.DISRUPTIONS, ElementType.BUTTON);
                }
                return;
        }
    }
}
