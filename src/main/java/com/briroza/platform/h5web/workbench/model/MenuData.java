package com.briroza.platform.h5web.workbench.model;

/**
 * One title-bar action of a web page (configRightNav*, openMoreAction or a submenu entry): its type, the
 * parameter, the page's JS function and the texts and icon to show.
 */
public class MenuData {
    private int type;
    private String param;
    private String function;
    private String text;
    private String englishText;
    private String iconUrl;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public String getFunction() {
        return function;
    }

    public void setFunction(String function) {
        this.function = function;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getEnglishText() {
        return englishText;
    }

    public void setEnglishText(String englishText) {
        this.englishText = englishText;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
}
