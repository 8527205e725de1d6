/*
 * Persists Trip rows in the trips table and exposes them as LiveData. Inserts, updates and deletes
 * each go through a Room adapter built in the constructor, while deleteUnfinished() reuses one
 * compiled statement held by a SharedSQLiteStatement. The three readers bind their arguments once
 * into a pooled RoomSQLiteQuery. Each then hands Room a callable that re-queries and rebuilds Trip
 * objects whenever the trips table changes. The finished flag travels as an integer: 1 is written
 * for true and 0 for false, and any nonzero value reads back as true.
 */
package com.bridemex.speedbot.trips.db;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.trips.model.Trip;

/**
 * Maps Trip to the trips table. Each write runs between assertNotSuspendingTransaction(),
 * beginTransaction() and an endTransaction() in finally, and calls setTransactionSuccessful() only
 * after the write returns without throwing.
 */
public final class TripDaoImpl implements TripDao {

    /**
     * The single database that every adapter, statement and query in this class uses.
     */
    private final RoomDatabase db;

    private final EntityInsertionAdapter insertAdapter;

    private final EntityDeletionOrUpdateAdapter deleteAdapter;

    private final EntityDeletionOrUpdateAdapter updateAdapter;

    /**
     * Lets repeated deleteUnfinished() calls reuse the compiled DELETE through acquire() and
     * release() instead of preparing the SQL each time.
     */
    private final SharedSQLiteStatement deleteUnfinishedStatement;

    public TripDaoImpl(final RoomDatabase __db) {
        this.db = __db;
        this.insertAdapter = new EntityInsertionAdapter(__db) {
            @Override
            protected String createQuery() {
                // Unlike the point and stop inserts, trip_id is bound as given with no nullif(),
                // so a trip with id 0 is written with key 0. OR REPLACE deletes any existing row
                // that clashes with the new one on a uniqueness constraint before inserting it.
                return "INSERT OR REPLACE INTO `trips` (`trip_id`,`start_time`,`end_time`,`distance`,`max_speed`,`average_speed`,`finished`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(final SupportSQLiteStatement statement, final Object entity) {
                // The adapter is raw-typed, so this overload casts and forwards to the Trip
                // version. A non-Trip entity throws ClassCastException.
                bind(statement, (Trip) entity);
            }

            protected void bind(final SupportSQLiteStatement statement, final Trip entity) {
                statement.bindLong(1, entity.getTripId());
                statement.bindLong(2, entity.getStartTime());
                statement.bindLong(3, entity.getEndTime());
                statement.bindDouble(4, entity.getDistance());
                statement.bindDouble(5, entity.getMaxSpeed());
                statement.bindDouble(6, entity.getAverageSpeed());
                // Booleans are stored as integers, so true binds 1 and false binds 0.
                final int _tmp = entity.isFinished() ? 1 : 0;
                statement.bindLong(7, _tmp);
            }
        };
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter(__db) {
            @Override
            protected String createQuery() {
                return "DELETE FROM `trips` WHERE `trip_id` = ?";
            }

            @Override
            protected void bind(final SupportSQLiteStatement statement, final Object entity) {
                bind(statement, (Trip) entity);
            }

            protected void bind(final SupportSQLiteStatement statement, final Trip entity) {
                // Only the key is bound, so the Trip's other fields play no part in choosing which
                // row is deleted.
                statement.bindLong(1, entity.getTripId());
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter(__db) {
            @Override
            protected String createQuery() {
                // trip_id is set to the same value it is matched on, so the row keeps its key. A
                // Trip whose id matches no row updates nothing and raises no error. OR REPLACE
                // resolves any uniqueness clash the update causes by deleting the clashing row.
                return "UPDATE OR REPLACE `trips` SET `trip_id` = ?,`start_time` = ?,`end_time` = ?,`distance` = ?,`max_speed` = ?,`average_speed` = ?,`finished` = ? WHERE `trip_id` = ?";
            }

            @Override
            protected void bind(final SupportSQLiteStatement statement, final Object entity) {
                bind(statement, (Trip) entity);
            }

            protected void bind(final SupportSQLiteStatement statement, final Trip entity) {
                statement.bindLong(1, entity.getTripId());
                statement.bindLong(2, entity.getStartTime());
                statement.bindLong(3, entity.getEndTime());
                statement.bindDouble(4, entity.getDistance());
                statement.bindDouble(5, entity.getMaxSpeed());
                statement.bindDouble(6, entity.getAverageSpeed());
                final int _tmp = entity.isFinished() ? 1 : 0;
                statement.bindLong(7, _tmp);
                // The eighth placeholder is the trip_id in the WHERE clause. Positions 1 to 7
                // follow the order of the SET list.
                statement.bindLong(8, entity.getTripId());
            }
        };
        this.deleteUnfinishedStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Removes every trip stored with finished = 0, that is, every Trip last written
                // with isFinished() false. Rows holding any other value stay.
                final String _query = "DELETE FROM trips WHERE finished = 0";
                return _query;
            }
        };
    }

    // This DAO uses no type converters.
    public static List getConverters() {
        return Collections.emptyList();
    }

    @Override
    public void delete(final Trip trip) {
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        // endTransaction() sits in finally so it runs even when the write or
        // setTransactionSuccessful() throws; a throw skips setTransactionSuccessful().
        try {
            // handle() runs the DELETE for this one trip. An id that matches no row deletes
            // nothing and does not throw, and the returned count is ignored.
            this.deleteAdapter.handle(trip);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public void update(final Trip trip) {
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            // handle() binds all eight placeholders and runs the UPDATE once. Its changed-row
            // count is discarded.
            this.updateAdapter.handle(trip);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public LiveData getTripsInRange(final int tripId, final long start, final long end) {
        // Returns the trips whose start_time lies between start and end, both inclusive, leaving
        // out the trip whose id equals tripId, newest start first. For example, with tripId 5,
        // start 100 and end 200: trip 5 starting at 150 is left out, trip 6 starting at 200 is
        // kept, and trip 7 starting at 201 is left out. If start is greater than end, the list is
        // empty.
        final String _sql = "SELECT * FROM trips WHERE trip_id!=? AND start_time>=? AND start_time<=? ORDER BY start_time DESC";
        // The 3 is the placeholder count. The three bindings are fixed here, and every re-run of
        // the callable below uses the same query object.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        _statement.bindLong(1, tripId);
        _statement.bindLong(2, start);
        _statement.bindLong(3, end);
        // The LiveData recomputes through this callable whenever the invalidation tracker reports
        // a write to trips. That includes writes made by upsert, update, delete and
        // deleteUnfinished in this class.
        return this.db.getInvalidationTracker().createLiveData(new String[] {"trips"}, false, new Callable<List<Trip>>() {
            @Override
            public List<Trip> call() {
                final Cursor _cursor = DBUtil.query(TripDaoImpl.this.db, _statement, false, null);
                try {
                    // Columns are looked up by name, so a renamed or missing column throws here
                    // rather than mapping the wrong field.
                    final int _cursorIndexOfTripId = CursorUtil.getColumnIndexOrThrow(_cursor, "trip_id");
                    final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "start_time");
                    final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "end_time");
                    final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
                    final int _cursorIndexOfMaxSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "max_speed");
                    final int _cursorIndexOfAverageSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "average_speed");
                    final int _cursorIndexOfFinished = CursorUtil.getColumnIndexOrThrow(_cursor, "finished");
                    final List<Trip> _result = new ArrayList<Trip>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final Trip _item;
                        _item = new Trip();
                        _item.setTripId(_cursor.getInt(_cursorIndexOfTripId));
                        _item.setStartTime(_cursor.getLong(_cursorIndexOfStartTime));
                        _item.setEndTime(_cursor.getLong(_cursorIndexOfEndTime));
                        _item.setDistance(_cursor.getFloat(_cursorIndexOfDistance));
                        _item.setMaxSpeed(_cursor.getFloat(_cursorIndexOfMaxSpeed));
                        _item.setAverageSpeed(_cursor.getFloat(_cursorIndexOfAverageSpeed));
                        final int _tmp;
                        // Any nonzero stored value becomes true: 1 or 2 both read as finished, and
                        // only 0 reads as unfinished.
                        _tmp = _cursor.getInt(_cursorIndexOfFinished);
                        _item.setFinished(_tmp != 0);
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

    @Override
    public void deleteUnfinished() {
        this.db.assertNotSuspendingTransaction();
        // acquire() comes after the thread check, so a failed check never leaves a statement taken
        // from the shared holder.
        final SupportSQLiteStatement _stmt = this.deleteUnfinishedStatement.acquire();
        // Whatever acquire() hands out goes back to release() in the outer finally, even if
        // beginTransaction(), executeUpdateDelete() or the inner block throws.
        try {
            this.db.beginTransaction();
            try {
                // Runs the DELETE with no arguments bound. The number of deleted rows, which is
                // zero when no trip is unfinished, is discarded.
                _stmt.executeUpdateDelete();
                this.db.setTransactionSuccessful();
            } finally {
                this.db.endTransaction();
            }
        } finally {
            this.deleteUnfinishedStatement.release(_stmt);
        }
    }

    @Override
    public LiveData getTrip(final int tripId) {
        final String _sql = "SELECT * FROM trips WHERE trip_id = ?";
        // The one placeholder is bound to tripId, and that binding stays fixed for this LiveData's
        // lifetime.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        _statement.bindLong(1, tripId);
        return this.db.getInvalidationTracker().createLiveData(new String[] {"trips"}, false, new Callable<Trip>() {
            @Override
            public Trip call() {
                final Cursor _cursor = DBUtil.query(TripDaoImpl.this.db, _statement, false, null);
                try {
                    final int _cursorIndexOfTripId = CursorUtil.getColumnIndexOrThrow(_cursor, "trip_id");
                    final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "start_time");
                    final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "end_time");
                    final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
                    final int _cursorIndexOfMaxSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "max_speed");
                    final int _cursorIndexOfAverageSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "average_speed");
                    final int _cursorIndexOfFinished = CursorUtil.getColumnIndexOrThrow(_cursor, "finished");
                    final Trip _result;
                    // Only the first row is mapped. When no trip has this id, the callable returns
                    // null, so observers receive a null value.
                    if (_cursor.moveToFirst()) {
                        _result = new Trip();
                        _result.setTripId(_cursor.getInt(_cursorIndexOfTripId));
                        _result.setStartTime(_cursor.getLong(_cursorIndexOfStartTime));
                        _result.setEndTime(_cursor.getLong(_cursorIndexOfEndTime));
                        _result.setDistance(_cursor.getFloat(_cursorIndexOfDistance));
                        _result.setMaxSpeed(_cursor.getFloat(_cursorIndexOfMaxSpeed));
                        _result.setAverageSpeed(_cursor.getFloat(_cursorIndexOfAverageSpeed));
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfFinished);
                        _result.setFinished(_tmp != 0);
                    } else {
                        _result = null;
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

    @Override
    public void upsert(final Trip... trips) {
        // All given trips go through one beginTransaction()...endTransaction() block, so a throw on
        // any trip skips setTransactionSuccessful() for the whole batch.
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            // insert() executes the statement once per trip, in array order. An empty array writes
            // nothing, and the empty transaction still commits.
            this.insertAdapter.insert(trips);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }
}
