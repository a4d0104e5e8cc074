/*
 * Supplier that reloads the owning FilterPresenter only when its state reports ready, then returns
 * Unit.
 */
package app.aroundme.map;

import functions.Supplier;

public final class ResultsRefreshAction implements Supplier {
    public final FilterPresenter owner;
    public final int kind;

    public ResultsRefreshAction(FilterPresenter filterPresenter, int kind) {
        this.kind = kind;
        this.owner = filterPresenter;
    }

    @Override // functions.Supplier
    public final Object invoke() {
        // Both branches are identical, so kind never changes behaviour.
        switch (this.kind) {
            case 0:
                FilterPresenter filterPresenter = this.owner;
                if (filterPresenter.state.isReady()) {
                    // When the state is not ready the call does nothing, and nothing here
                    // schedules a retry.
                    filterPresenter.reload();
                }
                return kotlin.Unit.INSTANCE;
            default:
                FilterPresenter filterPresenter2 = this.owner;
                if (filterPresenter2.state.isReady()) {
                    filterPresenter2.reload();
                }
                return kotlin.Unit.INSTANCE;
        }
    }
}
