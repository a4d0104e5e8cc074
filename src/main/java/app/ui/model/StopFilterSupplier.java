/*
 * Supplier that passes a key set and an id collection to ColorHelpers.K and returns its result.
 * With kind 0 it uses the source's stopsById keys and the filter's stop ids. Any other kind, such
 * as 1 or -1, uses the linesById keys and the line ids instead.
 */
package app.ui.model;

import com.google.android.gms.internal.measurement.ColorHelpers;

import functions.Supplier;

public final class StopFilterSupplier implements Supplier {
    public final int kind;
    public final LineReportSerializer source;
    public final StopLineFilter filter;

    public StopFilterSupplier(LineReportSerializer lineReportSerializer, StopLineFilter stopLineFilter, int kind) {
        this.kind = kind;
        this.source = lineReportSerializer;
        this.filter = stopLineFilter;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return ColorHelpers.K(this.source.stopsById.keySet(), this.filter.getStopIds());
            default:
                return ColorHelpers.K(this.source.linesById.keySet(), this.filter.getLineIds());
        }
    }
}
