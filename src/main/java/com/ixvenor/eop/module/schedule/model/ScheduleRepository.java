/*
 * Wraps a per-user Realm database of CalendarViewPOListBean rows. A static RealmConfiguration,
 * named after the logged-in employee id, is shared by all instances; each constructor checks that
 * it still matches the current user, rebuilds it if not, and opens its own Realm, which release
 * closes. Queries return live RealmResults, either synchronous or async, filtered by email,
 * start/end bounds or uniqueId. Writes wrap insertOrUpdate or deleteAllFromRealm in explicit
 * transactions.
 */
package com.ixvenor.eop.module.schedule.model;

import android.text.TextUtils;

import com.briroza.platform.common.helper.CommonHelper;
import com.ixvenor.eop.module.schedule.realmmodel.CalendarViewPOListBean;
import com.ixvenor.eop.module.schedule.realmmodel.ScheduleMigration;
import com.ixvenor.eop.module.schedule.realmmodel.ScheduleModules;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;

import java.util.List;

public class ScheduleRepository {
    /**
     * Realm compares this with the version stored in the file and runs ScheduleMigration when the
     * file is older.
     */
    private static final int schedule_db_version = 6;
    public static final String SELF_EMAIL = "self";

    public static void init() {
        mConfiguration = new RealmConfiguration.Builder().name(getRepoName())
                .schemaVersion(schedule_db_version).migration(new ScheduleMigration())
                .modules(new ScheduleModules())
                .build();
    }

    /**
     * Clearing the shared configuration makes the next constructor rebuild it for whichever user
     * is then logged in.
     */
    public static void releaseScheduleCofnig() {
        mConfiguration = null;
    }

    private static RealmConfiguration mConfiguration;
    private Realm mRealm;

    public ScheduleRepository() {

        // Drop a configuration whose realm file belongs to another logged-in user.
        if (mConfiguration != null) {
            String fileFullName = mConfiguration.getRealmFileName();
            // This relies on the name built by getRepoName: for example, "schedule12345.realm"
            // gives "schedule12345", and skipping the eight characters of "schedule" leaves
            // "12345" to compare with the current employee id.
            String scheduleName = fileFullName.substring(0, fileFullName.lastIndexOf("."));
            int key = "schedule".length();
            String userId = scheduleName.substring(key, scheduleName.length());
            if (!userId.equals(CommonHelper.getLoginConfig().getmUserInfo().getEmpId())) {
                mConfiguration = null;
            }
        }

        if (mConfiguration == null) {
            init();
        }
        // Each instance holds its own Realm, which is confined to the thread that opened it;
        // release must close it.
        mRealm = Realm.getInstance(mConfiguration);
    }

    private static String getRepoName() {
        return "schedule".concat(CommonHelper.getLoginConfig().getmUserInfo().getEmpId()).concat(".realm");
    }

    public void insertSchedule(List<CalendarViewPOListBean> calendarViews) {
        // Null or empty input opens no transaction and leaves the database untouched.
        if (calendarViews != null && !calendarViews.isEmpty()) {
            mRealm.beginTransaction();
            mRealm.insertOrUpdate(calendarViews);
            mRealm.commitTransaction();
        }
    }

    public RealmResults<CalendarViewPOListBean> queryScheduleAsync(long startTime, long endTime) {
        // Unlike the other range queries, this one does not filter by email and matches only on
        // start, with both bounds inclusive; the results fill in later, so callers must wait for
        // them to load.
        return mRealm.where(CalendarViewPOListBean.class)
                .between("start", startTime, endTime).findAllAsync();
    }

    /**
     * Matches rows whose start lies in the inclusive range, so a row that began before startTime
     * but is still running is not returned, unlike with queryScheduleInPeroidSync.
     */
    public RealmResults<CalendarViewPOListBean> queryScheduleSync(long startTime, long endTime, String userEmail) {
        return mRealm.where(CalendarViewPOListBean.class)
                .equalTo("email", userEmail)
                .between("start", startTime, endTime).findAll();
    }

    public RealmResults<CalendarViewPOListBean> queryScheduleInPeroidSync(long startTimestamp, long endTimeStamp, String email) {
        // Overlap query: a row qualifies when it ends at or after startTimestamp and starts at or
        // before endTimeStamp, so a 9:00–11:00 event is found for a 10:00–12:00 window although
        // its start lies outside it.
        return mRealm.where(CalendarViewPOListBean.class)
                .equalTo("email", email)
                .greaterThanOrEqualTo("end", startTimestamp)
                .and()
                .lessThanOrEqualTo("start", endTimeStamp)
                .findAll();
    }

    /**
     * Uses the same overlap filter as queryScheduleInPeroidSync, but the results load
     * asynchronously.
     */
    public RealmResults<CalendarViewPOListBean> queryScheduleInPeroidAsync(long startTimestamp, long endTimeStamp, String email) {
        return mRealm.where(CalendarViewPOListBean.class)
                .equalTo("email", email)
                .greaterThanOrEqualTo("end", startTimestamp)
                .and()
                .lessThanOrEqualTo("start", endTimeStamp)
                .findAllAsync();
    }

    public void deleteFromUniqueId(String uniqueId) {
        // Null or empty ids return before any query or transaction runs.
        if (TextUtils.isEmpty(uniqueId)) {
            return;
        }
        RealmResults<CalendarViewPOListBean> calendarViewRealmResults = mRealm.where(CalendarViewPOListBean.class)
                .equalTo("uniqueId", uniqueId).findAll();
        if (calendarViewRealmResults != null) {
            mRealm.beginTransaction();
            calendarViewRealmResults.deleteAllFromRealm();
            mRealm.commitTransaction();
        }
    }

    public void deleteScheduleInPeriodSync(long startTimestamp, long endTimeStamp, String email) {
        // Uses the same overlap filter as queryScheduleInPeroidSync, so every stored row for that
        // email that touches the window is removed.
        RealmResults<CalendarViewPOListBean> calendarViewRealmResults = mRealm.where(CalendarViewPOListBean.class)
                .equalTo("email", email)
                .greaterThanOrEqualTo("end", startTimestamp)
                .and()
                .lessThanOrEqualTo("start", endTimeStamp)
                .findAll();
        if (calendarViewRealmResults != null) {
            mRealm.beginTransaction();
            calendarViewRealmResults.deleteAllFromRealm();
            mRealm.commitTransaction();
        }
    }

    public Realm getRealm() {
        return mRealm;
    }

    /**
     * Closes only this instance's Realm; the shared configuration stays in place for the next
     * instance.
     */
    public void release() {
        if (mRealm != null) {
            mRealm.close();
        }
    }

    public List<CalendarViewPOListBean> queryScheduleByUniqueId(String uniqueId) {
        RealmResults<CalendarViewPOListBean> calendarViewRealmResults = mRealm.where(CalendarViewPOListBean.class)
                .equalTo("uniqueId", uniqueId)
                 .findAll();
        // copyFromRealm detaches the rows into plain objects, so the list stays readable after
        // release, but edits to it are not written back.
        return mRealm.copyFromRealm(calendarViewRealmResults);
    }
}
