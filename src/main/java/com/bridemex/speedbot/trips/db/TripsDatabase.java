/*
 * Declares the Room database for trips, their per-trip data samples and their locations, and hands
 * out one lazily built, process-wide instance. getInstance opens the file named by NAME with the
 * context from AppContext and logs create and open events. It also registers three migrations that
 * carry an older file from schema version 1 up to 4, one step at a time, and Room chains them in
 * order when it finds an older file.
 */
package com.bridemex.speedbot.trips.db;

import android.util.Log;

import base.AppContext;

import androidx.room.migration.Migration;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import androidx.sqlite.db.SupportSQLiteDatabase;

public abstract class TripsDatabase extends RoomDatabase {

    private static final String NAME = "trips-db";

    public abstract TripDao tripDao();
    public abstract TripDataDao tripDataDao();
    public abstract LocationDao locationDao();

    /**
     * volatile lets the unlocked first null check in getInstance see a fully built instance
     * published by another thread.
     */
    private static volatile TripsDatabase INSTANCE;

    public static TripsDatabase getInstance()
    {
        if( INSTANCE == null )
        {
            synchronized (TripsDatabase.class) {
                // Checked again inside the lock because two threads can both pass the outer check;
                // only the first one builds the database.
                if (INSTANCE == null) {
                    INSTANCE = Room.databaseBuilder(AppContext.get(), TripsDatabase.class, NAME )
                            .addCallback(new RoomDatabase.Callback() {
                                @Override
                                public void onCreate(SupportSQLiteDatabase db) {
                                    super.onCreate(db);
                                    Log.d("DB", "onCreate");
                                }

                                @Override
                                public void onOpen(SupportSQLiteDatabase db) {
                                    super.onOpen(db);
                                    Log.d("DB", "onOpen");
                                }
                            }                      )
                            .addMigrations(MIGRATION_1_2)
                            .addMigrations(MIGRATION_2_3)
                            .addMigrations(MIGRATION_3_4)
                            .build();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Moving from version 1 to 2 drops trip_data with all its rows, then recreates it with a
     * cascading foreign key to trips and an index on trip_id.
     */
    private static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("DROP TABLE `trip_data`");
            database.execSQL("CREATE TABLE `trip_data` (`trip_data_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "+
                "`trip_id` INTEGER NOT NULL, `data_type_id` INTEGER NOT NULL, `data_time` INTEGER NOT NULL, "+
                "`data_value` REAL NOT NULL, FOREIGN KEY(`trip_id`) REFERENCES `trips`(`trip_id`) "+
                "ON UPDATE NO ACTION ON DELETE CASCADE)");
            database.execSQL("CREATE INDEX `index_trip_data_trip_id` ON `trip_data` (`trip_id`)");
        }
    };

    private static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // The old trips rows move to a temporary table, a new table with three REAL statistic
            // columns is created, and the rows are copied back before the temporary table is
            // dropped.
            database.execSQL("ALTER TABLE `trips` RENAME TO `trips_temp`");
            database.execSQL("CREATE TABLE `trips` (" +
                    "`trip_id` INTEGER NOT NULL, " +
                            "`start_time` INTEGER NOT NULL, " +
                            "`end_time` INTEGER NOT NULL, " +
                            "`distance` REAL NOT NULL, " +
                            "`max_speed` REAL NOT NULL, " +
                            "`average_speed` REAL NOT NULL, " +
                            "PRIMARY KEY(`trip_id`)" +
                        ")"
                    );
            // SELECT * must yield exactly trip_id, start_time and end_time, in that order, for the
            // three appended zeros to line up with distance, max_speed and average_speed; for
            // example, a row (7, 1000, 2000) becomes (7, 1000, 2000, 0.0, 0.0, 0.0).
            database.execSQL("INSERT INTO `trips` SELECT *, " +
                    "0.0 AS `distance`, " +
                    "0.0 AS `max_speed`, " +
                    "0.0 AS `average_speed` " +
                    "FROM `trips_temp`");
            database.execSQL("DROP TABLE `trips_temp`");
        }
    };

    private static final Migration MIGRATION_3_4 = new Migration(3, 4) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // The default of 1 marks every trip already stored as finished, and SQLite needs a
            // non-null default to add a NOT NULL column to existing rows.
            database.execSQL("ALTER TABLE `trips` ADD COLUMN `finished` INTEGER NOT NULL DEFAULT 1");
        }
    };
}
