/*
 * Holds one trip plot line: setup setters chain, the checked state starts true, and the series is
 * attached later through setSeries. Titles and colours are resource ids looked up through
 * AppContext on each get. The androidplot formatter is built once and then cached.
 */
package plot;

import androidx.core.content.ContextCompat;

import com.androidplot.xy.LineAndPointFormatter;
import com.androidplot.xy.XYSeries;

import base.AppContext;

/**
 * One series of the trip plot with its checkbox state. Colours and titles are resources, resolved
 * when asked for.
 */
public class PlotFilter {
    /**
     * An opaque id chosen by the caller and only handed back by getType.
     */
    private final int type;
    private int titleId;
    private PlotAxis axis;
    private int colorId;
    private int fillColorId;
    private boolean filled;
    private boolean checked = true;
    private TripSeries series;
    private LineAndPointFormatter formatter;

    public PlotFilter(int type) {
        this.type = type;
    }

    public PlotFilter setTitle(int titleId) {
        this.titleId = titleId;
        return this;
    }

    public PlotFilter setAxis(PlotAxis axis) {
        this.axis = axis;
        return this;
    }

    public PlotFilter setColor(int colorId) {
        this.colorId = colorId;
        return this;
    }

    public PlotFilter setFillColor(int fillColorId) {
        this.fillColorId = fillColorId;
        return this;
    }

    public PlotFilter setFilled(boolean filled) {
        this.filled = filled;
        return this;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return AppContext.getContext().getString(titleId);
    }

    public int getColor() {
        return ContextCompat.getColor(AppContext.getContext(), colorId);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * False both before setSeries and for an empty series.
     */
    public boolean hasData() {
        return series != null && series.size() > 0;
    }

    public void setSeries(TripSeries series) {
        this.series = series;
    }

    public XYSeries getSeries() {
        return series;
    }

    /** A line without points; a filled one without its own fill colour is filled with a pale line colour. */
    public LineAndPointFormatter getFormatter() {
        // Built on the first call only, so colour or fill changes made later are not picked up.
        if (formatter == null) {
            Integer fill = null;
            if (filled) {
                fill = fillColorId != 0 ? ContextCompat.getColor(AppContext.getContext(), fillColorId)
                        : (getColor() & 0x00ffffff) | 0x40000000;
            }
            formatter = new LineAndPointFormatter(getColor(), null, fill, null);
        }
        return formatter;
    }

    /** The value at an absolute time, in the user's units. */
    public String formatValue(long time) {
        // Needs setSeries and setAxis first; a time the series has no value for gives an empty
        // string.
        Float value = series.valueAt(time);
        return value == null ? "" : axis.format(value);
    }
}
