/*
 * Mutable state of one screen: a fixed MultiViewAdapter, a selection that starts as null, and a
 * load state that starts at LOADING.
 */
package list;

import app.filter.model.AllDisruptionsTabModel;
import app.ui.adapter2.MultiViewAdapter;

public final class ScreenState {
    public final MultiViewAdapter resource;
    public AllDisruptionsTabModel selection;
    public LoadState state;

    public ScreenState(MultiViewAdapter resource) {
        this.resource = resource;
        this.selection = null;
        this.state = LoadState.LOADING;
    }
}
