/*
 * Concrete BaseViewHolder that adds nothing beyond forwarding the view and id.
 */
package list;

import android.view.View;

public final class PlaceViewHolder extends BaseViewHolder {
    public PlaceViewHolder(final View itemView, final int viewId) {
        super(itemView, viewId);
    }
}
