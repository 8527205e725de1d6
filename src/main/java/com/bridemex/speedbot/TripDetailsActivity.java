/*
 * Shows one recorded trip: summary LED readouts, the route on a map, and a plot of altitude,
 * speed, RPM and consumption whose series are toggled by checkboxes. onCreate reads the trip id
 * and observes the trip; bindTrip fixes the plot axes, fills the LEDs and requests the route
 * points and the sample log. applyRoute feeds the speed and altitude series and draws the route,
 * applySamples feeds RPM and consumption, and each then redraws the plot. Touching the plot turns
 * an x offset into an absolute trip time, moves a marker to the nearest route point and shows the
 * visible series' values in its info window.
 */
package com.bridemex.speedbot;

import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.transition.AutoTransition;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;

import com.androidplot.xy.BoundaryMode;
import com.androidplot.xy.XYGraphWidget;
import com.androidplot.xy.XYPlot;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.bridemex.speedbot.dashboard.led.SimpleLedScreen;
import com.bridemex.speedbot_gps_obd_speedometer.R;

import app.core.AdActivity;
import app.core.AppSettings;
import app.core.MapHelper;
import app.core.SpeedUnit;
import app.trips.model.Trip;
import app.trips.model.TripPoint;
import plot.AltitudeSeries;
import plot.PlotAxis;
import plot.PlotFilter;
import plot.SampleSearch;
import plot.SampledSeries;
import plot.SpeedSeries;
import app.settings.EventLogger;
import app.trip.TripViewModel;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.List;

public class TripDetailsActivity extends AdActivity {

    /**
     * Static, so the checked flags and series live with the class and are shared by every instance
     * of this activity. The constructor argument is the type id that applyRoute (0 speed, 1
     * altitude) and applySamples (2 RPM, 3 consumption) switch on. Array order sets the checkbox
     * order, the order series are added to the plot and the order of rows in the info window.
     */
    private static final PlotFilter[] plotFilters = {
            new PlotFilter(1)
                    .setTitle( R.string.plot_filter_altitude)
                    .setAxis( PlotAxis.ALTITUDE )
                    .setColor( R.color.plot_altitude )
                    .setFillColor( R.color.plot_altitude_fill )
                    .setFilled(true),

            new PlotFilter(0)
                    .setTitle(R.string.plot_filter_speed)
                    .setAxis( PlotAxis.SPEED )
                    .setColor( R.color.plot_speed )
                    .setFilled( true ),

            new PlotFilter(2)
                    .setTitle( R.string.plot_filter_rpm)
                    .setAxis( PlotAxis.RPM )
                    .setColor( R.color.plot_rpm ),

            new PlotFilter(3)
                    .setTitle( R.string.plot_filter_consumption)
                    .setAxis(PlotAxis.CONSUMPTION)
                    .setColor(R.color.plot_consumption),
    };

    private TripViewModel viewModel;

    // Plot
    private XYPlot plot;

    // Map
    private SupportMapFragment mapFragment;
    /**
     * Created lazily on the first plot selection and moved on later ones.
     */
    private Marker mapMarker;
    /**
     * Vertical indicator over the plot, placed by horizontal bias in showPositionAt and hidden by
     * a map tap.
     */
    private View plotSelection;

    private MarkerView infoView;
    /**
     * Rows of Pair(title, value) for the info window; the clock time is always the first row.
     */
    private ArrayList infoItems;
    private GoogleMap.InfoWindowAdapter infoWindowAdapter = new GoogleMap.InfoWindowAdapter() {
        // Returning null keeps the map's default window frame, so getInfoContents supplies only
        // the inner view.
        @Override
        public View getInfoWindow(Marker marker) {
            return null;
        }

        @Override
        public View getInfoContents(Marker marker) {
            return infoView;
        }
    };

    private ViewGroup contentView;
    private ViewGroup plotFiltersContainer;
    private ConstraintLayout constraintLayout;

    private SimpleLedScreen durationLed;
    private SimpleLedScreen distanceLed;
    private SimpleLedScreen averageSpeedLed;
    private SimpleLedScreen maxSpeedLed;

    private ConstraintSet collapsedConstraints;
    private ConstraintSet expandedConstraints;
    private ImageButton zoomButton;
    private Transition transition;
    private boolean zoomed;

    /**
     * Absolute trip time of the current selection; -1 means nothing is selected, and
     * refreshSelection then does nothing.
     */
    private long selectedTime = -1;

    /**
     * Lets SampleSearch read a time from the untyped route list, so the list must hold only
     * TripPoint objects.
     */
    private SampleSearch.TimeExtractor timeExtractor = new SampleSearch.TimeExtractor() {
        @Override
        public long getTime(Object object) {
            return timeOf((TripPoint) object);
        }

        public long timeOf(TripPoint point) {
            return point.getTime();
        }
    };

    private List routePoints;
    private Trip trip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tripdetails);
        contentView = findViewById(android.R.id.content);

        constraintLayout = findViewById(R.id.constraint_layout);

        // Map
        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_map);

        // Plot
        plot = findViewById(R.id.graph);
        // Bottom labels go through timeFormat, which turns plot offsets into clock times once the
        // trip is bound.
        plot.getGraph().getLineLabelStyle(XYGraphWidget.Edge.BOTTOM).setFormat(timeFormat);
        plot.setRangeStepValue(5);
        plot.setDomainStepValue(11);
        // Returning true consumes every event so the plot keeps getting MOVE events; each DOWN or
        // MOVE updates the selection, allowing a drag along the graph.
        plot.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                int action = motionEvent.getAction();
                if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
                    onPlotTouched( new PointF( motionEvent.getX(), motionEvent.getY() ) );
                }
                return true;
            }
        });

        plotSelection = findViewById( R.id.plot_selection );
        plotSelection.setVisibility( View.GONE );

        durationLed = findViewById(R.id.led_duration);
        distanceLed = findViewById(R.id.led_distance);
        averageSpeedLed = findViewById(R.id.led_average_speed);
        maxSpeedLed = findViewById(R.id.led_max_speed);

        setupTransitions();

        // Plot filters
        plotFiltersContainer = findViewById(R.id.plot_filters_container);
        // Clears whatever the layout holds so that there is exactly one checkbox per filter.
        plotFiltersContainer.removeAllViews();
        for (PlotFilter plotFilter : plotFilters) {
            AppCompatCheckBox checkBox = (AppCompatCheckBox) getLayoutInflater()
                    .inflate(R.layout.plot_filter, plotFiltersContainer, false);
            // The tag carries the filter so the listener can recover it from the CompoundButton it
            // receives.
            checkBox.setTag(plotFilter);
            checkBox.setText( plotFilter.getTitle() );
            checkBox.setTextColor( plotFilter.getColor() );
            // Initial state comes from the static filter, so a choice made earlier in the process
            // carries over.
            checkBox.setChecked( plotFilter.isChecked() );
            plotFiltersContainer.addView( checkBox );
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                    PlotFilter plotFilter = (PlotFilter) compoundButton.getTag();
                    Log.d( "FILTER", plotFilter.getTitle() + "-> " + checked);
                    // Updates the shared filter before redrawing, since redrawPlot and
                    // showSelection read isChecked.
                    plotFilter.setChecked(checked);
                    redrawPlot();
                }
            });
        }

        // Trip
        viewModel = new ViewModelProvider( this ).get( TripViewModel.class );
        // The activity must be started with an intent built by createIntent; with no extras at
        // all, getExtras() returns null and this line throws.
        int tripId = getIntent().getExtras().getInt("com.bridemex.speedbot_gps_obd_speedometer.EXTRA_TRIP_ID");
        TripViewModel.observeOnce(viewModel.getTrip(tripId), this, tripObserver);

        findViewById( R.id.button_back ).setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Zoom
        zoomButton = findViewById(R.id.button_zoom);
        zoomButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                zoomed = !zoomed;
                applyZoomState( zoomed );
            }
        });

        findViewById( R.id.button_share ).setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                EventLogger.logEvent( "share_route" );
                // Sharing waits for the map, then passes the trip and map to MapHelper.shareTrip.
                mapFragment.getMapAsync(new OnMapReadyCallback() {
                    @Override
                    public void onMapReady(GoogleMap map) {
                        MapHelper.shareTrip(TripDetailsActivity.this, trip, map);
                    }
                });
            }
        });

        // Map

        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap map) {
                map.setInfoWindowAdapter( infoWindowAdapter );
                map.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                    @Override
                    public void onMapClick(LatLng latLng) {
                        // Only the plot indicator is hidden; the map marker and selectedTime are
                        // left unchanged.
                        plotSelection.setVisibility(View.GONE);
                    }
                });
            }
        });
        // Inflated once and reused; infoWindowAdapter returns this same view for every info
        // window.
        infoView = (MarkerView) LayoutInflater.from(this).inflate(R.layout.marker_view, null, false);
        infoItems = new ArrayList();

        setBanner("ca-app-pub-0000000000000000/0000000000" );
        setScreenMode(2);
    }

    // Animated constraint transitions are disabled; zooming only toggles the graph frame.
    private boolean isWideLayout() {
        return false;
    }

    /**
     * Rebuilds the plot from scratch each time, adding only filters that are checked and already
     * have a series. It runs on every checkbox change and after the route and samples each arrive,
     * so the plot fills in progressively. It then refreshes the selection so the info window lists
     * the same series as the graph.
     */
    private void redrawPlot() {
        plot.clear();
        for (PlotFilter plotFilter : plotFilters) {
            if (plotFilter.isChecked() && plotFilter.hasData()) {
                plot.addSeries(plotFilter.getSeries(), plotFilter.getFormatter());
            }
        }
        plot.redraw();
        refreshSelection();
    }

    private void refreshSelection() {
        if ( selectedTime != -1 ) {
            showSelection(selectedTime);
        }
    }

    /**
     * Expects an absolute time, not a plot offset. It rebuilds the info rows from the currently
     * visible filters, records the time for later refreshes, and reopens the marker's info window
     * when a marker exists so the new contents appear.
     */
    private void showSelection(long time) {

        infoItems.clear();
        infoItems.add( new Pair( getString(R.string.clock_time), App.formatTime(time) ));
        for (PlotFilter plotFilter : plotFilters) {
            if (plotFilter.isChecked() && plotFilter.hasData()) {
                String title = plotFilter.getTitle();
                String value = plotFilter.formatValue(time);
                infoItems.add( new Pair(title, value) );
            }
        }

        infoView.setData(infoItems);
        selectedTime = time;

        if ( mapMarker != null ) {
            mapMarker.showInfoWindow();
        }
    }

    /**
     * The constraint sets and transition are built only when isWideLayout is true, which is the
     * same condition under which applyZoomState uses them.
     */
    private void setupTransitions() {
        if ( isWideLayout() ) {
            collapsedConstraints = new ConstraintSet();
            collapsedConstraints.clone( constraintLayout );

            expandedConstraints = new ConstraintSet();
            expandedConstraints.load( this, R.layout.activity_tripdetails_full );

            transition = new AutoTransition();
        }
    }

    private void applyZoomState(boolean zoomed) {
        if ( isWideLayout() ) {
            ConstraintSet constraintSet = zoomed ? expandedConstraints : collapsedConstraints;
            TransitionManager.beginDelayedTransition( contentView, transition );
            constraintSet.applyTo( constraintLayout );
        } else {
            // On the narrow path, zooming in hides the graph frame so the remaining views take its
            // space.
            findViewById( R.id.frame_graph ).setVisibility( zoomed ? View.GONE : View.VISIBLE );
        }
        zoomButton.setImageResource( zoomed ? R.drawable.ic_zoom_collapse : R.drawable.ic_zoom_expand);
    }

    /**
     * The extra key must match the one read in onCreate.
     */
    public static Intent createIntent(Context ctx, int tripId) {
        Intent i = new Intent(ctx, TripDetailsActivity.class);
        i.putExtra("com.bridemex.speedbot_gps_obd_speedometer.EXTRA_TRIP_ID", tripId);
        return i;
    }

    public static Intent createIntentForTrip(Context ctx, Trip trip) {
        return createIntent(ctx, trip.getId());
    }

    /**
     * A plot x value is an offset from the trip start, so adding getStartTime gives a clock time;
     * for example an offset of 90000 labels the moment 90000 units after the start. Until trip is
     * set, labels stay empty. Only formatting is implemented.
     */
    private Format timeFormat = new Format() {
        @Override
        public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos) {
            if (trip != null) {
                long time = ((Number) obj).longValue();
                toAppendTo.append(App.formatShortTime(trip.getStartTime() + time));
            }
            return toAppendTo;
        }
        @Override
        public Object parseObject(String source, ParsePosition pos) {
            return null;
        }
    };

    private Observer tripObserver = new Observer() {
        @Override
        public void onChanged( Object o ) {
            onTripChanged( (Trip) o );
        }

        // A null trip is ignored, leaving the screen unbound.
        public void onTripChanged(Trip trip) {
            if ( trip != null ) {
                bindTrip(trip);
            }
        }
    };

    private Observer routeObserver = new Observer() {
        @Override
        public void onChanged( Object o ) {
            onRouteChanged( (List) o );
        }

        public void onRouteChanged(List list) {
            applyRoute(list);
        }
    };

    private Observer samplesObserver = new Observer() {
        @Override
        public void onChanged( Object o ) {
            onSamplesChanged( (List) o );
        }

        public void onSamplesChanged(List list) {
            applySamples(list);
        }
    };

    /**
     * One name/value row; initViews inflates marker_data into this frame, and setNameAndValue sets
     * both text views.
     */
    public static class MarkerDataView extends FrameLayout {

        private TextView nameView;
        private TextView valueView;

        public MarkerDataView(Context context) {
            super(context);
            initViews(context);
        }

        private void initViews(Context context) {
            inflate( context, R.layout.marker_data, this );
            nameView = findViewById( R.id.text_name );
            valueView = findViewById( R.id.text_value );
        }

        public void setNameAndValue(CharSequence name, CharSequence value) {
            nameView.setText(name);
            valueView.setText(value);
        }

    }

    private void bindTrip(Trip trip) {

        // Must be stored first: timeFormat, the series constructors and showPositionAt all read
        // this field.
        this.trip = trip;

        // Y range is fixed to 0..1 and x to 0..duration, so every series is drawn against time
        // offsets from the trip start.
        plot.setRangeBoundaries( 0, BoundaryMode.FIXED, 1.0, BoundaryMode.FIXED );
        plot.setDomainBoundaries( 0, BoundaryMode.FIXED, trip.getDuration(), BoundaryMode.FIXED );

        // Route points and the sample log load separately; whichever arrives first is plotted on
        // its own, and the other is added when it arrives.
        TripViewModel.observeOnce(viewModel.getTripPoints( trip ), this, routeObserver );
        TripViewModel.observeOnce(viewModel.getTripLog( trip ), this, samplesObserver );

        // Distance and speeds are formatted in the unit chosen in app settings.
        SpeedUnit speedUnits = AppSettings.getInstance().getSpeedUnits();

        durationLed.setText( App.formatDuration( trip.getDuration() ) );
        distanceLed.setText( speedUnits.format( trip.getDistance() ) );
        averageSpeedLed.setText( speedUnits.formatSpeed( trip.getAverageSpeed() ) );
        maxSpeedLed.setText( speedUnits.formatSpeed( trip.getMaxSpeed() ) );
    }

    private void applySamples( List samples ) {

        for ( PlotFilter filter : plotFilters ) {
            switch (filter.getType()) {
                case 2:
                    // Only the RPM and consumption filters take their series from the sample log;
                    // the type id passed selects the sampled value.
                    filter.setSeries( new SampledSeries( trip, samples, 2, 1e4f ) );
                    break;
                case 3:
                    filter.setSeries( new SampledSeries( trip, samples, 3, 10f ) );
                    break;
            }
        }

        redrawPlot();
    }

    private void applyRoute( List points ) {
        // Kept for showPositionAt, which ignores touches until this is set.
        routePoints = points;
        mapFragment.getMapAsync( new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap map) {
                // Drawn only after the map is ready; points is captured by this callback.
                MapHelper.drawTrip(map, points);
            }
        });

        for (PlotFilter filter : plotFilters) {
            switch (filter.getType()) {
                case 0:
                    filter.setSeries(new SpeedSeries(trip, points));
                    break;
                case 1:
                    filter.setSeries(new AltitudeSeries(trip, points));
                    break;
            }
        }

        redrawPlot();
    }

    private void onPlotTouched(PointF pos) {
        // Touches outside the grid area, such as on axis labels, are ignored.
        if ( plot.getGraph().getGridRect().contains( pos.x, pos.y ) ) {
            // Converts the pixel x into a domain value, which is an offset from the trip start.
            long time = plot.screenToSeriesX( pos.x ).longValue();
            showPositionAt(time);
        }
    }

    private void showPositionAt(long time) {

        if ( routePoints == null ) return;

        ConstraintLayout.LayoutParams lp;
        lp = (ConstraintLayout.LayoutParams) plotSelection.getLayoutParams();
        // Positions the indicator by the fraction of the trip elapsed; an offset of 30000 in a
        // 120000 trip gives a bias of 0.25, a quarter of the way across. The cast makes the
        // division floating point.
        lp.horizontalBias = (float) time / trip.getDuration();
        plotSelection.setLayoutParams( lp );
        plotSelection.setVisibility(View.VISIBLE);

        // Turns the offset into an absolute time, the same basis as the route point times and the
        // values shown by showSelection.
        time += trip.getStartTime();
        TripPoint point = (TripPoint) SampleSearch.findNearest( routePoints, time, timeExtractor );
        // When no nearest point is found, the indicator has already moved but the marker and info
        // window stay as they were.
        if ( point == null ) return;
        final LatLng position = new LatLng( point.getLatitude(), point.getLongitude() );

        showSelection(time);
        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap map) {
                if (mapMarker == null) {
                    // A transparent icon makes the marker invisible, so only its info window shows
                    // at the position.
                    BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.drawable.transparent);
                    MarkerOptions options = new MarkerOptions().position(position).icon(icon);
                    mapMarker = map.addMarker(options);
                } else {
                    mapMarker.setPosition(position);
                }
                // Recentres the map on the selected point on every update, keeping the info window
                // in view.
                map.moveCamera(CameraUpdateFactory.newLatLng(position));
                mapMarker.showInfoWindow();
            }
        });
    }
}
