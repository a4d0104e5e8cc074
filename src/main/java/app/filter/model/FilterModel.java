/*
 * Base for filter entries; stores the int labelRes that each subclass passes to the constructor.
 */
package app.filter.model;

public abstract class FilterModel {
    public final int labelRes;

    public FilterModel(int labelRes) {
        this.labelRes = labelRes;
    }
}
