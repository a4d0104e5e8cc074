/*
 * Abstract base for clickable holders that passes the item view and int straight to
 * BaseScheduleViewHolder.
 */
package app.bookmark2;

import android.view.View;

import bookmark.BaseScheduleViewHolder;

public abstract class ClickableViewHolder extends BaseScheduleViewHolder {

    public ClickableViewHolder(View itemView, int i) {
        super(itemView, i);
    }
}
