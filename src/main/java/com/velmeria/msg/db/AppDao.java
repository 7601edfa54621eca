/*
 * Room data-access contract for MY_APP_DB_DATA: list all rows, fetch one by package pattern, and
 * insert, delete or update AppEntity rows.
 */
package com.velmeria.msg.db;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.velmeria.msg.bean.AppEntity;

import java.util.List;

@Dao
public interface AppDao {
    @Query("SELECT * FROM MY_APP_DB_DATA")
    List<AppEntity> getAll();

    /**
     * LIKE treats % and _ in pkg as wildcards and ignores ASCII case.
     */
    @Query("SELECT * FROM MY_APP_DB_DATA WHERE pck_name LIKE :pkg")
    AppEntity findByPackagename(String pkg);

    @Insert
    void insertAll(AppEntity... appEntities);

    @Insert
    void insert(AppEntity appdata);

    @Delete
    void delete(AppEntity appdata);

    @Update
    void updateApp(AppEntity appdata);
}
