/*
 * Entry for a quick-visit list carrying an icon URL, a display name, a target URL and a header
 * label, all fixed at construction and read through getters.
 */
package com.velmeria.msg.bean;

public class QuickVisitAllData {
    private String iconUrl;
    private String appName;
    private String appUrl;
    private String header;

    public QuickVisitAllData(String iconUrl, String appName, String appUrl, String header) {
        this.iconUrl = iconUrl;
        this.appName = appName;
        this.appUrl = appUrl;
        this.header = header;
    }

    public final String getIconUrl() {
        return this.iconUrl;
    }

    public final String getAppName() {
        return this.appName;
    }

    public final String getAppUrl() {
        return this.appUrl;
    }

    public final String getHeader() {
        return this.header;
    }
}
