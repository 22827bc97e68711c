package com.ixvenor.eop.utils;

import android.graphics.drawable.Drawable;

/**
 * One tab of the bottom bar: its icon (checked and unchecked states), names in both languages,
 * the tag that names the tab, and for a downloaded theme the two icon files.
 */
public class RadioBean {
    private Drawable listDrawable;
    private String chName;
    private String engName;
    private String tag;
    private String clickPic;
    private String unclickPic;

    public Drawable getListDrawable() {
        return listDrawable;
    }

    public void setListDrawable(Drawable listDrawable) {
        this.listDrawable = listDrawable;
    }

    public String getChName() {
        return chName;
    }

    public void setChName(String chName) {
        this.chName = chName;
    }

    public String getEngName() {
        return engName;
    }

    public void setEngName(String engName) {
        this.engName = engName;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getClickPic() {
        return clickPic;
    }

    public void setClickPic(String clickPic) {
        this.clickPic = clickPic;
    }

    public String getUnclickPic() {
        return unclickPic;
    }

    public void setUnclickPic(String unclickPic) {
        this.unclickPic = unclickPic;
    }
}
