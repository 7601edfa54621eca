package com.velmeria.msg.bean;

/**
 * Plain data holder for one listed app; every field is public and may be null.
 */
public class Adapp {
    //应用id
    public String app_id;
    //应用名称
    public String application_name;
    //应用包名
    public String package_name;
    //商店/落地页链接
    public String application_link;
    //图标链接
    public String icon_link;
}
