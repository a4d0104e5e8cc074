/*
 * Supplier that hands back the ArrayList it was built with on each invoke call. It returns the
 * same reference each time, so all callers share the list and see each other's changes.
 */
package app.ui.model;

import java.util.ArrayList;

import functions.Supplier;

public final class ConstantListSupplier implements Supplier {
    public final int kind;
    public final ArrayList value;

    public ConstantListSupplier(ArrayList list, int kind) {
        this.kind = kind;
        this.value = list;
    }

    @Override
    public final Object invoke() {
        ArrayList arrayList;
        // Kind 0, kind 1 and any other value all select the same field, so kind changes which
        // branch runs but not the result.
        switch (this.kind) {
            case 0:
                arrayList = this.value;
                break;
            case 1:
                arrayList = this.value;
                break;
            default:
                arrayList = this.value;
                break;
        }
        return arrayList;
    }
}
