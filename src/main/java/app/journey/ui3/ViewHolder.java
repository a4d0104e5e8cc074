/*
 * Abstract base that passes a view and its view type up to BaseViewHolder.
 */
package app.journey.ui3;

import android.view.View;

import list.BaseViewHolder;

public abstract class ViewHolder extends BaseViewHolder {
  public ViewHolder(View view, int viewType) {
    super(view, viewType);
  }
}
