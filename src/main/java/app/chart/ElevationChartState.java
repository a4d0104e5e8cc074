/*
 * Holds the mutable chart data, chart geometry, elevation list and segment list for one
 * ElevationChart, next to a final label measurer. state starts as Defaults2.EMPTY, while the other
 * mutable fields start null.
 */
package app.chart;

import app.journey.ChartContext;
import chart.LineChartConfiguration;
import chart.geometry.ChartRect;
import chart.label.LabelMeasurer;
import com.garlato.landador.sdk.ui.journey.presentation.component.ElevationChart;
import defaults.Defaults2;
import java.util.ArrayList;

public final class ElevationChartState {
    public LineChartConfiguration chartData;
    public ChartRect chartConfig;
    public ArrayList elevations;
    public final ElevationChart chart;
    public final LabelMeasurer chartHelper;
    public ArrayList segments;
    public Object state;

    /**
     * chartContext is accepted but not stored in any field.
     */
    public ElevationChartState(ElevationChart chart, LabelMeasurer chartHelper, ChartContext chartContext) {
        this.chart = chart;
        this.chartHelper = chartHelper;
        this.state = Defaults2.EMPTY;
    }
}
