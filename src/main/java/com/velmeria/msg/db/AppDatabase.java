/*
 * Room database over the one AppEntity table that hands out a single shared instance, created on
 * the first call to get.
 */
package com.velmeria.msg.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.velmeria.msg.bean.AppEntity;

@Database(
    entities = AppEntity.class,
    version = 1,
    exportSchema = false
)
public abstract class AppDatabase extends RoomDatabase {

    private static volatile AppDatabase INSTANCE;

    public abstract AppDao appDao();

    public static synchronized AppDatabase get(Context context) {
        if (INSTANCE == null) {
            // Room returns the AppDatabase_Impl subclass from this builder. Main-thread queries
            // are not enabled, so DAO calls must run off the main thread.
            INSTANCE = Room.databaseBuilder(
                context,
                AppDatabase.class, "app-messenger-social"
            ).build();
        }
        return INSTANCE;
    }

}
