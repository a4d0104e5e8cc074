/*
 * Abstract TypedViewHolder base that passes the item view and view type straight to its parent.
 */
package list;

import android.view.View;

import adapter.TypedViewHolder;

public abstract class BaseItemViewHolder extends TypedViewHolder
{
    public BaseItemViewHolder(View itemView, int viewType) {
        super(itemView, viewType);
    }
}
