package com.jallaza.meeting.vo;

/**
 * Section title of the participant list with the number of rows under it.
 */
public class RosterListTypeVO {

    private String title;
    private int count;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
