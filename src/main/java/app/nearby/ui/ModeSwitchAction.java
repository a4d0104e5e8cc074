/*
 * A Supplier that, when invoked, passes one transport category to the owning pager adapter's
 * onCategorySelected callback and then returns Unit.
 */
package app.nearby.ui;

import app.favorites2.TransportCategory;

import functions.Supplier;

import kotlin.Unit;

public final class ModeSwitchAction implements Supplier {
    public final int $id;

    public final FavoritesPagerAdapter owner;

    public ModeSwitchAction(FavoritesPagerAdapter favoritesPagerAdapter, int i) {
        this.$id = i;
        this.owner = favoritesPagerAdapter;
    }

    @Override
    public final Object invoke() {
        // Id 1 selects JOURNEYS, while id 0 and any other id select TRANSPORTS; for example, an id
        // of 2 falls to the default branch.
        switch ($id) {
            case 0:
                this.owner.onCategorySelected.invoke(TransportCategory.TRANSPORTS);
                break;
            case 1:
                this.owner.onCategorySelected.invoke(TransportCategory.JOURNEYS);
                break;
            default:
                this.owner.onCategorySelected.invoke(TransportCategory.TRANSPORTS);
                break;
        }
        return Unit.INSTANCE;
    }
}
