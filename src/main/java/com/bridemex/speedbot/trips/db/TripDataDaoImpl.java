/*
 * Stores Stop values in the trip_data table and reads one trip's rows back as LiveData. upsert
 * runs the insert adapter's INSERT OR REPLACE for every Stop inside one transaction. getTripData
 * gives Room a callable that re-queries and remaps rows whenever trip_data changes. Each Stop
 * carries a row id, a trip id, a data type id, a time and a numeric value.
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

import app.trips.model.Stop;

@SuppressWarnings("unchecked")
public final class TripDataDaoImpl implements TripDataDao {

    /**
     * All writes and queries in this class run against this database.
     */
    private final RoomDatabase db;

    private final EntityInsertionAdapter insertAdapter;

    private final EntityDeletionOrUpdateAdapter deleteAdapter;

    public TripDataDaoImpl(final RoomDatabase __db) {
        this.db = __db;
        this.insertAdapter = new EntityInsertionAdapter(__db) {
            @Override
            protected String createQuery() {
                // nullif(?, 0) writes NULL instead of a trip_data_id of 0, so a Stop with id 0
                // carries no explicit key while id 4 binds 4. OR REPLACE deletes any row that
                // clashes on a uniqueness constraint before the insert.
                return "INSERT OR REPLACE INTO `trip_data` (`trip_data_id`,`trip_id`,`data_type_id`,`data_time`,`data_value`) VALUES (nullif(?, 0),?,?,?,?)";
            }

            @Override
            protected void bind(final SupportSQLiteStatement statement, final Object entity) {
                // The raw-typed adapter calls this overload, which casts and forwards. An entity
                // that is not a Stop throws ClassCastException.
                bind(statement, (Stop) entity);
            }

            protected void bind(final SupportSQLiteStatement statement, final Stop entity) {
                // Placeholders 1 to 5 follow the column list in the SQL. Reordering one side alone
                // writes values into the wrong columns.
                statement.bindLong(1, entity.getTripDataId());
                statement.bindLong(2, entity.getTripId());
                statement.bindLong(3, entity.getDataTypeId());
                statement.bindLong(4, entity.getDataTime());
                statement.bindDouble(5, entity.getDataValue());
            }
        };
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter(__db) {
            @Override
            protected String createQuery() {
                return "DELETE FROM `trip_data` WHERE `trip_data_id` = ?";
            }

            @Override
            protected void bind(final SupportSQLiteStatement statement, final Object entity) {
                bind(statement, (Stop) entity);
            }

            protected void bind(final SupportSQLiteStatement statement, final Stop entity) {
                statement.bindLong(1, entity.getTripDataId());
            }
        };
    }

    // This DAO uses no type converters.
    public static List getConverters() {
        return Collections.emptyList();
    }

    @Override
    public void upsert(final Stop... stops) {
        // The whole varargs batch shares one block, so a throw on any element skips
        // setTransactionSuccessful().
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            // insert() executes once per Stop, in array order. With no stops, nothing is written.
            this.insertAdapter.insert(stops);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public LiveData getTripData(final int tripId) {
        // Rows come back ordered by data_time ascending. A trip with no rows gives an empty list,
        // not null.
        final String _sql = "SELECT * FROM trip_data WHERE trip_id = ? ORDER BY data_time";
        // The single placeholder is bound to tripId once, and the same query object serves every
        // re-run of the callable.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        _statement.bindLong(1, tripId);
        // Room re-runs the callable whenever the invalidation tracker reports a change to
        // trip_data. Passing false means the query is not wrapped in a transaction.
        return this.db.getInvalidationTracker().createLiveData(new String[] {"trip_data"}, false, new Callable<List<Stop>>() {
            @Override
            public List<Stop> call() {
                // Closed in finally, so the cursor is released even when a column lookup or a row
                // read throws.
                final Cursor _cursor = DBUtil.query(TripDataDaoImpl.this.db, _statement, false, null);
                try {
                    // getColumnIndexOrThrow() fails fast if the table lacks a column, instead of
                    // reading the wrong one.
                    final int _cursorIndexOfTripDataId = CursorUtil.getColumnIndexOrThrow(_cursor, "trip_data_id");
                    final int _cursorIndexOfTripId = CursorUtil.getColumnIndexOrThrow(_cursor, "trip_id");
                    final int _cursorIndexOfDataTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "data_type_id");
                    final int _cursorIndexOfDataTime = CursorUtil.getColumnIndexOrThrow(_cursor, "data_time");
                    final int _cursorIndexOfDataValue = CursorUtil.getColumnIndexOrThrow(_cursor, "data_value");
                    final List<Stop> _result = new ArrayList<Stop>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final Stop _item;
                        _item = new Stop();
                        _item.setTripDataId(_cursor.getInt(_cursorIndexOfTripDataId));
                        _item.setTripId(_cursor.getInt(_cursorIndexOfTripId));
                        _item.setDataTypeId(_cursor.getInt(_cursorIndexOfDataTypeId));
                        _item.setDataTime(_cursor.getLong(_cursorIndexOfDataTime));
                        final float _tmpDataValue;
                        _tmpDataValue = _cursor.getFloat(_cursorIndexOfDataValue);
                        _item.setDataValue(_tmpDataValue);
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
