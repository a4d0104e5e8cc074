/*
 * Pairs a ConstraintLayout root with the TextView it holds, storing both as passed and without
 * checks.
 */
package app.ui.bindings;

import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class RouteItemBinding {
  public final ConstraintLayout rootView;

  public final TextView routeText;

  public RouteItemBinding(final ConstraintLayout rootView, final TextView routeText) {
    this.rootView = rootView;
    this.routeText = routeText;
  }
}
