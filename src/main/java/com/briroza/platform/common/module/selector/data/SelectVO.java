package com.briroza.platform.common.module.selector.data;

/**
 * A row of a selector list: its title and second line.
 */
public class SelectVO {
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
