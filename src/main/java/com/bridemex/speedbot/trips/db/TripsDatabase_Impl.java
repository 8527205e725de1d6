/*
 * Implements the abstract TripsDatabase on Room's runtime and hands out one DAO implementation of
 * each kind per database. It tells the invalidation tracker which tables to watch and builds the
 * SQLite open helper. That helper's delegate creates schema version 4 from scratch, drops it on
 * destructive migration, turns on foreign keys at each open and checks the stored schema against
 * the expected tables. Room calls createOpenHelper and createInvalidationTracker while it builds
 * the database; the DAO getters and clearAllTables serve the app afterwards.
 */
package com.bridemex.speedbot.trips.db;

import androidx.room.InvalidationTracker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.room.DatabaseConfiguration;
import androidx.room.RoomOpenHelper;

import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

public final class TripsDatabase_Impl extends TripsDatabase {
    /**
     * Each DAO field starts null and is filled once by its getter; volatile lets the unlocked read
     * in the getter see a fully constructed object.
     */
    private volatile TripDao tripDao;

    private volatile TripDataDao tripDataDao;

    private volatile LocationDao locationDao;

    @Override
    public TripDao tripDao() {
        if (tripDao != null) {
            return tripDao;
        } else {
            // Locks on the database object so that concurrent first calls create a single
            // TripDaoImpl; the other two getters repeat this pattern.
            synchronized(this) {
                if(tripDao == null) {
                    tripDao = new TripDaoImpl(this);
                }
                return tripDao;
            }
        }
    }

    @Override
    public TripDataDao tripDataDao() {
        if (tripDataDao != null) {
            return tripDataDao;
        } else {
            synchronized(this) {
                if(tripDataDao == null) {
                    tripDataDao = new TripDataDaoImpl(this);
                }
                return tripDataDao;
            }
        }
    }

    @Override
    public LocationDao locationDao() {
        if (locationDao != null) {
            return locationDao;
        } else {
            synchronized(this) {
                if(locationDao == null) {
                    locationDao = new LocationDaoImpl(this);
                }
                return locationDao;
            }
        }
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // Names the three tables whose writes notify observers; there are no shadow or view
        // tables, so both maps stay empty.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "trips","locations","trip_data");
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration _configuration) {
        // The 4 passed to the delegate is the schema version this code expects; an older file goes
        // through TripsDatabase's migrations before use.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(_configuration, new RoomOpenHelper.Delegate(4) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // createAllTables runs for a new file, or after the tables are dropped, and builds
                // the version-4 layout directly, so it must match what migrations 1 through 4
                // produce.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `trips` (`trip_id` INTEGER NOT NULL, `start_time` INTEGER NOT NULL, `end_time` INTEGER NOT NULL, `distance` REAL NOT NULL, `max_speed` REAL NOT NULL, `average_speed` REAL NOT NULL, `finished` INTEGER NOT NULL, PRIMARY KEY(`trip_id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `locations` (`trip_location_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `trip_id` INTEGER NOT NULL, `location_time` INTEGER NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `altitude` REAL NOT NULL, `bearing` REAL NOT NULL, `speed` REAL NOT NULL, `accuracy` REAL NOT NULL, FOREIGN KEY(`trip_id`) REFERENCES `trips`(`trip_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_locations_trip_id` ON `locations` (`trip_id`)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `trip_data` (`trip_data_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `trip_id` INTEGER NOT NULL, `data_type_id` INTEGER NOT NULL, `data_time` INTEGER NOT NULL, `data_value` REAL NOT NULL, FOREIGN KEY(`trip_id`) REFERENCES `trips`(`trip_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_trip_data_trip_id` ON `trip_data` (`trip_id`)");
                // room_master_table stores the schema identity string; on later opens Room reads
                // it back and compares it with the identity strings passed to RoomOpenHelper, and
                // fails the open when neither matches.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '512a56deae1dccab19aa5a4d1a983959')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Runs only when Room rebuilds the file instead of migrating it; all three tables
                // and their rows are removed, then each registered callback receives
                // onDestructiveMigration.
                _db.execSQL("DROP TABLE IF EXISTS `trips`");
                _db.execSQL("DROP TABLE IF EXISTS `locations`");
                _db.execSQL("DROP TABLE IF EXISTS `trip_data`");
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                // Forwards creation to the callbacks registered on the builder, such as the
                // logging callback in TripsDatabase.getInstance.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                TripsDatabase_Impl.this.mDatabase = _db;
                // SQLite leaves foreign key enforcement off on each new connection, so without
                // this the ON DELETE CASCADE clauses on locations and trip_data would not remove a
                // deleted trip's rows.
                _db.execSQL("PRAGMA foreign_keys = ON");
                // Prepares change tracking on this connection for the tables listed in
                // createInvalidationTracker.
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
                // Removes any full-text-search sync triggers after migration; none of the three
                // tables here is a full-text table.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // Each Column gives the name, SQL type, NOT NULL flag, primary-key position (1 for
                // the key column, 0 otherwise), default value and where the definition came from;
                // trips expects seven columns, trip_id at position 1, and no foreign keys or
                // indices.
                final HashMap<String, TableInfo.Column> _columnsTrips = new HashMap<String, TableInfo.Column>(7);
                _columnsTrips.put("trip_id", new TableInfo.Column("trip_id", "INTEGER", true, 1, null, 1));
                _columnsTrips.put("start_time", new TableInfo.Column("start_time", "INTEGER", true, 0, null, 1));
                _columnsTrips.put("end_time", new TableInfo.Column("end_time", "INTEGER", true, 0, null, 1));
                _columnsTrips.put("distance", new TableInfo.Column("distance", "REAL", true, 0, null, 1));
                _columnsTrips.put("max_speed", new TableInfo.Column("max_speed", "REAL", true, 0, null, 1));
                _columnsTrips.put("average_speed", new TableInfo.Column("average_speed", "REAL", true, 0, null, 1));
                _columnsTrips.put("finished", new TableInfo.Column("finished", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTrips = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTrips = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTrips = new TableInfo("trips", _columnsTrips, _foreignKeysTrips, _indicesTrips);
                // TableInfo.read inspects the live table, and any difference returns a failed
                // result whose message shows the expected and found layouts; checks stop at the
                // first mismatching table, in the order trips, locations, trip_data.
                final TableInfo _existingTrips = TableInfo.read(_db, "trips");
                if (! _infoTrips.equals(_existingTrips)) {
                    return new RoomOpenHelper.ValidationResult(false, "trips(com.bridemex.speedbot.trips.db.entity.Trip).\n"
                            + " Expected:\n" + _infoTrips + "\n"
                            + " Found:\n" + _existingTrips);
                }
                final HashMap<String, TableInfo.Column> _columnsLocations = new HashMap<String, TableInfo.Column>(9);
                _columnsLocations.put("trip_location_id", new TableInfo.Column("trip_location_id", "INTEGER", true, 1, null, 1));
                _columnsLocations.put("trip_id", new TableInfo.Column("trip_id", "INTEGER", true, 0, null, 1));
                _columnsLocations.put("location_time", new TableInfo.Column("location_time", "INTEGER", true, 0, null, 1));
                _columnsLocations.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, 1));
                _columnsLocations.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, 1));
                _columnsLocations.put("altitude", new TableInfo.Column("altitude", "REAL", true, 0, null, 1));
                _columnsLocations.put("bearing", new TableInfo.Column("bearing", "REAL", true, 0, null, 1));
                _columnsLocations.put("speed", new TableInfo.Column("speed", "REAL", true, 0, null, 1));
                _columnsLocations.put("accuracy", new TableInfo.Column("accuracy", "REAL", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysLocations = new HashSet<TableInfo.ForeignKey>(1);
                // The foreign key arguments are the parent table, the ON DELETE action, the ON
                // UPDATE action, then the child and parent column lists, matching the CREATE
                // statement for locations.
                _foreignKeysLocations.add(new TableInfo.ForeignKey("trips", "CASCADE", "NO ACTION",Arrays.asList("trip_id"),Arrays.asList("trip_id")));
                final HashSet<TableInfo.Index> _indicesLocations = new HashSet<TableInfo.Index>(1);
                // The index arguments are the name, uniqueness, columns and sort orders; a
                // non-unique ascending index on trip_id is expected.
                _indicesLocations.add(new TableInfo.Index("index_locations_trip_id", false, Arrays.asList("trip_id"),Arrays.asList("ASC")));
                final TableInfo _infoLocations = new TableInfo("locations", _columnsLocations, _foreignKeysLocations, _indicesLocations);
                final TableInfo _existingLocations = TableInfo.read(_db, "locations");
                if (! _infoLocations.equals(_existingLocations)) {
                    return new RoomOpenHelper.ValidationResult(false, "locations(com.bridemex.speedbot.trips.db.entity.TripLocation).\n"
                            + " Expected:\n" + _infoLocations + "\n"
                            + " Found:\n" + _existingLocations);
                }
                final HashMap<String, TableInfo.Column> _columnsTripData = new HashMap<String, TableInfo.Column>(5);
                _columnsTripData.put("trip_data_id", new TableInfo.Column("trip_data_id", "INTEGER", true, 1, null, 1));
                _columnsTripData.put("trip_id", new TableInfo.Column("trip_id", "INTEGER", true, 0, null, 1));
                _columnsTripData.put("data_type_id", new TableInfo.Column("data_type_id", "INTEGER", true, 0, null, 1));
                _columnsTripData.put("data_time", new TableInfo.Column("data_time", "INTEGER", true, 0, null, 1));
                _columnsTripData.put("data_value", new TableInfo.Column("data_value", "REAL", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTripData = new HashSet<TableInfo.ForeignKey>(1);
                _foreignKeysTripData.add(new TableInfo.ForeignKey("trips", "CASCADE", "NO ACTION",Arrays.asList("trip_id"),Arrays.asList("trip_id")));
                final HashSet<TableInfo.Index> _indicesTripData = new HashSet<TableInfo.Index>(1);
                _indicesTripData.add(new TableInfo.Index("index_trip_data_trip_id", false, Arrays.asList("trip_id"),Arrays.asList("ASC")));
                final TableInfo _infoTripData = new TableInfo("trip_data", _columnsTripData, _foreignKeysTripData, _indicesTripData);
                final TableInfo _existingTripData = TableInfo.read(_db, "trip_data");
                if (! _infoTripData.equals(_existingTripData)) {
                    return new RoomOpenHelper.ValidationResult(false, "trip_data(com.bridemex.speedbot.trips.db.entity.TripData).\n"
                            + " Expected:\n" + _infoTripData + "\n"
                            + " Found:\n" + _existingTripData);
                }
                // Reaching this point means all three tables matched.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "512a56deae1dccab19aa5a4d1a983959", "227e53f2b7b116021dd10e993ff166c3");
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(_configuration.context)
                .name(_configuration.name)
                .callback(_openCallback)
                .build();
        // The configured factory builds the actual helper, and the open callback above receives
        // its create, upgrade and open events.
        final SupportSQLiteOpenHelper _helper = _configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread unless main-thread queries were allowed on the
        // builder.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        // The three deletes run in one transaction, so a failure leaves every table as it was;
        // endTransaction in finally commits only if setTransactionSuccessful was reached.
        super.beginTransaction();
        try {
            // Points and samples first, so their foreign keys never point at a removed trip.
            _db.execSQL("DELETE FROM `locations`");
            _db.execSQL("DELETE FROM `trip_data`");
            _db.execSQL("DELETE FROM `trips`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
        }
    }

    @Override
    public List getAutoMigrations(Map autoMigrationSpecs) {
        // No automatic migrations are declared; version changes rely on the migrations registered
        // in TripsDatabase.
        return new ArrayList();
    }

    @Override
    public Set getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }

    @Override
    protected Map getRequiredTypeConverters() {
        // Maps each DAO interface to the converter classes its implementation needs, so Room can
        // check that they were supplied.
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(TripDao.class, TripDaoImpl.getConverters());
        _typeConvertersMap.put(LocationDao.class, LocationDaoImpl.getConverters());
        _typeConvertersMap.put(TripDataDao.class, TripDataDaoImpl.getConverters());
        return _typeConvertersMap;
    }
}
