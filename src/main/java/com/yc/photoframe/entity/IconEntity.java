/*
 * Plain item for the editor lists: a photo with VIP flag, or a named tab icon.
 */
package com.yc.photoframe.entity;

public class IconEntity {

    public boolean isVip;
    public String photo;

    public String name;
    public int icon;

    public IconEntity() {
    }

    public IconEntity(String name, int icon) {
        this.name = name;
        this.icon = icon;

    }
}
