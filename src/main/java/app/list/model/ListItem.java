/*
 * Base for list entries holding a viewType and a clickable flag, both fixed at construction.
 */
package app.list.model;

public abstract class ListItem {
    public final int viewType;
    public final boolean clickable;

    public ListItem(int viewType, boolean clickable) {
        this.viewType = viewType;
        this.clickable = clickable;
    }

    public boolean getClickable() {
        return this.clickable;
    }
}
