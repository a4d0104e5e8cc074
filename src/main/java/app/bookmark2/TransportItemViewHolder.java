/*
 * Adapts a SingleTextHolder to a ClickableViewHolder, using its textView as the item view with 0
 * for the base's int.
 */
package app.bookmark2;

import app.view.holder.SingleTextHolder;

public final class TransportItemViewHolder extends ClickableViewHolder {

    public final SingleTextHolder source;

    public TransportItemViewHolder(SingleTextHolder source) {
        super(source.textView, 0);
        this.source = source;
    }
}
