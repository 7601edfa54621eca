package com.velmeria.msg.bean;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "MY_APP_DB_DATA")
public class AppEntity {

    /**
     * The four-argument constructor leaves this at 0, and the insert statement turns 0 into NULL
     * so SQLite assigns the next key. Delete and update find their row by this value.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    //最后一次启动时间
    @ColumnInfo(name = "last_open_time")
    private long lastOpenTime;
    //启动次数
    @ColumnInfo(name = "open_times")
    private int openTimes;

    @ColumnInfo(name = "app_name")
    private String appName;

    @ColumnInfo(name = "pck_name")
    private String pckName;

    public AppEntity() {
    }

    @Override
    public int hashCode() {
        int result;
        // Folds the 64-bit time into 32 bits by XOR of its high and low halves: 0x1_0000_0002
        // becomes 0x1_0000_0003, which casts to 3.
        int hash = (int) (this.lastOpenTime ^ this.lastOpenTime >>> 32);
        result = 31 * hash + this.openTimes;
        result = 31 * result + (this.appName != null ? this.appName.hashCode() : 0);
        result = 31 * result + (this.pckName != null ? this.pckName.hashCode() : 0);
        return result;
    }

    @Override
    public boolean equals(Object obj) {

        // The same reference skips the field checks and falls through to true, and null fails the
        // instanceof test and yields false.
        if (this != obj) {
            if (!(obj instanceof AppEntity)) {
                return false;
            }

            AppEntity d = (AppEntity) obj;
            if (!((this.lastOpenTime == d.lastOpenTime)
                    && (this.openTimes == d.openTimes)
                    && (this.appName != null ? this.appName.equals(d.appName) : d.appName == null)
                    && (this.pckName != null ? this.pckName.equals(d.pckName) : d.pckName == null)
            )) {
                return false;
            }
        }
        return true;
    }

    @Override
    public String toString() {
        return "MyAppDbData(lastOpenTime=" + this.lastOpenTime + ", openTimes=" + this.openTimes + ", appName=" + this.appName + ", pckName=" + this.pckName + ")";
    }

    public AppEntity(long lastOpenTime, int openTimes, String appName, String pckName) {
        this.lastOpenTime = lastOpenTime;
        this.openTimes = openTimes;
        this.appName = appName;
        this.pckName = pckName;
    }

    public final long getLastOpenTime() {
        return this.lastOpenTime;
    }

    public final void setLastOpenTime(long lastOpenTime) {
        this.lastOpenTime = lastOpenTime;
    }

    public final void setOpenTimes(int openTimes) {
        this.openTimes = openTimes;
    }

    public final int getOpenTimes() {
        return this.openTimes;
    }

    public final String getAppName() {
        return this.appName;
    }

    public final String getPckName() {
        return this.pckName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setPckName(String pckName) {
        this.pckName = pckName;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
