/*
 * Holds a mutable item list and a View together; both fields start null.
 */
package app.chart;

import android.view.View;

import java.util.List;

public final class ListViewState {
    public List items;
    public View view;
}
