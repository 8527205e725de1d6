/*
 * Lists recorded trips for a chosen time range, shows their total distance and duration on two LED
 * screens, and draws the selected trip's route on a map. A filter spinner choice (or a custom
 * range from a date picker) runs a one-shot view-model query, and its result flows through
 * tripsObserver into applyTrips. applyTrips replaces the shared trips list, selects the first trip
 * and recomputes the totals. Selecting a trip loads its points asynchronously, redraws the map and
 * enables the share and stats buttons. Deleting a trip edits the same list in place.
 */
package com.bridemex.speedbot;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import com.borax12.materialdaterangepicker.date.DatePickerDialog;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.bridemex.speedbot.dashboard.led.SimpleLedScreen;
import com.bridemex.speedbot.ui.RowTrackView;
import com.bridemex.speedbot.ui.TripFilterSpinner;
import com.bridemex.speedbot_gps_obd_speedometer.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import app.settings.EventLogger;
import app.core.AdActivity;
import app.core.AppSettings;
import app.core.MapHelper;
import app.core.SpeedUnit;
import dialogs.DialogBuilder;
import app.trips.model.Trip;
import app.trip.TimeRanges;
import app.trip.TripRecorder;
import app.trip.TripViewModel;

public class TracksActivity extends AdActivity
{
    private ListView tripList;
    private SimpleLedScreen distanceScreen;
    private SimpleLedScreen durationScreen;
    private View statsButton;
    private View shareButton;
    private TripFilterSpinner filterSpinner;
    /**
     * Result of the latest query, replaced wholesale by applyTrips. It is null until the first
     * result arrives, and the adapter's hasTrips check covers that state.
     */
    private List trips;
    private TripViewModel viewModel;
    private SupportMapFragment mapFragment;
    /**
     * Trip whose route is on the map. The share and stats actions read it, and updateButtons
     * enables them only while it is non-null.
     */
    private Trip selectedTrip;

    /**
     * Receives the list delivered by the one-shot observation that loadTrips sets up, and hands it
     * to applyTrips.
     */
    private Observer tripsObserver = new Observer() {
        @Override
        public void onChanged(Object value) {
            onTripsLoaded((List) value);
        }

        public void onTripsLoaded(List trips) {
            Log.d("TEST ", "trips: " + trips);
            applyTrips(trips);
        }
    };

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Positions map straight into trips because the placeholder row shown for an empty
            // list is disabled by the adapter, so only real trip rows are clicked.
            Trip trip = (Trip) trips.get(position);
            selectTrip(trip);
        }
    };

    private AdapterView.OnItemSelectedListener filterSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            TripFilterSpinner.FilterItem filterItem = (TripFilterSpinner.FilterItem) filterSpinner.getSelectedItem();
            if (filterItem == null)
                return;

            Bundle args = new Bundle();
            args.putInt("index", position);
            EventLogger.logEventWithBundle("routes_change_filter", args);

            // The spinner's last entry is the custom range. Choosing it opens the date picker
            // instead of querying, and the query then runs from onDateSet.
            if (position != filterSpinner.getCount()-1) // not custom
                loadTrips(filterItem);
            else  // custom
                showDatePicker();

        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth, int yearEnd, int monthOfYearEnd, int dayOfMonthEnd) {
            Log.d("FILTER", "onDateSet");
            // Calendar.set(y, m, d) changes only the date fields, so both ends keep the current
            // time of day. Months arrive from the picker in the same 0-based form Calendar
            // expects.
            Calendar startCal = Calendar.getInstance();
            startCal.set(year, monthOfYear, dayOfMonth);
            Calendar endCal = Calendar.getInstance();
            endCal.set(yearEnd, monthOfYearEnd, dayOfMonthEnd);

            // Stored in the shared custom range so the query reads these bounds and the next
            // picker opens on them.
            TimeRanges.CUSTOM_RANGE.setStart(startCal);
            TimeRanges.CUSTOM_RANGE.setEnd(endCal);

            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());

            TripFilterSpinner.FilterItem item = filterSpinner.getCustomFilter();
            // The custom label becomes "dd/MM/yyyy - dd/MM/yyyy" in the default locale. The
            // refresh call makes the spinner show the new text.
            item.setCustomLabel(sdf.format(startCal.getTime()) + " - " + sdf.format(endCal.getTime()));
            filterSpinner.refresh();

            loadTrips(item);
        }
    };

    private LiveData pendingObserver = null;

    /**
     * Only the erase button is handled; any other button id from a row is ignored.
     */
    private RowTrackView.OnButtonClickListener rowListener = new RowTrackView.OnButtonClickListener() {
        @Override
        public void onButtonClick(int buttonId, Trip trip) {
            if (buttonId == R.id.button_erase) {
                EventLogger.logTripEvent("click_delete_route", trip);
                confirmErase(trip);
            }

        }
    };

    /**
     * Uses two view types: type 0 is a trip row, and type 1 is a single placeholder row used when
     * trips is null or empty. That is why getCount returns 1 rather than 0 in that case.
     */
    private BaseAdapter tripAdapter = new BaseAdapter() {
        private boolean hasTrips() {
            return trips != null && !trips.isEmpty();
        }

        // return one item if empty trips
        @Override
        public int getCount() {
            return hasTrips() ? trips.size() : 1;
        }

        @Override
        public Object getItem(int position) {
            return hasTrips() ? trips.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (getItemViewType(position) == 0) {
                // Recycled views are always of the same type, so the cast is sound. setTrip runs
                // on every call to rebind a reused row to the trip at this position.
                RowTrackView rtv = (RowTrackView) convertView;
                if (convertView == null) {
                    rtv = (RowTrackView) LayoutInflater.from(TracksActivity.this)
                            .inflate(R.layout.row_track, parent, false);
                    rtv.setButtonClickListener(rowListener);
                    convertView = rtv;
                }
                rtv.setTrip((Trip) trips.get(position));
            }
            else {
                if (convertView == null)
                    convertView = LayoutInflater.from(TracksActivity.this)
                            .inflate(R.layout.row_no_trips,parent, false);
            }
            return convertView;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return hasTrips() ? 0 : 1;
        }

        @Override
        public boolean isEnabled(int position) {
            // Disables the placeholder row so it cannot be clicked or checked.
            return getItemViewType(position) != 1;
        }
    };

    /**
     * Sums distance and duration over the current list. A total of exactly zero shows "---"
     * instead of a formatted value, and distance is formatted in the user's chosen speed units.
     */
    private void updateTotals() {
        float distance = 0f;
        long duration = 0;

        if (!trips.isEmpty()) {
            for (Trip trip : (List<Trip>) trips) {
                distance += trip.getDistance();
                duration += trip.getDuration();
            }
        }

        SpeedUnit speedUnits = AppSettings.getInstance().getSpeedUnits();
        distanceScreen.setText(distance == 0 ? "---" : speedUnits.format(distance));
        durationScreen.setText( duration == 0 ? "---" : App.formatDuration(duration));
    }

    private void confirmErase(final Trip trip) {
        //move to selected trip
        selectTrip(trip);
        tripList.setItemChecked(trips.indexOf(trip), true);

        new DialogBuilder.Builder(this)
                .setTitle(R.string.warning)
                .setMessage(R.string.erase_trip_q)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteTrip(trip);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    private void deleteTrip(Trip trip) {
        EventLogger.logTripEvent("delete_route", trip);

        // The index is taken before removal so the selection can stay at the same position. For
        // example, with three trips, deleting index 2 leaves size 2, so the index is clamped to 1
        // and the new last trip is selected.
        int defPosition = trips.indexOf(trip);
        // Discards the trip through the view model and removes it from the local list, so the
        // screen updates without running the query again.
        viewModel.discardTrip(trip);
        trips.remove(trip);

        tripAdapter.notifyDataSetChanged();
        if (trips.isEmpty())
            selectTrip(null);
        else {
            if (defPosition >= trips.size())
                defPosition = trips.size() -1;
            selectTrip((Trip) trips.get(defPosition));

            tripList.setSelection(defPosition);
            tripList.setItemChecked(defPosition, true);
        }
        updateTotals();
    }

    private void loadTrips(TripFilterSpinner.FilterItem item) {
        // Scrolls back to the top before the new result replaces the list.
        tripList.setSelection(0);

        // Queries trips between the filter's start and end times, also passing the recorder's
        // current trip id. The result is delivered once to tripsObserver.
        TripViewModel.observeOnce(
            viewModel.getTripsInRange(
                    TripRecorder.getInstance().getTripId(),
                    item.filter.getStartTime(),
                    item.filter.getEndTime()),
            this, tripsObserver);
    }

    private void showDatePicker() {
        // Opens the picker on the last custom range, which onDateSet keeps up to date.
        Calendar start = TimeRanges.CUSTOM_RANGE.getStart();
        Calendar end = TimeRanges.CUSTOM_RANGE.getEnd();

        DatePickerDialog dpd = DatePickerDialog.newInstance(
                dateSetListener,
                start.get(Calendar.YEAR),
                start.get(Calendar.MONTH),
                start.get(Calendar.DAY_OF_MONTH),
                end.get(Calendar.YEAR),
                end.get(Calendar.MONTH),
                end.get(Calendar.DAY_OF_MONTH)
        );

        dpd.setThemeDark(true);
        // Styles the picker with a dark theme and an accent derived from the app's skin color.
        dpd.setAccentColor(AppSettings.getInstance().getDarkenedSkinColor(0.8f));

        dpd.show(getFragmentManager(), "datepickerdialog");
    }

    /**
     * Point loading starts before the field changes, but the map is drawn later when the points
     * arrive. A null trip leads to the map being drawn with null points and disables both buttons.
     */
    private void selectTrip(Trip trip) {
        loadTripPoints(trip);
        this.selectedTrip = trip;
        tripAdapter.notifyDataSetChanged();
        updateButtons();
    }

    private void shareRoute() {
        EventLogger.logEvent("share_route");
        // Waits for the map to be ready, then passes it and the selected trip to the sharing
        // helper.
        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                MapHelper.shareTrip(TracksActivity.this, selectedTrip, googleMap);
            }
        });
    }

    private void loadTripPoints(Trip trip) {
        if (trip != null) {
            // Observes the point query once, so later changes to the points do not redraw this
            // trip.
            TripViewModel.observeOnce(viewModel.getTripPoints(trip), this, new Observer() {
                @Override
                public void onChanged(Object value) {
                    onPointsLoaded((List) value);
                }

                public void onPointsLoaded(List points) {
                    showTripRoute(points);
                }
            });
        } else
            showTripRoute(null);
    }

    private void updateButtons() {
        shareButton.setEnabled(selectedTrip != null);
        statsButton.setEnabled(selectedTrip != null);
    }

    private void showTripRoute(final List points) {
        // Drawing is deferred until the map is ready, so calls made before the map loads still
        // take effect.
        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                MapHelper.drawTrip(googleMap, points);
            }
        });
    }

    private void applyTrips(List trips) {
        // selectedTrip is cleared first, so the check below reduces to whether the new list is
        // empty. A non-empty list checks and selects row 0; an empty one clears the map and
        // disables the buttons.
        selectedTrip = null;
        // The parameter shadows the field; this line replaces the shared list that the adapter,
        // totals and click handlers all read.
        this.trips = trips;
        tripAdapter.notifyDataSetChanged();
        if (selectedTrip == null && !trips.isEmpty()) {
            tripList.setItemChecked(0, true);
            selectTrip((Trip)trips.get(0));
        }
        else
            selectTrip(null);

        updateTotals();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tracks);

        filterSpinner = findViewById(R.id.spinner_filter);
        // No trips are requested in onCreate; loading starts from this filter listener.
        filterSpinner.setOnItemSelectedListener(filterSelectedListener);
        distanceScreen = findViewById(R.id.led_total_distance);
        durationScreen = findViewById(R.id.led_total_duration);
        tripList = findViewById(R.id.list_trips);
        // The adapter is set before any data exists, so it first shows the placeholder row.
        tripList.setAdapter(tripAdapter);
        tripList.setOnItemClickListener(itemClickListener);
        mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.fragment_map);

        // The view model is scoped to this activity through ViewModelProvider, and every trip
        // query and deletion goes through it.
        viewModel = new ViewModelProvider(this).get(TripViewModel.class);
        pendingObserver = null;

        findViewById(R.id.button_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        shareButton = findViewById(R.id.button_share);
		shareButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareRoute();
			}
		});

        statsButton = findViewById(R.id.button_stats);
        statsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is enabled only while selectedTrip is non-null, so the details screen
                // receives the currently selected trip.
                Intent intent = TripDetailsActivity.createIntentForTrip(TracksActivity.this, selectedTrip);
                startActivity(intent);
            }
        });

        setBanner("ca-app-pub-0000000000000000/0000000000");

        setScreenMode(2);
    }
}
