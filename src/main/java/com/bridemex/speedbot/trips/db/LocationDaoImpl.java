/*
 * Stores TripPoint rows in the locations table and reads them back one trip at a time. upsert runs
 * the insert adapter's INSERT OR REPLACE for every point inside a single transaction on the
 * RoomDatabase passed to the constructor. getLocations returns LiveData that holds a callable.
 * That callable re-queries the table each time Room's invalidation tracker reports a change to
 * locations, and it maps each cursor row into a new TripPoint. The bound query object is shared by
 * every re-run of that callable.
 */
package com.bridemex.speedbot.trips.db;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.trips.model.TripPoint;

@SuppressWarnings("unchecked")
public final class LocationDaoImpl implements LocationDao {

    /**
     * Every adapter, transaction and query in this class runs against this one database.
     */
    private final RoomDatabase db;

    private final EntityInsertionAdapter insertAdapter;

    private final EntityDeletionOrUpdateAdapter deleteAdapter;

    public LocationDaoImpl(final RoomDatabase __db) {
        this.db = __db;
        // The SQL comes from createQuery() and each element is bound through bind(). The positions
        // 1 to 9 used in bind must follow the column order in the SQL, or values land in the wrong
        // columns.
        this.insertAdapter = new EntityInsertionAdapter(__db) {
            @Override
            protected String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL, so a point with id 0 is never written
                // with the key value 0. For example, id 0 binds NULL while id 12 binds 12. OR
                // REPLACE deletes any existing row that clashes with the new one on a uniqueness
                // constraint before inserting it.
                return "INSERT OR REPLACE INTO `locations` (`trip_location_id`,`trip_id`,`location_time`,`latitude`,`longitude`,`altitude`,`bearing`,`speed`,`accuracy`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(final SupportSQLiteStatement statement, final Object entity) {
                // The adapter is raw-typed, so this overload casts and forwards to the TripPoint
                // version. Any other entity type throws ClassCastException here.
                bind(statement, (TripPoint) entity);
            }

            protected void bind(final SupportSQLiteStatement statement, final TripPoint entity) {
                statement.bindLong(1, entity.getTripLocationId());
                statement.bindLong(2, entity.getTripId());
                statement.bindLong(3, entity.getLocationTime());
                statement.bindDouble(4, entity.getLatitude());
                statement.bindDouble(5, entity.getLongitude());
                statement.bindDouble(6, entity.getAltitude());
                statement.bindDouble(7, entity.getBearing());
                statement.bindDouble(8, entity.getSpeed());
                statement.bindDouble(9, entity.getAccuracy());
            }
        };
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter(__db) {
            @Override
            protected String createQuery() {
                return "DELETE FROM `locations` WHERE `trip_location_id` = ?";
            }

            @Override
            protected void bind(final SupportSQLiteStatement statement, final Object entity) {
                bind(statement, (TripPoint) entity);
            }

            protected void bind(final SupportSQLiteStatement statement, final TripPoint entity) {
                statement.bindLong(1, entity.getTripLocationId());
            }
        };
    }

    // This DAO uses no type converters.
    public static List getConverters() {
        return Collections.emptyList();
    }

    @Override
    public void upsert(final TripPoint... points) {
        // The whole varargs batch shares one block, so a throw on any point skips
        // setTransactionSuccessful() for all of them.
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            // insert() binds and executes the statement once per element, in array order. An empty
            // array executes nothing, and the empty transaction still commits.
            this.insertAdapter.insert(points);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public LiveData getLocations(final int tripId) {
        // Points come back oldest first by location_time. A trip with no points yields an empty
        // list, not null.
        final String _sql = "SELECT * FROM locations WHERE trip_id = ? ORDER BY location_time";
        // The 1 is the number of ? placeholders. tripId is bound once here, so every re-run of the
        // callable below queries the same trip for this LiveData's whole life.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        _statement.bindLong(1, tripId);
        // The LiveData re-runs the callable whenever the invalidation tracker sees a change to the
        // locations table. Passing false means the query is not wrapped in a transaction.
        return this.db.getInvalidationTracker().createLiveData(new String[] {"locations"}, false, new Callable<List<TripPoint>>() {
            @Override
            public List<TripPoint> call() {
                // The cursor is closed in finally, so it is released even if a column lookup or a
                // row read throws.
                final Cursor _cursor = DBUtil.query(LocationDaoImpl.this.db, _statement, false, null);
                try {
                    // Columns are found by name, so the column order of SELECT * does not matter.
                    // A missing column throws instead of reading the wrong field.
                    final int _cursorIndexOfTripLocationId = CursorUtil.getColumnIndexOrThrow(_cursor, "trip_location_id");
                    final int _cursorIndexOfTripId = CursorUtil.getColumnIndexOrThrow(_cursor, "trip_id");
                    final int _cursorIndexOfLocationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "location_time");
                    final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
                    final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
                    final int _cursorIndexOfAltitude = CursorUtil.getColumnIndexOrThrow(_cursor, "altitude");
                    final int _cursorIndexOfBearing = CursorUtil.getColumnIndexOrThrow(_cursor, "bearing");
                    final int _cursorIndexOfSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "speed");
                    final int _cursorIndexOfAccuracy = CursorUtil.getColumnIndexOrThrow(_cursor, "accuracy");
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
