/*
 * Implements AppDao on a RoomDatabase with prepared SQL for MY_APP_DB_DATA. The constructor builds
 * three adapters that hold the insert, delete and update statements and bind an AppEntity's fields
 * to them, and each write method runs its adapter inside a transaction. The two reads acquire a
 * pooled query, map cursor columns onto a new AppEntity through its setters, and close the cursor
 * and release the query whatever happens.
 */
package com.velmeria.msg.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.velmeria.msg.bean.AppEntity;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDao_Impl implements AppDao {
    private final RoomDatabase db;
    private final EntityInsertionAdapter insertionAdapter;
    private final EntityDeletionOrUpdateAdapter deletionAdapter;
    private final EntityDeletionOrUpdateAdapter updateAdapter;

    public AppDao_Impl(RoomDatabase database) {
        this.db = database;
        this.insertionAdapter = new EntityInsertionAdapter(database) {
            public String createQuery() {
                // nullif turns an id of 0 into NULL so SQLite picks the next AUTOINCREMENT key. A
                // non-zero id is inserted as given, and a clash on it aborts the statement with a
                // constraint error.
                return "INSERT OR ABORT INTO `MY_APP_DB_DATA`(`id`,`last_open_time`,`open_times`,`app_name`,`pck_name`) VALUES (nullif(?, 0),?,?,?,?)";
            }

            // Binding positions follow the column list above: 1 id, 2 time, 3 count, 4 name, 5
            // package. Null strings are bound as SQL NULL.
            public void bind(SupportSQLiteStatement stmt, Object item) {
                AppEntity value = (AppEntity) item;
                stmt.bindLong(1, value.getId());
                stmt.bindLong(2, value.getLastOpenTime());
                stmt.bindLong(3, value.getOpenTimes());
                if (value.getAppName() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getAppName());
                }

                if (value.getPckName() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getPckName());
                }

            }
        };
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter(database) {
            public String createQuery() {
                // Only the key matters, so the entity passed to delete must carry the id it was
                // read with. An unsaved entity with id 0 matches no row, because inserts here
                // never store 0.
                return "DELETE FROM `MY_APP_DB_DATA` WHERE `id` = ?";
            }

            public void bind(SupportSQLiteStatement stmt, Object item) {
                AppEntity value = (AppEntity) item;
                stmt.bindLong(1, value.getId());
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter(database) {
            public String createQuery() {
                // id is bound both as the new value and in the WHERE clause (positions 1 and 6),
                // so the key never changes. A key that isn't in the table updates nothing and
                // raises no error.
                return "UPDATE OR ABORT `MY_APP_DB_DATA` SET `id` = ?,`last_open_time` = ?,`open_times` = ?,`app_name` = ?,`pck_name` = ? WHERE `id` = ?";
            }

            public void bind(SupportSQLiteStatement stmt, Object item) {
                AppEntity value = (AppEntity) item;
                stmt.bindLong(1, value.getId());
                stmt.bindLong(2, value.getLastOpenTime());
                stmt.bindLong(3, value.getOpenTimes());
                if (value.getAppName() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getAppName());
                }

                if (value.getPckName() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getPckName());
                }

                stmt.bindLong(6, value.getId());
            }
        };
    }

    @Override
    public void insertAll(AppEntity... appEntities) {
        // endTransaction in the finally block commits only if setTransactionSuccessful was
        // reached, so an exception from insert rolls back every row of the batch together. An
        // empty array commits an empty transaction.
        this.db.beginTransaction();
        try {
            this.insertionAdapter.insert(appEntities);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public void insert(AppEntity appdata) {
        this.db.beginTransaction();
        try {
            this.insertionAdapter.insert(appdata);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public void delete(AppEntity appdata) {
        this.db.beginTransaction();
        try {
            this.deletionAdapter.handle(appdata);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public void updateApp(AppEntity appdata) {
        this.db.beginTransaction();
        try {
            // handle returns the affected row count, which is dropped here, so callers cannot tell
            // whether a row matched.
            this.updateAdapter.handle(appdata);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public List<AppEntity> getAll() {
        final String sql = "SELECT * FROM MY_APP_DB_DATA";
        // acquire takes a pooled query object, and the release in the finally block returns it to
        // the pool.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 0);
        final Cursor cursor = this.db.query(statement);
        try {
            // Columns are looked up by name once, before the loop, and an absent column throws
            // IllegalArgumentException.
            final int idIndex = cursor.getColumnIndexOrThrow("id");
            final int lastOpenColumnIndex = cursor.getColumnIndexOrThrow("last_open_time");
            final int timesColumnIndex = cursor.getColumnIndexOrThrow("open_times");
            final int appNameColumnIndex = cursor.getColumnIndexOrThrow("app_name");
            final int pckNameColumnIndex = cursor.getColumnIndexOrThrow("pck_name");
            // Sized from the row count, so an empty table yields an empty list, never null.
            final List result = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                final AppEntity item = new AppEntity();
                item.setId(cursor.getInt(idIndex));
                item.setLastOpenTime(cursor.getLong(lastOpenColumnIndex));
                item.setOpenTimes(cursor.getInt(timesColumnIndex));
                // getString returns null for a NULL column, which matches the nullable name and
                // package fields.
                item.setAppName(cursor.getString(appNameColumnIndex));
                item.setPckName(cursor.getString(pckNameColumnIndex));
                result.add(item);
            }
            return result;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    @Override
    public AppEntity findByPackagename(String pkg) {
        final String sql = "SELECT * FROM MY_APP_DB_DATA WHERE pck_name LIKE ?";
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 1);
        // A null pkg binds NULL, and LIKE NULL matches nothing, so the method returns null.
        if (pkg == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, pkg);
        }
        final Cursor cursor = this.db.query(statement);
        try {
            final int idIndex = cursor.getColumnIndexOrThrow("id");
            final int lastOpenColumnIndex = cursor.getColumnIndexOrThrow("last_open_time");
            final int timesColumnIndex = cursor.getColumnIndexOrThrow("open_times");
            final int appNameColumnIndex = cursor.getColumnIndexOrThrow("app_name");
            final int pckNameColumnIndex = cursor.getColumnIndexOrThrow("pck_name");

            final AppEntity item;
            // Only the first matching row is read. With several matches and no ORDER BY, SQLite
            // decides which one comes back.
            if (cursor.moveToFirst()) {
                item = new AppEntity();
                item.setId(cursor.getInt(idIndex));
                item.setLastOpenTime(cursor.getLong(lastOpenColumnIndex));
                item.setOpenTimes(cursor.getInt(timesColumnIndex));
                item.setAppName(cursor.getString(appNameColumnIndex));
                item.setPckName(cursor.getString(pckNameColumnIndex));
            } else {
                item = null;
            }
            return item;
        } finally {
            cursor.close();
            statement.release();
        }
    }
}
