/*
 * Stand-in for com.noober.menu.MenuItem of the floatmenu library (not served by Maven Central):
 * one row of a FloatMenu, its label and optional icon.
 */
package com.noober.menu;

public class MenuItem {
    private int itemResId;
    private String item;

    public MenuItem() {
    }

    public MenuItem(int itemResId, String item) {
        this.itemResId = itemResId;
        this.item = item;
    }

    public int getItemResId() {
        return itemResId;
    }

    public void setItemResId(int itemResId) {
        this.itemResId = itemResId;
    }

    public String getItem() {
        return item;
    }

    public void setItem(String item) {
        this.item = item;
    }
}
