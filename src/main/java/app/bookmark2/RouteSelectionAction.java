package app.bookmark2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import app.ui.adapter2.MultiViewAdapter;

import model.FavoriteItem;

/**
 * Forwards target to the owner's dispatcher when invoked.
 */
public final class RouteSelectionAction implements Function0<Object> {

    public final int option;
    public final MultiViewAdapter owner;
    public final FavoriteItem target;

    // Passes the target item to the owner's dispatcher with an action code chosen by the option.
    @Override
    public final Object invoke() {
        // owner.source must be the page's (item, action) function. Each branch casts it, and any other type
        // throws ClassCastException.
        Integer value;
        // Mapping from option to code: 0→1, 1→2, 2→3, 3→5, 4→6. Any other option, including
        // negatives, sends 4.
        switch (this.option) {
            case 0:
                value = 1;
                ((Function2<Object, Object, Object>) this.owner.getSource()).invoke(this.target, value);
                break;
            case 1:
                value = 2;
                ((Function2<Object, Object, Object>) this.owner.getSource()).invoke(this.target, value);
                break;
            case 2:
                value = 3;
                ((Function2<Object, Object, Object>) this.owner.getSource()).invoke(this.target, value);
                break;
            case 3:
                value = 5;
                ((Function2<Object, Object, Object>) this.owner.getSource()).invoke(this.target, value);
                break;
            case 4:
                value = 6;
                ((Function2<Object, Object, Object>) this.owner.getSource()).invoke(this.target, value);
                break;
            default:
                value = 4;
                ((Function2<Object, Object, Object>) this.owner.getSource()).invoke(this.target, value);
        }

        // Returns Unit whichever option ran.
        return Unit.INSTANCE;
    }

    public RouteSelectionAction(MultiViewAdapter owner, FavoriteItem target, int option) {
        this.option = option;
        this.owner = owner;
        this.target = target;
    }
}
