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

import wc.Stop;

@SuppressWarnings("unchecked")
public final class TripDataDaoImpl implements TripDataDao {

    private final q_2 db;

    private final i_2 insertAdapter;

    private final h_2 deleteAdapter;

    public TripDataDaoImpl(final q_2 __db) {
        this.db = __db;
        this.insertAdapter = new i_2(__db) {
            @Override
            protected String e() {
                // nullif turns a trip_data_id of 0 into NULL, so 0 is never stored as an id. Any
                // other id is written as given, and OR REPLACE overwrites a row it collides with.
                return "INSERT OR REPLACE INTO `trip_data` (`trip_data_id`,`trip_id`,`data_type_id`,`data_time`,`data_value`) VALUES (nullif(?, 0),?,?,?,?)";
            }

            @Override
            protected void i(final k_2 statement, final Object entity) {
                bind(statement, (Stop) entity);
            }

            protected void bind(final k_2 statement, final Stop entity) {
                statement.w(1, entity.getTripDataId());
                statement.w(2, entity.getTripId());
                statement.w(3, entity.getDataTypeId());
                statement.w(4, entity.getDataTime());
                statement.g(5, entity.getDataValue());
            }
        };
        this.deleteAdapter = new h_2(__db) {
            @Override
            protected String e() {
                return "DELETE FROM `trip_data` WHERE `trip_data_id` = ?";
            }

            @Override
            protected void i(final k_2 statement, final Object entity) {
                bind(statement, (Stop) entity);
            }

            protected void bind(final k_2 statement, final Stop entity) {
                statement.w(1, entity.getTripDataId());
            }
        };
    }

    // This DAO uses no type converters.
    public static List getConverters() {
        return Collections.emptyList();
    }

    @Override
    public void upsert(final Stop... trip) {
        // The whole varargs batch shares one block, so a throw on any element skips B().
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
    public c0_2 getTripData(final int tripId) {
        // Oldest data_time comes first. Rows with equal data_time have no defined order.
        final String _sql = "SELECT * FROM trip_data WHERE trip_id = ? ORDER BY data_time";
        final t_2 _statement = t_2.c(_sql, 1);
        _statement.w(1, tripId);
        return this.db.l().e(new String[] {"trip_data"}, false, new Callable<List<Stop>>() {
            @Override
            public List<Stop> call() {
                // The statement is shared by every run of call(), so it stays open until finalize.
                final Cursor _cursor = b_2.b(TripDataDaoImpl.this.db, _statement, false, null);
                try {
                    final int _cursorIndexOfTripDataId = a_2.e(_cursor, "trip_data_id");
                    final int _cursorIndexOfTripId = a_2.e(_cursor, "trip_id");
                    final int _cursorIndexOfDataTypeId = a_2.e(_cursor, "data_type_id");
                    final int _cursorIndexOfDataTime = a_2.e(_cursor, "data_time");
                    final int _cursorIndexOfDataValue = a_2.e(_cursor, "data_value");
                    // Sized by the row count; no rows gives an empty list.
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
