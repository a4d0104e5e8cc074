/*
 * Abstract TypedViewHolder base that forwards the view and item type unchanged.
 */
package list;

import android.view.View;

import adapter.TypedViewHolder;

public abstract class BaseViewHolder extends TypedViewHolder {

    public BaseViewHolder(View view, int itemType) {
        super(view, itemType);
    }
}
