package com.ixvenor.eop.module.schedule.realmmodel;

import java.util.List;

/**
 * Answer of getCalendarViewNew and calendaritems: one block per requested calendar, holding its entries.
 */
public class ScheduleResponse {

    public static class DataBean {
        private List<CalendarViewPOListBean> calendarViewPOList;

        public List<CalendarViewPOListBean> getCalendarViewPOList() {
            return calendarViewPOList;
        }

        public void setCalendarViewPOList(List<CalendarViewPOListBean> calendarViewPOList) {
            this.calendarViewPOList = calendarViewPOList;
        }
    }
}
