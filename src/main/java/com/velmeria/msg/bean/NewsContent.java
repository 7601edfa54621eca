package com.velmeria.msg.bean;

/**
 * One news item. date is a raw long timestamp, and its unit is set by whoever fills it.
 */
public class NewsContent {
    //新闻id
    public String contentId;
    //新闻标题
    public String title;
    //新闻来源
    public String contentSourceDisplay;
    //新闻图片地址
    public String image;
    //新闻详情地址
    public String contentURL;
    //时间戳
    public long date;
}
