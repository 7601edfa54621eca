/*
 * Concrete AppDatabase that opens the SQLite file, creates or checks the MY_APP_DB_DATA schema,
 * and supplies the DAO. createOpenHelper wires a RoomOpenHelper delegate whose hooks create the
 * tables on first open, validate the table after a migration and register the live database on
 * each open. createInvalidationTracker watches the one table, and appDao builds a single
 * AppDao_Impl on first use and shares it with all callers.
 */
package com.velmeria.msg.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
    // Volatile so the unsynchronized fast path in appDao sees a fully built DAO published by
    // another thread.
    private volatile AppDao appDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            public void createAllTables(SupportSQLiteDatabase database) {
                database.execSQL("CREATE TABLE IF NOT EXISTS `MY_APP_DB_DATA` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `last_open_time` INTEGER NOT NULL, `open_times` INTEGER NOT NULL, `app_name` TEXT, `pck_name` TEXT)");
                // Room's bookkeeping table holds the schema identity hash in a single row, and
                // INSERT OR REPLACE keeps it at one row on repeated creates.
                database.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                database.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"b62750857cd4382f9fc7008c1f4b1b62\")");
            }

            public void dropAllTables(SupportSQLiteDatabase database) {
                database.execSQL("DROP TABLE IF EXISTS `MY_APP_DB_DATA`");
            }

            protected void onCreate(SupportSQLiteDatabase database) {
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    int size = AppDatabase_Impl.this.mCallbacks.size();

                    for (int i = 0; i < size; ++i) {
                        AppDatabase_Impl.this.mCallbacks.get(i).onCreate(database);
                    }
                }
            }

            public void onOpen(SupportSQLiteDatabase database) {
                // The database reference and the invalidation tracker are set before the user
                // callbacks run, so both are in place when the callbacks get the database.
                AppDatabase_Impl.this.mDatabase = database;
                AppDatabase_Impl.this.internalInitInvalidationTracker(database);
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    int size = AppDatabase_Impl.this.mCallbacks.size();

                    for (int i = 0; i < size; ++i) {
                        AppDatabase_Impl.this.mCallbacks.get(i).onOpen(database);
                    }
                }
            }

            protected void validateMigration(SupportSQLiteDatabase database) {
                HashMap hashMap = new HashMap(5);
                // Each Column gives its type, not-null flag and primary-key position. Only id has
                // position 1, matching the CREATE TABLE above, and any difference in the real
                // table throws.
                hashMap.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                hashMap.put("last_open_time", new TableInfo.Column("last_open_time", "INTEGER", true, 0));
                hashMap.put("open_times", new TableInfo.Column("open_times", "INTEGER", true, 0));
                hashMap.put("app_name", new TableInfo.Column("app_name", "TEXT", false, 0));
                hashMap.put("pck_name", new TableInfo.Column("pck_name", "TEXT", false, 0));

                HashSet foreignKeys = new HashSet(0);
                HashSet indices = new HashSet(0);
                TableInfo expected = new TableInfo("MY_APP_DB_DATA", hashMap, foreignKeys, indices);

                TableInfo found = TableInfo.read(database, "MY_APP_DB_DATA");
                if (!expected.equals(found)) {
                    throw new IllegalStateException("Migration didn\'t properly handle MY_APP_DB_DATA(com.velmeria.msg.bean.AppEntity).\n Expected:\n" + expected + "\n Found:\n" + found);
                }
            }
        }, "b62750857cd4382f9fc7008c1f4b1b62", "60317bd17ecb96ca81cc22d9fd966b3f");

        // The helper comes from the factory configured on the builder and uses the database name
        // given there.
        SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
        return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Observers registered for MY_APP_DB_DATA are told after writes to it.
        return new InvalidationTracker(this, "MY_APP_DB_DATA");
    }

    @Override
    public void clearAllTables() {
        // Rejects calls on the main thread before it opens the writable database.
        super.assertNotMainThread();
        SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();

        try {
            super.beginTransaction();
            db.execSQL("DELETE FROM `MY_APP_DB_DATA`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Checkpointing the write-ahead log and then running VACUUM shrinks the file after the
            // delete. VACUUM runs only outside a transaction because SQLite rejects it inside one.
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public AppDao appDao() {
        // Double-checked locking: the volatile read returns the cached DAO without locking, and
        // the second check inside synchronized stops two threads from each building one.
        if (appDao != null) {
            return appDao;
        }

        synchronized (this) {
            if (appDao == null) {
                appDao = new AppDao_Impl(this);
            }
            return appDao;
        }
    }
}
