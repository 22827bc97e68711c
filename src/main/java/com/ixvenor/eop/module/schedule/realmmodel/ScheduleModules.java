package com.ixvenor.eop.module.schedule.realmmodel;

import io.realm.annotations.RealmModule;

/**
 * The classes of the schedule cache realm.
 */
@RealmModule(classes = {CalendarViewPOListBean.class, RequiredAttendeesListBean.class})
public class ScheduleModules {
}
