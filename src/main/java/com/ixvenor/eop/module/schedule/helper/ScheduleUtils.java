/*
 * Static helpers for the schedule screens. getSchemes turns fetched schedule items into day marks
 * for the haibin calendar view, and spreads items that span several days over every day they
 * cover. Reminder minute values are turned into localized strings and back through minute tables
 * that share index positions with string-array resources. The helpers also supply fallback
 * subjects and locations, free/busy labels and colors, and the detail-screen navigation. The
 * selected shared-calendar member is stored as Gson JSON in MFSPHelper under
 * SHARE_CALENDAR_SELECTED_CACHE_KEY. getRequestSingle builds the fetch call for either the user's
 * own calendar or another member's shared calendar.
 */
package com.ixvenor.eop.module.schedule.helper;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.jallaza.base.route.WebRouter;
import com.jallaza.meeting2.ui.detail.MeetingDetailActivity;
import com.jallaza.oaapp.R;
import com.google.gson.Gson;
import com.haibin.calendarview.Calendar;
import com.briroza.platform.common.helper.CommonHelper;
import com.briroza.platform.framework.core.okhttp.BaseResponse;
import com.briroza.platform.framework.core.retrofit.ServiceFactory;
import com.briroza.platform.framework.helper.MFSPHelper;
import com.briroza.platform.framework.utils.DateUtils;
import com.briroza.platform.framework.utils.ToastUtils;
import com.briroza.platform.framework.utils.XLog;
import com.ixvenor.eop.module.schedule.model.DateIndictorBean;
import com.ixvenor.eop.module.schedule.model.ScheduleService;
import com.ixvenor.eop.module.schedule.model.ShareCalendarGroup;
import com.ixvenor.eop.module.schedule.model.ShareCalendarService;
import com.ixvenor.eop.module.schedule.model.SharedCalendarSelectedMember;
import com.ixvenor.eop.module.schedule.realmmodel.CalendarViewPOListBean;
import com.ixvenor.eop.module.schedule.realmmodel.ScheduleResponse;
import com.ixvenor.eop.module.schedule.usercase.ScheduleUsercase;
import com.ixvenor.eop.module.schedule.view.activity.ScheduleDetailActivity;

import commondialog.CommonDialogUtil;
import commondialog.IDialog;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ScheduleUtils {
    private static final String TAG = "ScheduleUtils";
    public static final String datePattern = "yyyy-MM-dd";
    public static final String timePattern = "HH:mm";
    /**
     * Reminder offsets in minutes for all-day items. They are index-aligned with all_day_strings:
     * none, one day (1440), two days (2880) and one week (10080).
     */
    public static final int[] mAllDayMinutes = {0, 1440, 2880, 1440 * 7};
    //提醒时间
    public static final int[] mNoAllDayMinutes = {0, 5, 15, 30, 60, 1440, 1440 * 7};

    /**
     * Public and non-final, so save and load use whatever value the field holds at the moment of
     * each call.
     */
    public static String SHARE_CALENDAR_SELECTED_CACHE_KEY = "";

    /**
     * 将请求返回的日程信息节点构造成日历信息
     */
    public static List<Calendar> getSchemes(List<CalendarViewPOListBean> list) {
        // Days are collected in a HashSet, so the returned list follows the set's iteration order,
        // not the input order.
        Set<DateIndictorBean> scheduleList = null;
        if (list != null && !list.isEmpty()) {
            scheduleList = new HashSet<>();
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
            for (int i = 0; i < list.size(); i++) {
                CalendarViewPOListBean item = list.get(i);
                // The date parts arrive as strings; a non-numeric value throws
                // NumberFormatException out of this method.
                int day = Integer.parseInt(item.getDay());
                int month = Integer.parseInt(item.getMonth());
                int year = Integer.parseInt(item.getYear());
                DateIndictorBean bean_current = new DateIndictorBean();
                bean_current.setYear(year);
                bean_current.setMonth(month);
                bean_current.setDay(day);
                scheduleList.add(bean_current);
                java.util.Calendar startCalendar = DateUtils.getDefaultCalendar();
                startCalendar.setTimeInMillis(item.getStart());
                java.util.Calendar endCalendar = DateUtils.getDefaultCalendar();
                endCalendar.setTimeInMillis(item.getEnd());
                // Extra days are added only when start and end format to different yyyyMMdd
                // strings, that is, fall on different calendar days.
                if (!format.format(startCalendar.getTime()).equals(format.format(endCalendar.getTime()))) {
                    // Both ends are cut back to midnight so that the difference counts calendar
                    // days, not elapsed hours.
                    startCalendar.set(java.util.Calendar.HOUR_OF_DAY, 0);
                    startCalendar.set(java.util.Calendar.MINUTE, 0);
                    startCalendar.set(java.util.Calendar.SECOND, 0);
                    startCalendar.set(java.util.Calendar.MILLISECOND, 0);
                    endCalendar.set(java.util.Calendar.HOUR_OF_DAY, 0);
                    endCalendar.set(java.util.Calendar.MINUTE, 0);
                    endCalendar.set(java.util.Calendar.SECOND, 0);
                    endCalendar.set(java.util.Calendar.MILLISECOND, 0);
                    long betweenTime = endCalendar.getTimeInMillis() - startCalendar.getTimeInMillis();
                    // Example: start Mar 1 23:00 and end Mar 3 01:00 become two midnights 2 days
                    // apart. betweenDay is 2, and the loop below marks Mar 2 and Mar 3.
                    int betweenDay = (int) (betweenTime / 1000 / 60 / 60 / 24);
                    if (betweenDay > 0) {
                        int sDay = 1;
                        while (sDay <= betweenDay) {
                            startCalendar.add(java.util.Calendar.DAY_OF_MONTH, 1);
                            DateIndictorBean bean = new DateIndictorBean();
                            bean.setYear(startCalendar.get(java.util.Calendar.YEAR));
                            // java.util.Calendar months are zero-based; adding 1 matches the
                            // 1-based month parsed from the item.
                            bean.setMonth(startCalendar.get(java.util.Calendar.MONTH) + 1);
                            bean.setDay(startCalendar.get(java.util.Calendar.DATE));
                            scheduleList.add(bean);

                            sDay++;
                        }
                    }
                    DateIndictorBean bean = new DateIndictorBean();
                    bean.setYear(endCalendar.get(java.util.Calendar.YEAR));
                    bean.setMonth(endCalendar.get(java.util.Calendar.MONTH) + 1);
                    bean.setDay(endCalendar.get(java.util.Calendar.DATE));
                    scheduleList.add(bean);
                }

            }
        }
        // Null input, empty input and a set with nothing in it all return null, not an empty list,
        // so callers must check for null.
        if (scheduleList != null && !scheduleList.isEmpty()) {

            List<Calendar> schemes = new ArrayList<>();
            for (DateIndictorBean bean : scheduleList) {
                // Every mark gets an empty scheme text and color 0; only the presence of a mark on
                // a day carries meaning.
                String scheme = "";
                int schemeColor = 0;
                schemes.add(getSchemeCalendar(bean.getYear(), bean.getMonth(), bean.getDay(), schemeColor, scheme));

            }
            return schemes;
        } else {
            return null;
        }
    }

    /**
     * Attaches one blank Scheme so the calendar view treats the day as having a scheme, even
     * though text and color carry nothing.
     */
    private static Calendar getSchemeCalendar(int year, int month, int day, int schemeColor, String scheme) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(schemeColor);
        calendar.setScheme(scheme);
        calendar.addScheme(new Calendar.Scheme());
        return calendar;
    }

    //跳转到详情页面
    public static void toScheduleDetail(Context mContext, String id, boolean isMeeting, String qrCodeUrl, boolean isOwner) {
        // A non-empty QR code URL wins over the meeting flag and opens a web page with a token;
        // otherwise the flag chooses between schedule detail and meeting detail.
        if (!TextUtils.isEmpty(qrCodeUrl)) {
            WebRouter.toWebWithToken(mContext, qrCodeUrl);
        } else if (!isMeeting) {
            ScheduleDetailActivity.startActivity(mContext, id, isOwner);
        } else {
            MeetingDetailActivity.start(mContext, id, isOwner);
        }

    }

    /**
     * 日程共享请求新增默认添加自己进去之后给他们发提醒（没权限弹窗框）
     */
    public static void showNoRolesDialog(Context mContext, String emailAddress) {
        // Confirming dismisses the prompt, shows a loading dialog, sends an invite to the single
        // address on the io scheduler and handles the result on the main thread. Both the success
        // and the error paths close the loading dialog.
        CommonDialogUtil.createTitleDialog(mContext, R.string.share_calendar_no_authority, R.string.confirm, (iDialog) -> {
                    iDialog.dismiss();
                    CommonDialogUtil.createLoadingDialog(mContext, false);
                    List<String> emails = new ArrayList<>();
                    emails.add(emailAddress);
                    ScheduleUsercase.sendInviteEmails(emails).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe((response) -> {
                                CommonDialogUtil.closeLoadingDialog(mContext);
                                if (response != null && response.isSussess()) {
                                    List<?> infoList = response.getData().getAccountInfo();
                                    // Only one email is sent, so success needs exactly one
                                    // account-info entry; a null or empty list, or any other size,
                                    // shows the failure text.
                                    boolean allReturned = infoList != null && infoList.size() == emails.size() && infoList.size() != 0;
                                    CommonDialogUtil.createConfirmDialog(mContext,
                                            mContext.getString(allReturned ? R.string.share_calendar_success : R.string.share_calendar_fail), R.string.confirm, IDialog::dismiss);
                                } else {
                                    ToastUtils.showToast(mContext.getString(R.string.share_calendar_fail));
                                }
                            }, (throwable) -> {
                                XLog.e(TAG, throwable);
                                CommonDialogUtil.closeLoadingDialog(mContext);
                                ToastUtils.showToast(mContext.getString(R.string.share_calendar_fail));
                            });
                },
                R.string.cancle, IDialog::dismiss);

    }

    /**
     * The parameter index is matched as a minute value against the table, and the string at the
     * matching position is returned. Example: 1440 with isAllDay false sits at position 5 and
     * gives no_all_day_strings[5]. A value not in the table, such as 10, returns null.
     */
    public static String getRemindStr(Context mContext, int index, boolean isAllDay) {
        String remindStr = null;
        if (isAllDay) {
            for (int i = 0; i < mAllDayMinutes.length; i++) {
                if (index == mAllDayMinutes[i]) {
                    remindStr = mContext.getResources().getStringArray(com.jallaza.im.R.array.all_day_strings)[i];
                    break;
                }
            }
        } else {
            for (int i = 0; i < mNoAllDayMinutes.length; i++) {
                if (index == mNoAllDayMinutes[i]) {
                    remindStr = mContext.getResources().getStringArray(com.jallaza.im.R.array.no_all_day_strings)[i];
                    break;
                }
            }
        }

        return remindStr;
    }

    /**
     * This is the reverse of getRemindStr: it gives the position of remind in the string array. A
     * null remind or text not found gives 0, which getRemindMinute maps to 0 minutes.
     */
    public static int getRemindMinuteIndex(Context mContext, String remind, boolean isAllDay) {
        int index = 0;
        String[] notes = mContext.getResources().getStringArray(isAllDay ? com.jallaza.im.R.array.all_day_strings : com.jallaza.im.R.array.no_all_day_strings);
        for (int i = 0; i < notes.length; i++) {
            if (notes[i].equals(remind)) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * index must be within the chosen table; the values 0..3 for all-day and 0..6 otherwise are
     * valid, and any other throws ArrayIndexOutOfBoundsException.
     */
    public static int getRemindMinute(int index, boolean isAllDay) {
        return isAllDay ? mAllDayMinutes[index] : mNoAllDayMinutes[index];
    }

    // 日程的标题 日程如果没有标题就是无主题日程，会议是无主题会议
    public static String getScheduleSubject(@NonNull Context mContext, String subject, boolean isMeeting) {
        if (TextUtils.isEmpty(subject)) {
            if (isMeeting) {
                return mContext.getString(com.jallaza.im.R.string.no_subject_meeting);
            }
            return mContext.getString(com.jallaza.im.R.string.no_subject_shedule);
        }
        return subject;
    }

    /**
     * 日程或会议的地点如果没有设置，显示为无会议室
     */
    public static String getScheduleLocation(@NonNull Context mContext, String location) {
        if (TextUtils.isEmpty(location)) {
            return mContext.getString(R.string.no_meeting_room);
        }
        return location;
    }

    /**
     * 缓存共享日程查看类目的选择成员信息
     */
    public static void saveSharedSelectedMember(SharedCalendarSelectedMember member) {
        // A null member is ignored. selectIndex is reset to 0 before serializing, so any member
        // restored later starts at index 0.
        if (member != null) {
            member.setSelectIndex(0);
            Gson gson = new Gson();
            String json = gson.toJson(member);
            MFSPHelper.setString(SHARE_CALENDAR_SELECTED_CACHE_KEY, json);
        }
    }

    public static SharedCalendarSelectedMember getSelectedSharedMember() {
        SharedCalendarSelectedMember member = null;
        // Reads the cached JSON. A missing value, or a stored member whose list is null or empty,
        // is replaced by a default holding one self member, marked selected and named with a fixed
        // label.
        String value = MFSPHelper.getString(SHARE_CALENDAR_SELECTED_CACHE_KEY, "");
        if (!TextUtils.isEmpty(value)) {
            Gson gson = new Gson();
            member = gson.fromJson(value, SharedCalendarSelectedMember.class);
        }
        if (member == null || member.getMemberList() == null || member.getMemberList().isEmpty()) {
            member = new SharedCalendarSelectedMember();
            ShareCalendarGroup.ShareCalendarMember selfMember = new ShareCalendarGroup.ShareCalendarMember();
            selfMember.setSelf(true);
            selfMember.setSelect(true);
            selfMember.setName("我的日历");
            List<ShareCalendarGroup.ShareCalendarMember> sharedMemberList = new ArrayList();
            sharedMemberList.add(selfMember);
            member.setMemberList(sharedMemberList);
        }
        return member;
    }

    public static String getEmail(ShareCalendarGroup.ShareCalendarMember member) {
        // A null member and a self member both map to the literal "self", the same value
        // isSelfSchedule looks for in a fetched item's email.
        return (member == null || member.isSelf()) ? "self" : member.getEmailAddress();
    }

    public static boolean isSelfSchedule(CalendarViewPOListBean bean) {
        if (bean == null) {
            return false;
        }
        if (TextUtils.isEmpty(bean.getEmail())) {
            return false;
        }
        return TextUtils.equals(bean.getEmail(), "self");
    }

    public static String getShareCalendarStateStr(Context mContext, String state) {
        String stateStr = "";
        // state must not be null, because switching on a null String throws NullPointerException.
        // Codes other than "0", "1" and "2" give an empty label.
        switch (state) {
            case "0":
                stateStr = mContext.getString(R.string.free_state);
                break;
            case "1":
                stateStr = mContext.getString(R.string.provisional_state);
                break;
            case "2":
                stateStr = mContext.getString(R.string.busy_state);
                break;
        }
        return stateStr;
    }

    public static int getShareCalendarStateColor(Context mContext, String state) {
        // Unknown codes keep the default text color; "0" uses the main color, and "1" and "2" use
        // fixed colors. These are the same codes as in getShareCalendarStateStr.
        int color = ContextCompat.getColor(mContext, com.jallaza.email.R.color.text_color_1);
        switch (state) {
            case "0":
                color = ContextCompat.getColor(mContext, com.jallaza.email.R.color.main_color);
                break;
            case "1":
                color = Color.parseColor("#FAA826");
                break;
            case "2":
                color = Color.parseColor("#EF4F4F");
                break;
        }
        return color;
    }

    /**
     * 请求
     */
    public static Single getRequestSingle(long startDate, long endDate, ShareCalendarGroup.ShareCalendarMember member) {
        // Both branches send startDate and endDate. For the user's own calendar the request adds
        // the login and display names and calls the own-calendar endpoint. For any other member it
        // sends a one-element emails list to the shared-calendar endpoint. member must not be
        // null, since isSelf is called on it.
        ArrayMap<String, Object> params = new ArrayMap();
        params.put("startDate", startDate);
        params.put("endDate", endDate);
        Single<BaseResponse<List<ScheduleResponse.DataBean>>> single;
        if (member.isSelf()) {
            params.put("loginName", CommonHelper.getLoginConfig().getmUserInfo().getEmpAdname());
            params.put("displayName", CommonHelper.getLoginConfig().getmUserInfo().getDisplayName());
            ScheduleService scheduleService = ServiceFactory.create(ScheduleService.class);
            single = scheduleService.getCalendarViewNew(params);
        } else {
            List<String> emails = new ArrayList<>();
            emails.add(getEmail(member));
            params.put("emails", emails);
            ShareCalendarService shareCalendarService = ServiceFactory.create(ShareCalendarService.class);
            single = shareCalendarService.shareCalendarItems(params);
        }
        return single;
    }

    /**
     * 根据当前的date得到周天 周几
     *
     * @return 周几的问题
     */
    public static String getWeekDayStr(Context context, java.util.Calendar calendar) {
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so week_days_all_name must list
        // Sunday first for weekDay - 1 to pick the right name.
        int weekDay = calendar.get(java.util.Calendar.DAY_OF_WEEK); // 例如返回 3，表示星期二
        return context.getResources().getStringArray(com.jallaza.im.R.array.week_days_all_name)[weekDay - 1];// 拿到星期字符
    }

    public static String getWeekDayStr(Context context, Date date) {
        // Same lookup as the Calendar overload, applied to a Date through DateUtils' default
        // calendar.
        java.util.Calendar calendar = DateUtils.getDefaultCalendar();
        calendar.setTime(date);
        int weekDay = calendar.get(java.util.Calendar.DAY_OF_WEEK); // 例如返回 3，表示星期二
        return context.getResources().getStringArray(com.jallaza.im.R.array.week_days_all_name)[weekDay - 1];// 拿到星期字符
    }
}
