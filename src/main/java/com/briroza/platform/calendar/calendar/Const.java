/*
 * Calendar grid size constants, six rows by seven columns, plus pager index.
 */
package com.briroza.platform.calendar.calendar;

public class Const {
    public  static final int TOTAL_ROW = 6;

    public static final int TOTAL_COL = 7;

    public  static final int CURRENT_PAGER_INDEX = 1000;
}
