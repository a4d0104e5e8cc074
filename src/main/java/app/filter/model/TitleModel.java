/*
 * FilterModel that only carries the labelRes value its caller gives.
 */
package app.filter.model;

public final class TitleModel extends FilterModel {

    public TitleModel(int labelRes) {
        super(labelRes);
    }
}
