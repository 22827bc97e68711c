/*
 * Contract to draw a Day onto a Canvas, refresh content, and copy itself.
 */
package com.briroza.platform.calendar.calendar.interf;

import android.graphics.Canvas;

import com.briroza.platform.calendar.calendar.view.Day;

public interface IDayRenderer {

    void drawDay(Canvas canvas, Day day);
    void refreshContent();
    IDayRenderer copy();
}
