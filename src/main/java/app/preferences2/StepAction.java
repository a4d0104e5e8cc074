/*
 * Supplier bound to one favorite journey whose kind picks the action: 0 reports a click to the
 * owner, 1 reports a menu click, and any other value clears the item's loading flag and then
 * refreshes the owner.
 */
package app.preferences2;

import app.journey.model.FavoriteJourneyModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import functions.Supplier;

public final class StepAction implements Supplier {

    public final FavoriteJourneyModel item;
    public final int kind;
    public final JourneysAdapter owner;

    public StepAction(FavoriteJourneyModel item, JourneysAdapter owner) {
        this.kind = 2;
        this.item = item;
        this.owner = owner;
    }

    public StepAction(JourneysAdapter owner, FavoriteJourneyModel item, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                // The click callback receives a new StepAction of kind 2 as its Function0, so
                // running it clears loading and refreshes the owner.
                owner.getOnFavoriteJourneyClick().invoke(item, (Function0) new StepAction(item, owner));
                break;
            case 1:
                owner.getOnFavoriteJourneyMenuClick().invoke(item);
                break;
            default:
                item.setLoading(false);
                owner.refresh();
                break;
        }
        return Unit.INSTANCE;
    }
}
