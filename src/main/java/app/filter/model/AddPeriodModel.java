package app.filter.model;

/**
 * The add-period row of the alert schedule: it carries only its labelRes (the row's view type).
 */
public final class AddPeriodModel extends FilterModel {
    public AddPeriodModel(int labelRes) {
        super(labelRes);
    }
}
