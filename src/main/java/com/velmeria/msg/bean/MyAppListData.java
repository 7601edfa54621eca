/*
 * Row model for a RecyclerView list of apps. It combines display data (name, icon, package) with
 * launch statistics and with flags that mark a row as an ad, header, guide or recommendation.
 * Every value comes in through the one constructor, and afterwards only times and lastOpenTime can
 * change. DIFF_CALLBACK lets a list differ match rows between updates.
 */
package com.velmeria.msg.bean;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

public final class MyAppListData {

    //应用名称
    private String appName;
    //应用图标
    private Drawable appIcon;
    //包名
    private String pckName;
    //启动次数
    private int times;
    //最近一次启动时间
    private long lastOpen;
    //启动热度值
    private int heat;

    private long lastOpenTime;
    //是否广告
    private boolean isAd;
    //是否标题头
    private boolean isHeader;
    //是否引导
    private boolean isGuide;
    //是否推荐
    private boolean isRecommend;

    /**
     * Matches rows by package name, so each row needs a distinct, non-null pckName, and a null on
     * the old item makes areItemsTheSame throw NullPointerException. Content comparison goes
     * through equals, which this class does not override, so it holds only when both lists hold
     * the same instance.
     */
    static public DiffUtil.ItemCallback DIFF_CALLBACK = new DiffUtil.ItemCallback() {
        @Override
        public boolean areItemsTheSame(@NonNull Object oldItem, @NonNull Object newItem) {
            MyAppListData itemOld = (MyAppListData) oldItem;
            MyAppListData itemNew = (MyAppListData) newItem;
            return itemOld.pckName.equals(itemNew.pckName);
        }

        @Override
        public boolean areContentsTheSame(@NonNull Object oldItem, @NonNull Object newItem) {
            MyAppListData itemOld = (MyAppListData) oldItem;
            MyAppListData itemNew = (MyAppListData) newItem;
            return itemOld.equals(itemNew);
        }
    };

    /**
     * Arguments follow this order, not the field order: lastOpen comes third and times fourth,
     * ahead of pckName, then heat, lastOpenTime and the four flags.
     */
    public MyAppListData(String appName, Drawable appIcon, long lastOpen, int times, String pckName, int heat, long lastOpenTime, boolean isAd, boolean isHeader, boolean isGuide, boolean isRecommend) {
        this.appName = appName;
        this.appIcon = appIcon;
        this.lastOpen = lastOpen;
        this.times = times;
        this.pckName = pckName;
        this.heat = heat;
        this.lastOpenTime = lastOpenTime;
        this.isAd = isAd;
        this.isHeader = isHeader;
        this.isGuide = isGuide;
        this.isRecommend = isRecommend;
    }

    public final String getAppName() {
        return this.appName;
    }

    public final Drawable getAppIcon() {
        return this.appIcon;
    }

    public final long getLastOpen() {
        return this.lastOpen;
    }

    public final int getTimes() {
        return this.times;
    }

    public final String getPckName() {
        return this.pckName;
    }

    public final int getHeat() {
        return this.heat;
    }

    public final long getLastOpenTime() {
        return this.lastOpenTime;
    }

    public final boolean isAd() {
        return this.isAd;
    }

    public final boolean isHeader() {
        return this.isHeader;
    }

    public final boolean isGuide() {
        return this.isGuide;
    }

    public final boolean isRecommend() {
        return this.isRecommend;
    }

    /**
     * Changing times or lastOpenTime on an instance already in a list leaves its identity for
     * DIFF_CALLBACK unchanged, because that identity rests on pckName.
     */
    public void setLastOpenTime(long lastOpenTime) {
        this.lastOpenTime = lastOpenTime;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    @Override
    public String toString() {
        return "MyAppListData(appName=" + this.appName + ", appIcon=" + this.appIcon + ", lastOpen=" + this.lastOpen + ", times=" + this.times + ", pckName=" + this.pckName + ", heat=" + this.heat + ", lastOpenTime=" + this.lastOpenTime + ", isAd=" + this.isAd + ", isHeader=" + this.isHeader + ", isGuide=" + this.isGuide + ", isRecommend=" + this.isRecommend + ")";
    }
}
