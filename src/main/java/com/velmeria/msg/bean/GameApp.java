/*
 * Plain holder for a game's name, icon address and link.
 */
package com.velmeria.msg.bean;

public class GameApp {
    public String name;
    //游戏图标地址
    public String icon;
    //游戏落地页地址/跳转下载地址
    public String url;
}
