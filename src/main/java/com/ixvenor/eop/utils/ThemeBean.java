/*
 * Holds the downloaded theme as two lists, tab entries and background entries, plus per-tab
 * Drawables that are built on the device. fastjson reads and writes only the text fields.
 */
package com.ixvenor.eop.utils;

import android.graphics.drawable.Drawable;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * The server's theme (themeAndBackgroud): the bottom bar's tab icons and names, and the home
 * background pictures. Kept as JSON under "THEME".
 */
public class ThemeBean {
    /**
     * Both lists are null until set; nothing here checks their sizes.
     */
    private List<ThemeInfoBean> themeInfo;
    private List<BackGroudInfoBean> backGroudInfo;

    public List<ThemeInfoBean> getThemeInfo() {
        return themeInfo;
    }

    public void setThemeInfo(List<ThemeInfoBean> themeInfo) {
        this.themeInfo = themeInfo;
    }

    public List<BackGroudInfoBean> getBackGroudInfo() {
        return backGroudInfo;
    }

    public void setBackGroudInfo(List<BackGroudInfoBean> backGroudInfo) {
        this.backGroudInfo = backGroudInfo;
    }

    /**
     * One tab: picture urls for the checked and unchecked icon, names, and isOpen ("1" or "0").
     * The drawables are made on the device and never stored.
     */
    public static class ThemeInfoBean {
        private String clickPic;
        private String unclickPic;
        private String themeName;
        private String themeEngName;
        /**
         * isOpen is kept as text, not a boolean; this class does not interpret it.
         */
        private String isOpen;
        /**
         * These stay null until set, including after the bean is read back from JSON.
         */
        private Drawable clickDrawable;
        private Drawable unclickDrawable;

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

        public String getThemeName() {
            return themeName;
        }

        public void setThemeName(String themeName) {
            this.themeName = themeName;
        }

        public String getThemeEngName() {
            return themeEngName;
        }

        public void setThemeEngName(String themeEngName) {
            this.themeEngName = themeEngName;
        }

        public String getIsOpen() {
            return isOpen;
        }

        public void setIsOpen(String isOpen) {
            this.isOpen = isOpen;
        }

        /**
         * Setting serialize and deserialize to false makes fastjson skip this property both ways,
         * so the JSON never holds a Drawable and reading one back leaves the field null.
         */
        @JSONField(serialize = false, deserialize = false)
        public Drawable getClickDrawable() {
            return clickDrawable;
        }

        /**
         * The getter and the setter both carry the annotation, so neither direction picks the
         * property up.
         */
        @JSONField(serialize = false, deserialize = false)
        public void setClickDrawable(Drawable clickDrawable) {
            this.clickDrawable = clickDrawable;
        }

        /**
         * The same rule applies to the unchecked icon.
         */
        @JSONField(serialize = false, deserialize = false)
        public Drawable getUnclickDrawable() {
            return unclickDrawable;
        }

        @JSONField(serialize = false, deserialize = false)
        public void setUnclickDrawable(Drawable unclickDrawable) {
            this.unclickDrawable = unclickDrawable;
        }
    }

    /**
     * One background picture url.
     */
    public static class BackGroudInfoBean {
        /**
         * bgPic is a picture url stored as text; nothing here downloads or checks it.
         */
        private String bgPic;

        public String getBgPic() {
            return bgPic;
        }

        public void setBgPic(String bgPic) {
            this.bgPic = bgPic;
        }
    }
}
