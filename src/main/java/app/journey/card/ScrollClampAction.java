package app.journey.card;

import app.util.DimensionsKt;
import android.view.View;
import android.widget.LinearLayout;

import com.garlato.landador.sdk.engine.design.component.LockableScrollView;

import kotlin.Unit;
import journey.request.PreferenceKeys;

public final class ScrollClampAction implements functions.Supplier
{
	public final int mode;
	public final ConnectionCardBinder holder;

	/**
	 * Mode 0 clamps the content to the top edge, any other mode to the bottom edge.
	 */
	public ScrollClampAction(ConnectionCardBinder holder, int mode)
	{
		this.mode = mode;
		this.holder = holder;
	}

	/**
	 * Keeps the content layout's y position within the scroll view's bounds.
	 */
	@Override
	public final Object invoke()
	{
		switch (this.mode)
		{
			case 0:
			{
				LinearLayout view = this.holder.getBinding().getContent();
				float y = view.getY();
				// A negative y is reset to 0, so the content never rises above the top edge. For
				// example, -12 becomes 0.
				view.setY(y < 0F ? 0F : y);
				break;
			}
			default:
			{
				ConnectionCardBinder holder = this.holder;
				View view = holder.getBinding().getContent();
				float y = view.getY();
				var radius = ((LockableScrollView) holder.getBinding().getRoot()).getHeight();
				// The lower limit is the scroll view height minus bottomOffset in pixels. For
				// example, 800 minus 60 gives 740.
				float scrollEdge = ((float) radius) - DimensionsKt.dpToPx(PreferenceKeys.bottomOffset);
				// Only y values past the limit are pulled back; smaller values stay unchanged.
				view.setY(y > scrollEdge ? scrollEdge : y);
				break;
			}
		}
		return Unit.INSTANCE;
	}
}
