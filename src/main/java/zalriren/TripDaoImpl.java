package zalriren;

import android.database.Cursor;

import androidx.lifecycle.c0_2;

import j1.h_2;
import j1.i_2;
import j1.q_2;
import j1.t_2;
import j1.y_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import l1.a_2;
import l1.b_2;
import n1.k_2;

import wc.Trip;

/**
 * Maps Trip to the trips table. Each write runs between d(), e() and an i() in finally, and calls
 * B() only after the write returns without throwing.
 */
public final class TripDaoImpl implements TripDao {

    private final q_2 db;

    private final i_2 insertAdapter;

    private final h_2 deleteAdapter;

    private final h_2 updateAdapter;

    private final y_2 deleteUnfinishedStatement;

    public TripDaoImpl(final q_2 __db) {
        this.db = __db;
        // Writes all seven columns. Because of OR REPLACE, a trip that collides with a stored row
        // on a unique key overwrites that row instead of failing.
        this.insertAdapter = new i_2(__db) {
            @Override
            protected String e() {
                return "INSERT OR REPLACE INTO `trips` (`trip_id`,`start_time`,`end_time`,`distance`,`max_speed`,`average_speed`,`finished`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            protected void i(final k_2 statement, final Object entity) {
                bind(statement, (Trip) entity);
            }

            protected void bind(final k_2 statement, final Trip entity) {
                statement.w(1, entity.getTripId());
                statement.w(2, entity.getStartTime());
                statement.w(3, entity.getEndTime());
                statement.g(4, entity.getDistance());
                statement.g(5, entity.getMaxSpeed());
                statement.g(6, entity.getAverageSpeed());
                // finished is stored as 1 or 0; readers treat any nonzero value as true.
                final int _tmp = entity.isFinished() ? 1 : 0;
                statement.w(7, _tmp);
            }
        };
        this.deleteAdapter = new h_2(__db) {
            @Override
            protected String e() {
                return "DELETE FROM `trips` WHERE `trip_id` = ?";
            }

            @Override
            protected void i(final k_2 statement, final Object entity) {
                bind(statement, (Trip) entity);
            }

            protected void bind(final k_2 statement, final Trip entity) {
                statement.w(1, entity.getTripId());
            }
        };
        // Sets every column, including trip_id, from one entity. Placeholder 8 repeats the same
        // id, so the matched row keeps its key. If no row has that id, nothing changes.
        this.updateAdapter = new h_2(__db) {
            @Override
            protected String e() {
                return "UPDATE OR REPLACE `trips` SET `trip_id` = ?,`start_time` = ?,`end_time` = ?,`distance` = ?,`max_speed` = ?,`average_speed` = ?,`finished` = ? WHERE `trip_id` = ?";
            }

            @Override
            protected void i(final k_2 statement, final Object entity) {
                bind(statement, (Trip) entity);
            }

            protected void bind(final k_2 statement, final Trip entity) {
                statement.w(1, entity.getTripId());
                statement.w(2, entity.getStartTime());
                statement.w(3, entity.getEndTime());
                statement.g(4, entity.getDistance());
                statement.g(5, entity.getMaxSpeed());
                statement.g(6, entity.getAverageSpeed());
                final int _tmp = entity.isFinished() ? 1 : 0;
                statement.w(7, _tmp);
                statement.w(8, entity.getTripId());
            }
        };
        this.deleteUnfinishedStatement = new y_2(__db) {
            @Override
            public String e() {
                // Only rows whose finished value is exactly 0 are removed; any other stored value
                // survives.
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
        this.db.d();
        this.db.e();
        // i() sits in finally so it runs even when the write or B() throws; a throw skips B().
        try {
            this.deleteAdapter.j(trip);
            this.db.B();
        } finally {
            this.db.i();
        }
    }

    @Override
    public void update(final Trip trip) {
        this.db.d();
        this.db.e();
        try {
            this.updateAdapter.j(trip);
            this.db.B();
        } finally {
            this.db.i();
        }
    }

    @Override
    public c0_2 getTripsInRange(final int tripId, final long start, final long end) {
        // Excludes the trip with tripId itself. Both bounds are inclusive, so start=100 and
        // end=200 match start times 100 through 200. Results are newest first.
        final String _sql = "SELECT * FROM trips WHERE trip_id!=? AND start_time>=? AND start_time<=? ORDER BY start_time DESC";
        // The 3 matches the three placeholders, which are bound in SQL order.
        final t_2 _statement = t_2.c(_sql, 3);
        _statement.w(1, tripId);
        _statement.w(2, start);
        _statement.w(3, end);
        // The table array lists the only table this SQL reads; keep it in step with the query.
        return this.db.l().e(new String[] {"trips"}, false, new Callable<List<Trip>>() {
            @Override
            public List<Trip> call() {
                // The same _statement serves every run of call(), so it is released only in
                // finalize and not after each query.
                final Cursor _cursor = b_2.b(TripDaoImpl.this.db, _statement, false, null);
                try {
                    // Column indexes are looked up by name once, before the loop, so the column
                    // order in the table does not matter.
                    final int _cursorIndexOfTripId = a_2.e(_cursor, "trip_id");
                    final int _cursorIndexOfStartTime = a_2.e(_cursor, "start_time");
                    final int _cursorIndexOfEndTime = a_2.e(_cursor, "end_time");
                    final int _cursorIndexOfDistance = a_2.e(_cursor, "distance");
                    final int _cursorIndexOfMaxSpeed = a_2.e(_cursor, "max_speed");
                    final int _cursorIndexOfAverageSpeed = a_2.e(_cursor, "average_speed");
                    final int _cursorIndexOfFinished = a_2.e(_cursor, "finished");
                    // Sized by the row count; no rows gives an empty list, never null.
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
                        _tmp = _cursor.getInt(_cursorIndexOfFinished);
                        _item.setFinished(_tmp != 0);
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

    @Override
    public void deleteUnfinished() {
        this.db.d();
        final k_2 _stmt = this.deleteUnfinishedStatement.b();
        // Whatever b() hands out goes back to h() in the outer finally, even if e(), E() or the
        // inner block throws.
        try {
            this.db.e();
            try {
                _stmt.E();
                this.db.B();
            } finally {
                this.db.i();
            }
        } finally {
            this.deleteUnfinishedStatement.h(_stmt);
        }
    }

    @Override
    public c0_2 getTrip(final int tripId) {
        // trip_id is matched exactly; when no row has it, call() returns null.
        final String _sql = "SELECT * FROM trips WHERE trip_id = ?";
        final t_2 _statement = t_2.c(_sql, 1);
        _statement.w(1, tripId);
        return this.db.l().e(new String[] {"trips"}, false, new Callable<Trip>() {
            @Override
            public Trip call() {
                final Cursor _cursor = b_2.b(TripDaoImpl.this.db, _statement, false, null);
                try {
                    final int _cursorIndexOfTripId = a_2.e(_cursor, "trip_id");
                    final int _cursorIndexOfStartTime = a_2.e(_cursor, "start_time");
                    final int _cursorIndexOfEndTime = a_2.e(_cursor, "end_time");
                    final int _cursorIndexOfDistance = a_2.e(_cursor, "distance");
                    final int _cursorIndexOfMaxSpeed = a_2.e(_cursor, "max_speed");
                    final int _cursorIndexOfAverageSpeed = a_2.e(_cursor, "average_speed");
                    final int _cursorIndexOfFinished = a_2.e(_cursor, "finished");
                    final Trip _result;
                    // Only the first row is read; any further rows are ignored.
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
        // All given trips go through one d()/e()...i() block, so a throw on any trip skips B() for
        // the whole batch.
        this.db.d();
        this.db.e();
        try {
            this.insertAdapter.k(trips);
            this.db.B();
        } finally {
            this.db.i();
        }
    }
}
