/*
 * Holds one TextView reference so callers can reach it without a lookup.
 */
package app.view.holder;

import android.widget.TextView;

public final class SingleTextHolder {

    public final TextView textView;

    public SingleTextHolder(TextView textView) {
        this.textView = textView;
    }
}
