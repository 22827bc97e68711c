/*
 * Groups events under an index and tests whether a new event's start falls inside any held event.
 * hasInterSection truncates that start, and each held event's start and end, to the whole minute
 * with one reused calendar, then applies a start-inclusive, end-exclusive containment test.
 */
package com.ixvenor.eop.module.schedule.model;

import com.briroza.platform.framework.utils.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class OutEvent {
    /**
     * getEvents hands out this live list, and setEvents stores the caller's list by reference, so
     * a later addEvent appends to that caller's list.
     */
    private List<Event> events = new ArrayList<>();
    private int index;

    public List<Event> getEvents() {
        return events;
    }

    public void setEvents(List<Event> events) {
        this.events = events;
    }

    public void addEvent(Event event){
        events.add(event);
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    // True when the event starts inside one of the held events (compared to the minute).
    public boolean hasInterSection(Event event){
        // An empty group can never overlap, so the calendar work is skipped.
        if (events.isEmpty()){
            return false;
        }
        boolean hasInter = false;
        // One calendar serves every truncation; each setTimeInMillis overwrites the previous
        // instant before SECOND and MILLISECOND are cleared.
        Calendar calendar = DateUtils.getDefaultCalendar();
        calendar.setTimeInMillis(event.getStartTime());
        calendar.set(Calendar.SECOND,0);
        calendar.set(Calendar.MILLISECOND,0);
        long startTime = calendar.getTimeInMillis();
        for (Event eventItem : events) {
            long innerItemStartTime = eventItem.getStartTime();
            calendar.setTimeInMillis(innerItemStartTime);
            calendar.set(Calendar.SECOND,0);
            calendar.set(Calendar.MILLISECOND,0);
           long innerItemStartEventTime = calendar.getTimeInMillis();

            long innerItemEndTime = eventItem.getEndTime();
            calendar.setTimeInMillis(innerItemEndTime);
            calendar.set(Calendar.SECOND,0);
            calendar.set(Calendar.MILLISECOND,0);
            long innerItemEndEventTime = calendar.getTimeInMillis();
            // Half-open test: with a held 10:00–10:30 block, a start of 10:29:59 truncates to
            // 10:29 and matches, while 10:30:05 truncates to 10:30 and does not, so back-to-back
            // events do not count as overlapping.
            if (startTime>= innerItemStartEventTime && startTime<innerItemEndEventTime){
                hasInter = true;
                break;
            }
        }

        return hasInter;
    }
}
