package zalriren;

import android.database.Cursor;

import androidx.lifecycle.c0_2;

import j1.h_2;
import j1.i_2;
import j1.q_2;
import j1.t_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import l1.a_2;
import l1.b_2;
import n1.k_2;

import wc.TripPoint;

@SuppressWarnings("unchecked")
public final class LocationDaoImpl implements LocationDao {

    private final q_2 db;

    private final i_2 insertAdapter;

    private final h_2 deleteAdapter;

    public LocationDaoImpl(final q_2 __db) {
        this.db = __db;
        this.insertAdapter = new i_2(__db) {
            @Override
            protected String e() {
                // nullif turns a trip_location_id of 0 into NULL, so 0 is never stored as an id.
                // Any other id is written as given, and OR REPLACE overwrites a row it collides
                // with.
                return "INSERT OR REPLACE INTO `locations` (`trip_location_id`,`trip_id`,`location_time`,`latitude`,`longitude`,`altitude`,`bearing`,`speed`,`accuracy`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void i(final k_2 statement, final Object entity) {
                bind(statement, (TripPoint) entity);
            }

            // Bind positions 1 to 9 must follow the column list in the SQL above. Latitude,
            // longitude and altitude are read back as doubles; bearing, speed and accuracy are
            // read back as floats.
            protected void bind(final k_2 statement, final TripPoint entity) {
                statement.w(1, entity.getTripLocationId());
                statement.w(2, entity.getTripId());
                statement.w(3, entity.getLocationTime());
                statement.g(4, entity.getLatitude());
                statement.g(5, entity.getLongitude());
                statement.g(6, entity.getAltitude());
                statement.g(7, entity.getBearing());
                statement.g(8, entity.getSpeed());
                statement.g(9, entity.getAccuracy());
            }
        };
        this.deleteAdapter = new h_2(__db) {
            @Override
            protected String e() {
                return "DELETE FROM `locations` WHERE `trip_location_id` = ?";
            }

            @Override
            protected void i(final k_2 statement, final Object entity) {
                bind(statement, (TripPoint) entity);
            }

            protected void bind(final k_2 statement, final TripPoint entity) {
                statement.w(1, entity.getTripLocationId());
            }
        };
    }

    // This DAO uses no type converters.
    public static List getConverters() {
        return Collections.emptyList();
    }

    @Override
    public void upsert(final TripPoint... trip) {
        // The whole varargs batch shares one block, so a throw on any point skips B() for all of
        // them.
        this.db.d();
        this.db.e();
        try {
            this.insertAdapter.k(trip);
            this.db.B();
        } finally {
            this.db.i();
        }
    }

    @Override
    public c0_2 getLocations(final int tripId) {
        // Points come back oldest location_time first. Equal times have no defined order.
        final String _sql = "SELECT * FROM locations WHERE trip_id = ? ORDER BY location_time";
        final t_2 _statement = t_2.c(_sql, 1);
        _statement.w(1, tripId);
        return this.db.l().e(new String[] {"locations"}, false, new Callable<List<TripPoint>>() {
            @Override
            public List<TripPoint> call() {
                // The statement is shared by every run of call(), so it stays open until finalize.
                final Cursor _cursor = b_2.b(LocationDaoImpl.this.db, _statement, false, null);
                try {
                    // Indexes are looked up by name once, before the loop, so the column order in
                    // the table does not matter.
                    final int _cursorIndexOfTripLocationId = a_2.e(_cursor, "trip_location_id");
                    final int _cursorIndexOfTripId = a_2.e(_cursor, "trip_id");
                    final int _cursorIndexOfLocationTime = a_2.e(_cursor, "location_time");
                    final int _cursorIndexOfLatitude = a_2.e(_cursor, "latitude");
                    final int _cursorIndexOfLongitude = a_2.e(_cursor, "longitude");
                    final int _cursorIndexOfAltitude = a_2.e(_cursor, "altitude");
                    final int _cursorIndexOfBearing = a_2.e(_cursor, "bearing");
                    final int _cursorIndexOfSpeed = a_2.e(_cursor, "speed");
                    final int _cursorIndexOfAccuracy = a_2.e(_cursor, "accuracy");
                    // Sized by the row count; a trip with no points gives an empty list, never
                    // null.
                    final List<TripPoint> _result = new ArrayList<TripPoint>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final TripPoint _item;
                        _item = new TripPoint();
                        _item.setTripLocationId(_cursor.getInt(_cursorIndexOfTripLocationId));
                        _item.setTripId(_cursor.getInt(_cursorIndexOfTripId));
                        _item.setLocationTime(_cursor.getLong(_cursorIndexOfLocationTime));
                        _item.setLatitude(_cursor.getDouble(_cursorIndexOfLatitude));
                        _item.setLongitude(_cursor.getDouble(_cursorIndexOfLongitude));
                        _item.setAltitude(_cursor.getDouble(_cursorIndexOfAltitude));
                        _item.setBearing(_cursor.getFloat(_cursorIndexOfBearing));
                        _item.setSpeed(_cursor.getFloat(_cursorIndexOfSpeed));
                        _item.setAccuracy(_cursor.getFloat(_cursorIndexOfAccuracy));
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Closed in finally so a failing row mapping does not leave the cursor open.
                    _cursor.close();
                }
            }

            // Releases the query once the callable is collected.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }
}
