/*
 * An abstract view holder that passes its view and int unchanged to BaseViewHolder.
 */
package app.nearby.ui;

import android.view.View;

import viewholder.BaseViewHolder;

public abstract class NearbyViewHolder extends BaseViewHolder {
    public NearbyViewHolder(View view, int i) {
        super(view, i);
    }
}
