/*
 * Supplier bound to one history journey; when invoked, it hands the journey to the owner's remove
 * callback for kind 0 and to its refresh callback for any other kind, then returns Unit.
 */
package app.preferences2;

import app.journey.model.HistoryJourneyModel;

import kotlin.Unit;

import functions.Supplier;

public final class SecondaryAction implements Supplier {

    public final int kind;
    public final JourneysAdapter owner;
    public final HistoryJourneyModel item;

    public SecondaryAction(JourneysAdapter owner, HistoryJourneyModel item, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                owner.removeCallback.invoke(item);
                break;
            default:
                owner.refreshCallback.invoke(item);
                break;
        }
        return Unit.INSTANCE;
    }
}
