/*
 * A spinner of date-range filters for trips: each entry pairs a label from the trip_filters string
 * array with the DateRange at the same index of FILTERS, and the last entry is handled as the
 * custom range. Its own OnItemSelectedListener stays installed on the Spinner and forwards each
 * event to the listener the caller sets, which is only stored. The closed spinner shows an item's
 * custom label when one is set, while the dropdown shows the fixed label; refresh redraws after a
 * custom label changes.
 */
package com.bridemex.speedbot.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;

import com.bridemex.speedbot_gps_obd_speedometer.R;

import app.trip.TimeRanges;

import common.DateRange;

import java.util.ArrayList;

public class TripFilterSpinner extends AppCompatSpinner {

    private TripFilterAdapter adapter;
    private OnItemSelectedListener userListener = null;
    /**
     * Order must match the trip_filters string array, and the custom range must stay last because
     * the code finds it at position getCount()-1.
     */
    private final static DateRange [] FILTERS = {
            TimeRanges.RANGE_TODAY,
            TimeRanges.RANGE_YESTERDAY,
            TimeRanges.RANGE_LAST_7_DAYS,
            TimeRanges.RANGE_LAST_14_DAYS,
            TimeRanges.RANGE_LAST_30_DAYS,
            TimeRanges.RANGE_WEEK,
            TimeRanges.RANGE_LAST_WEEK,
            TimeRanges.RANGE_THIS_MONTH,
            TimeRanges.RANGE_LAST_MONTH,
            TimeRanges.RANGE_YEAR,
            TimeRanges.CUSTOM_RANGE
    };


    public static class FilterItem {
        public final String label;
        public final DateRange filter;
        /**
         * Null until set; while null the closed spinner shows label.
         */
        private String customLabel;

        public FilterItem(String spinnerLabel, DateRange filter) {
            label = spinnerLabel;
            this.filter = filter;
        }

        public String getDisplayLabel() {
            return customLabel == null ? label : customLabel;
        }

        public void setCustomLabel(String customLabel) {
            this.customLabel = customLabel;
        }

        @Override
        public String toString() {
            // Returns the fixed label, never the custom one.
            return label;
        }
    }

    private void init(Context context) {
        // Intercepta los eventos del usuario.
        super.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The last position is the custom range; with 11 items that is position 10.
                if (position == adapter.getCount()-1) {
                    adapter.setHint("[rango de fechas...]");
                } else {
                    adapter.setHint(null);
                }
                if (userListener != null) {
                    userListener.onItemSelected(parent, view, position, id);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                if (userListener != null) {
                    userListener.onNothingSelected(parent);
                }
            }
        });

        adapter = new TripFilterAdapter(context);
        String[] labelFilters = context.getResources().getStringArray(R.array.trip_filters);

        // Index i pairs label i with FILTERS[i], so a label array with more than 11 entries throws
        // ArrayIndexOutOfBoundsException here.
        for (int i = 0; i < labelFilters.length; i++) {
            adapter.add(new FilterItem(labelFilters[i], FILTERS[i]));
        }

        setAdapter(adapter);
    }

    public void refresh() {
        // Redraws the views, so a label set through getCustomFilter().setCustomLabel appears in
        // the closed spinner.
        adapter.notifyDataSetChanged();
    }

    public FilterItem getCustomFilter() {
        // The last item, the entry treated as the custom range.
        return adapter.getItem(adapter.getCount()-1);
    }

    @Override
    public void setOnItemSelectedListener(@Nullable OnItemSelectedListener listener) {
        // Only stored; the listener installed in init calls it.
        userListener = listener;
    }

    @Override
    public void setSelection(int position) {
        // Read before super.setSelection can change it.
        int oldPosition = getSelectedItemPosition();
        super.setSelection(position);
        // A Spinner reports no selection when the position does not change, so picking the custom
        // range again would be silent; here the user listener is called directly, with null parent
        // and view, which the listener must accept.
        if (position == adapter.getCount()-1 && position == oldPosition) {
            if (userListener != null) {
                userListener.onItemSelected(null, null, position, adapter.getItemId(position));
            }
        }
    }

    public TripFilterSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public static class TripFilterAdapter extends BaseAdapter {
        private Context context;
        private ArrayList items;
        private LayoutInflater inflater;
        private CharSequence hint;

        public TripFilterAdapter(Context context) {
            super();

            this.context = context;
            inflater = LayoutInflater.from(context);
            items = new ArrayList();
            notifyDataSetChanged();
        }

        public void add(FilterItem item) {
            items.add(item);
        }

        public FilterItem getItem(int position) {
            return (FilterItem) items.get(position);
        }

        @Override
        public long getItemId(int i) {
            // Every item has id 0, which is also the id setSelection passes on.
            return 0;
        }

        public void setHint(CharSequence hint) {
            this.hint = hint;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return createView(position, convertView, parent, true);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return createView(position, convertView, parent, false);
        }

        private View createView(int position, View convertView, ViewGroup parent, boolean dropDown) {
            if (convertView == null) {
                // Reuses convertView when given; the item layout must contain android.R.id.text1.
                convertView = inflater.inflate(R.layout.trip_filter_spinner_item, parent, false);
            }
            TextView labelView = convertView.findViewById(android.R.id.text1);
            FilterItem item = (FilterItem) items.get(position);

            // Dropdown rows show the fixed label; the closed spinner shows the custom label if one
            // is set.
            labelView.setText(dropDown ? item.label : item.getDisplayLabel());
            return convertView;
        }

    }

}
