/*
 * Row model holding an icon value, a title and either a description or a status. Only the third
 * constructor sets status.
 */
package com.calvolio.corelib.entity.my;

public class ItemDetail {

    public ItemDetail(int icon, String title) {
        this.icon = icon;
        this.title = title;
    }

    public ItemDetail(int icon, String title, String desc) {
        this.icon = icon;
        this.title = title;
        this.desc = desc;
    }

    public ItemDetail(int icon, String title, int status) {
        this.icon = icon;
        this.title = title;
        this.status = status;
    }

    public int icon;

    public String title;

    public String desc;

    //未指定时默认为 -2
    public int status = -2;
}
