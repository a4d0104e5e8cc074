/*
 * Abstract view holder that passes its item view straight to BaseHolder.
 */
package app.journey.card;

import android.view.View;

import app.preferences2.BaseHolder;

public abstract class ViewHolder extends BaseHolder
{
	/**
	 * Constructor for base view.
	 */
	public ViewHolder(View itemView)
	{
		super(itemView);
	}
}
