/*
 * One-shot pre-draw hook that runs just before the dependency view's next draw. If the behavior's
 * a matches expandedId, it calls the behavior's v with the child and the dependency.
 */
package app.expandable;

import android.view.View;
import android.view.ViewTreeObserver;

import app.widget.ExpandableChild;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.transformation.ExpandableBehavior;

public final class ExpandablePreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final ExpandableBehavior expandableBehavior;
    public final ExpandableChild fab;
    public final int expandedId;
    public final View view;

    public ExpandablePreDrawListener(ExpandableBehavior expandableBehavior, View dependency, int expandedId, ExpandableChild child) {
        this.expandableBehavior = expandableBehavior;
        this.view = dependency;
        this.expandedId = expandedId;
        this.fab = child;
    }

    @Override
    public final boolean onPreDraw() {
        View dependency = this.view;
        // Removing itself first makes the hook run only once, on the first draw pass after it is
        // registered.
        dependency.getViewTreeObserver().removeOnPreDrawListener(this);
        ExpandableBehavior parent = this.expandableBehavior;
        if (parent.a == this.expandedId) {
            ExpandableChild child = this.fab;
            parent.v((View) child, dependency, ((FloatingActionButton) child).F.b, false);
        }
        // Returning false cancels the current drawing pass.
        return false;
    }
}
