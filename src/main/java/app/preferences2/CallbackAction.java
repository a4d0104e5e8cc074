/*
 * Runs one of the JourneyResultsAdapter's item callbacks on a fixed AutoCompletionItemModel when
 * invoked, and the kind tag chooses which callback.
 */
package app.preferences2;

import app.journey.model.AutoCompletionItemModel;

import core.Unit;

import functions.Supplier;

public final class CallbackAction implements Supplier {

    public final AutoCompletionItemModel target;
    public final int kind;
    public final JourneyResultsAdapter owner;

    public CallbackAction(JourneyResultsAdapter owner, AutoCompletionItemModel target, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        // Kinds 0 to 5 map to departure, arrival, history, edit, options and save; kind 6 repeats
        // departure, and any other value, such as 7 or -1, reaches the arrival callback.
        switch (kind) {
            case 0:
                owner.departureCallback.invoke(target);
                break;
            case 1:
                owner.arrivalCallback.invoke(target);
                break;
            case 2:
                owner.historyCallback.invoke(target);
                break;
            case 3:
                owner.editCallback.invoke(target);
                break;
            case 4:
                owner.optionsCallback.invoke(target);
                break;
            case 5:
                owner.saveCallback.invoke(target);
                break;
            case 6:
                owner.departureCallback.invoke(target);
                break;
            default:
                owner.arrivalCallback.invoke(target);
                break;
        }
        // Returns core.Unit, not the kotlin.Unit that BooleanCallbackAdapter and SecondaryAction
        // return.
        return Unit.INSTANCE;
    }
}
