package com.briroza.platform.calendar.calendar.view;

import com.briroza.platform.calendar.calendar.component.State;
import com.briroza.platform.calendar.calendar.model.CalendarDate;

/**
 * One cell of a month page: its date, its state and its row and column in the 6 x 7 grid.
 */
public class Day {

    private State state;
    private CalendarDate date;
    private int posRow;
    private int posCol;

    public Day(State state, CalendarDate date, int posRow, int posCol) {
        this.state = state;
        this.date = date;
        this.posRow = posRow;
        this.posCol = posCol;
    }

    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
    }

    public CalendarDate getDate() {
        return date;
    }

    public int getPosRow() {
        return posRow;
    }

    public int getPosCol() {
        return posCol;
    }
}
