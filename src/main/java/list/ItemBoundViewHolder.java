/*
 * View holder built from a SingleTextHolder binding: the binding's textView becomes the item view,
 * and the view type is fixed at 0.
 */
package list;

import app.view.holder.SingleTextHolder;

public final class ItemBoundViewHolder extends BaseItemViewHolder
{
    public final SingleTextHolder item;

    public ItemBoundViewHolder(SingleTextHolder binding) {
        super(binding.textView, 0);
        this.item = binding;
    }
}
