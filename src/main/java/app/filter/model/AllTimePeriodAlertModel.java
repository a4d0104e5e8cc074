/*
 * Filter entry that carries a single checked flag and always passes 1 as its labelRes to
 * FilterModel. Equality and hash look at the flag only, so two instances with the same flag are
 * equal.
 */
package app.filter.model;

public final class AllTimePeriodAlertModel extends FilterModel {
    public boolean checked;

    public AllTimePeriodAlertModel(boolean checked) {
        super(1);
        this.checked = checked;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AllTimePeriodAlertModel)) return false;
        AllTimePeriodAlertModel that = (AllTimePeriodAlertModel) o;
        return this.checked == that.checked;
    }

    @Override
    public final int hashCode() {
        // 1231 and 1237 are the values Boolean.hashCode returns for true and false.
        return this.checked ? 1231 : 1237;
    }

    @Override
    public final String toString() {
        return "AllTimePeriodAlertModel(isChecked=" + this.checked + ")";
    }
}
