/*
 * Groups display settings for three parts of a screen: a button, a background and a success
 * section. Each part has image references and an isOpen flag kept as a string. The success part
 * also has a themeType, two font colours and a list of description strings. The class only stores
 * values; the code here does no parsing or checks. Compare flag values against the string
 * constants, not against numbers or booleans.
 */
package com.ixvenor.eop.module.nativepunch.module;

import android.graphics.drawable.Drawable;

import java.util.List;

public class PunchThemeBean {

    /**
     * OPEN and DAILY share "0", and FORBIDEN and FESTIVAL share "1". A value alone therefore
     * doesn't say which pair it belongs to; the field being compared decides. OPEN and FORBIDEN
     * are named for isOpen, DAILY and FESTIVAL for themeType.
     */
    public static final String OPEN = "0";
    public static final String FORBIDEN = "1";
    public static final String DAILY = "0";
    public static final String FESTIVAL = "1";

    private ButtonBean button;
    private BackgroundBean background;
    private SuccessBean success;

    public ButtonBean getButton() {
        return button;
    }

    public void setButton(ButtonBean button) {
        this.button = button;
    }

    public BackgroundBean getBackground() {
        return background;
    }

    public void setBackground(BackgroundBean background) {
        this.background = background;
    }

    public SuccessBean getSuccess() {
        return success;
    }

    public void setSuccess(SuccessBean success) {
        this.success = success;
    }

    /**
     * Settings for the success section. It has two dialog image paths, two image URLs, two font
     * colours stored as strings, and an optional list of description lines.
     */
    public static class SuccessBean {

        private String imageDialogBgPath;
        private String imageDialogButtonPath;
        private String imageUrlTwo;
        /**
         * Compare this with DAILY or FESTIVAL. A null value matches neither.
         */
        private String themeType;
        private String imageUrlOne;
        private String fontColorOne;
        private String fontColorTwo;
        /**
         * Compare this with OPEN or FORBIDEN using equals. It is a String, so == on a parsed value
         * would not match reliably.
         */
        private String isOpen;
        /**
         * May be null when unset. Callers should check before iterating.
         */
        private List<String> descriptionList;

        public String getImageDialogBgPath() {
            return imageDialogBgPath;
        }

        public void setImageDialogBgPath(String imageDialogBgPath) {
            this.imageDialogBgPath = imageDialogBgPath;
        }

        public String getImageDialogButtonPath() {
            return imageDialogButtonPath;
        }

        public void setImageDialogButtonPath(String imageDialogButtonPath) {
            this.imageDialogButtonPath = imageDialogButtonPath;
        }

        public String getImageUrlTwo() {
            return imageUrlTwo;
        }

        public void setImageUrlTwo(String imageUrlTwo) {
            this.imageUrlTwo = imageUrlTwo;
        }

        public String getThemeType() {
            return themeType;
        }

        public void setThemeType(String themeType) {
            this.themeType = themeType;
        }

        public String getImageUrlOne() {
            return imageUrlOne;
        }

        public void setImageUrlOne(String imageUrlOne) {
            this.imageUrlOne = imageUrlOne;
        }

        public String getFontColorOne() {
            return fontColorOne;
        }

        public void setFontColorOne(String fontColorOne) {
            this.fontColorOne = fontColorOne;
        }

        public String getFontColorTwo() {
            return fontColorTwo;
        }

        public void setFontColorTwo(String fontColorTwo) {
            this.fontColorTwo = fontColorTwo;
        }

        public String getIsOpen() {
            return isOpen;
        }

        public void setIsOpen(String isOpen) {
            this.isOpen = isOpen;
        }

        public List<String> getDescriptionList() {
            return descriptionList;
        }

        public void setDescriptionList(List<String> descriptionList) {
            this.descriptionList = descriptionList;
        }
    }

    /**
     * Settings for the background. It has its own isOpen flag and description list, separate from
     * the other sections.
     */
    public static class BackgroundBean {

        private String imageUrlBackgroundPath;
        private String imageUrlOne;
        private String isOpen;
        private List<String> descriptionList;

        public String getImageUrlBackgroundPath() {
            return imageUrlBackgroundPath;
        }

        public void setImageUrlBackgroundPath(String imageUrlBackgroundPath) {
            this.imageUrlBackgroundPath = imageUrlBackgroundPath;
        }

        public String getImageUrlOne() {
            return imageUrlOne;
        }

        public void setImageUrlOne(String imageUrlOne) {
            this.imageUrlOne = imageUrlOne;
        }

        public String getIsOpen() {
            return isOpen;
        }

        public void setIsOpen(String isOpen) {
            this.isOpen = isOpen;
        }

        /**
         * The getter's return type is List<?>, even though the setter takes List<String>. Callers
         * therefore receive elements as Object and must cast them to String.
         */
        public List<?> getDescriptionList() {
            return descriptionList;
        }

        public void setDescriptionList(List<String> descriptionList) {
            this.descriptionList = descriptionList;
        }
    }

    /**
     * Settings for the button. Two entries are Drawable objects and two are URL strings, so this
     * part carries loaded images as well as references.
     */
    public static class ButtonBean {

        /**
         * Despite the Path suffix, these two fields hold Drawable instances, not strings.
         */
        private Drawable imageButton1Path;
        private Drawable imageButton2Path;
        private String imageUrlTwo;
        private String imageUrlOne;
        /**
         * Compare this with OPEN or FORBIDEN, as in the other sections.
         */
        private String isOpen;

        public String getImageUrlTwo() {
            return imageUrlTwo;
        }

        public void setImageUrlTwo(String imageUrlTwo) {
            this.imageUrlTwo = imageUrlTwo;
        }

        public Drawable getImageButton1Path() {
            return imageButton1Path;
        }

        public void setImageButton1Path(Drawable imageButton1Path) {
            this.imageButton1Path = imageButton1Path;
        }

        public Drawable getImageButton2Path() {
            return imageButton2Path;
        }

        public void setImageButton2Path(Drawable imageButton2Path) {
            this.imageButton2Path = imageButton2Path;
        }


        public String getImageUrlOne() {
            return imageUrlOne;
        }

        public void setImageUrlOne(String imageUrlOne) {
            this.imageUrlOne = imageUrlOne;
        }

        public String getIsOpen() {
            return isOpen;
        }

        public void setIsOpen(String isOpen) {
            this.isOpen = isOpen;
        }
    }
}
