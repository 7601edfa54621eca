/*
 * Holds one app entry for the search list: its icon, display name, package name and a selection
 * flag, which is the only field that can change after construction.
 */
package com.velmeria.msg.adapter;

import android.graphics.drawable.Drawable;

public class NormalSearchData {
    @Override
    public String toString() {
        return "NormalSearchData(appIcon=" + appIcon + ", appName=" + appName + ", pckName=" + pckName + ", selected=" + selected + ')';
    }

    private Drawable appIcon;

    private String appName;

    private String pckName;

    private boolean selected;

    public final Drawable getAppIcon() {
        return appIcon;
    }

    public final String getAppName() {
        return appName;
    }

    public final String getPckName() {
        return pckName;
    }

    public final boolean isSelected() {
        return selected;
    }

    /**
     * Called by the adapter's click listener to toggle the flag; the row's check mark follows it
     * on the next bind.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public NormalSearchData(Drawable appIcon, String appName, String pckName, boolean selected) {
        this.appIcon = appIcon;
        this.appName = appName;
        this.pckName = pckName;
        this.selected = selected;
    }
}
