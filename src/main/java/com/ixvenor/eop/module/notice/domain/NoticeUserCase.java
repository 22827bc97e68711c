/*
 * Fetches calendar notices from the message-center service page by page, parses each JSON response
 * into Notice objects and posts the result on the default EventBus. Two flows share the fields
 * total, pageIndex and noticeList: the full list sends NoticeEvent with 20 rows per page, and the
 * unread list sends NoticeUnreadEvent with 5 rows per page and flagRead=0. Because the state is
 * shared, starting either first-page call resets paging for both. A first-page call must come
 * before next-page calls, since isEnd compares the list built so far against the total from the
 * last parsed response. setRead sends a single request and ignores its result.
 */
package com.ixvenor.EOP.module.notice.domain;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.briroza.platform.common.constants.CommConstants;
import com.briroza.platform.common.helper.CommonHelper;
import com.briroza.platform.common.utils.UrlUtil;
import com.briroza.platform.framework.core.okhttp.HttpManager;
import com.briroza.platform.framework.core.okhttp.callback.StringCallback;
import com.ixvenor.eop.application.EOPApplication;
import com.ixvenor.EOP.module.notice.data.Notice;
import com.ixvenor.EOP.module.notice.data.NoticeEvent;
import com.ixvenor.EOP.module.notice.data.NoticeUnreadEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticeUserCase {

    private final static String NOTICE_PATH = "/mc/newsController/selectNewsByPage";
    private final static String NOTICE_READ_PATH = "/mc/newsController/setRead";
    private final static String NOTICE_CALENDAR = "CALENDAR";

    private final static int FIRST_PAGE_NUM = 1;
    private final static int PAGE_ROW = 20;
    private final static int UNREAD_PAGE_ROW = 5;

    /**
     * Set by praseJson from the response's data.total; isEnd compares it with the number of
     * notices gathered.
     */
    private int total = 0;//根据服务器返回
    /**
     * The page number sent next. The next-page calls raise it before sending, and the first-page
     * calls reset it to 1.
     */
    private int pageIndex = FIRST_PAGE_NUM;

    /**
     * Every notice gathered since the last reset. Each posted success event carries this whole
     * list, not only the newest page.
     */
    private List<Notice> noticeList = new ArrayList<>();

    public NoticeUserCase() {
    }

    public void getNotices(Context context) {
        // Kept so that a failed refresh can return to the page the user had reached before it.
        final int lastPageIndex = pageIndex;
        pageIndex = FIRST_PAGE_NUM;
        Map<String, String> params = new HashMap<>();
        params.put("userCode", new CommonHelper(context).getLoginConfig().getmUserInfo().getEmpId());
        params.put("pageNo", String.valueOf(pageIndex));
        params.put("pageRows", String.valueOf(PAGE_ROW));
        params.put("source", NOTICE_CALENDAR);

        String url = UrlUtil.buildUrl(CommConstants.MESSAGE_CENTER_URL, NOTICE_PATH, params);
        HttpManager.postJson(url, "", new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                NoticeEvent event = new NoticeEvent();
                event.setSuccess(false);
                event.setErrorMessage("请求失败");
                pageIndex = lastPageIndex;
                EventBus.getDefault().post(event);
            }

            @Override
            public void onResponse(String response) {
                // The old list is cleared only when a response arrives, so after a network error
                // the notices shown before stay in the list.
                noticeList.clear();
                NoticeEvent event = praseJson(response);
                EventBus.getDefault().post(event);
            }
        });
    }

    public void nextNotices(Context context) {
        // The page number goes up before the end check. With total 45 and pages of 20, three pages
        // give 45 notices, so a fourth call finds 45 >= 45 and posts a no-more-data event without
        // a request.
        pageIndex++;
        if (isEnd()) {
            NoticeEvent event = new NoticeEvent();
            event.setSuccess(true);
            event.setNotices(noticeList);
            event.setHaveMoreData(false);
            EventBus.getDefault().post(event);
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("userCode", new CommonHelper(context).getLoginConfig().getmUserInfo().getEmpId());
        params.put("pageNo", String.valueOf(pageIndex));
        params.put("pageRows", String.valueOf(PAGE_ROW));
        params.put("source", NOTICE_CALENDAR);

        String url = UrlUtil.buildUrl(CommConstants.MESSAGE_CENTER_URL, NOTICE_PATH, params);
        HttpManager.postJson(url, "", new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                NoticeEvent event = new NoticeEvent();
                event.setSuccess(false);
                event.setErrorMessage("请求失败");
                // Undoes the increment so that a retry asks for the same page again.
                pageIndex--;
                EventBus.getDefault().post(event);
            }

            @Override
            public void onResponse(String response) {
                NoticeEvent event = praseJson(response);
                EventBus.getDefault().post(event);
            }
        });
    }

    public void getUnReadNotices(Context context) {
        // Unlike getNotices, the list is cleared before the request is sent, so it is empty even
        // if the request fails.
        noticeList.clear();
        pageIndex = FIRST_PAGE_NUM;
        Map<String, String> params = new HashMap<>();
        params.put("userCode", new CommonHelper(context).getLoginConfig().getmUserInfo().getEmpId());
        params.put("pageNo", String.valueOf(pageIndex));
        params.put("pageRows", String.valueOf(UNREAD_PAGE_ROW));
        //未读消息 传 flagRead = 0
        params.put("flagRead", String.valueOf(0));
        params.put("source", NOTICE_CALENDAR);

        String url = UrlUtil.buildUrl(CommConstants.MESSAGE_CENTER_URL, NOTICE_PATH, params);
        HttpManager.postJson(url, "", new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                NoticeUnreadEvent event = new NoticeUnreadEvent();
                event.setSuccess(false);
                event.setErrorMessage("请求失败");
                EventBus.getDefault().post(event);
            }

            @Override
            public void onResponse(String response) {
                noticeList.clear();
                NoticeEvent event = praseJson(response);
                NoticeUnreadEvent unreadEvent = new NoticeUnreadEvent();
                // Turns the parsed NoticeEvent into a NoticeUnreadEvent, copying either the
                // notices or the error message.
                if (event.isSuccess()) {
                    unreadEvent.setSuccess(true);
                    unreadEvent.setNotices(event.getNotices());
                } else {
                    unreadEvent.setSuccess(false);
                    unreadEvent.setErrorMessage(event.getErrorMessage());
                }
                EventBus.getDefault().post(unreadEvent);
            }
        });
    }

    /**
     * Same paging as nextNotices, but with 5 unread rows per page; it shares pageIndex and total
     * with the full list.
     */
    public void nextUnReadNotices(Context context) {
        pageIndex++;
        if (isEnd()) {
            NoticeUnreadEvent event = new NoticeUnreadEvent();
            event.setSuccess(true);
            event.setNotices(noticeList);
            event.setHasMore(false);
            EventBus.getDefault().post(event);
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("userCode", new CommonHelper(context).getLoginConfig().getmUserInfo().getEmpId());
        params.put("pageNo", String.valueOf(pageIndex));
        params.put("pageRows", String.valueOf(UNREAD_PAGE_ROW));
        //未读消息 传 flagRead = 0
        params.put("flagRead", String.valueOf(0));
        params.put("source", NOTICE_CALENDAR);

        String url = UrlUtil.buildUrl(CommConstants.MESSAGE_CENTER_URL, NOTICE_PATH, params);
        HttpManager.postJson(url, "", new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                NoticeUnreadEvent event = new NoticeUnreadEvent();
                event.setSuccess(false);
                event.setErrorMessage("请求失败");
                pageIndex--;
                EventBus.getDefault().post(event);
            }

            @Override
            public void onResponse(String response) {
                NoticeEvent event = praseJson(response);
                NoticeUnreadEvent unreadEvent = new NoticeUnreadEvent();
                if (event.isSuccess()) {
                    unreadEvent.setSuccess(true);
                    unreadEvent.setNotices(event.getNotices());
                } else {
                    unreadEvent.setSuccess(false);
                    unreadEvent.setErrorMessage(event.getErrorMessage());
                }
                EventBus.getDefault().post(unreadEvent);
            }
        });
    }

    private boolean isEnd() {
        // True once the notices gathered reach the server total. With total 0 before any response
        // it is true at once.
        return noticeList.size() >= total;
    }

    /**
     * Sends a single request to mark one notice read. Success and failure are both ignored, so the
     * local read flag set by the adapter is never rolled back.
     */
    public void setRead(long id) {
        Map<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(id));

        String url = UrlUtil.buildUrl(CommConstants.MESSAGE_CENTER_URL, NOTICE_READ_PATH, params);
        HttpManager.postJson(url, "", new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onResponse(String response) {

            }
        });
    }

    /**
     * Parses one page into Notice objects, adds them to noticeList and returns an event carrying
     * the whole list. Any JSONException, such as a missing key, gives a failure event with a parse
     * error message.
     */
    private NoticeEvent praseJson(String json) {
        NoticeEvent event = new NoticeEvent();
        List<Notice> notices = new ArrayList<>();
        try {
            JSONObject response = new JSONObject(json);
            if (response != null) {
                String code = response.getString("code");
                //接口返回 code = success,表示业务请求成功
                if ("success".equals(code)) {
                    JSONObject data = response.getJSONObject("data");
                    if (data != null) {
                        // Each parsed page overwrites total, so isEnd always uses the server's
                        // newest count.
                        total = data.getInt("total");
                        JSONArray rows = data.getJSONArray("rows");
                        if (rows != null) {

                            int len = rows.length();
                            for (int i = 0; i < len; i++) {
                                JSONObject row = rows.getJSONObject(i);
                                if (row != null) {
                                    // Rows whose source is not the calendar type, ignoring case,
                                    // are skipped and never added.
                                    String source = row.getString("source");
                                    //过滤其他类型的消息
                                    if (NOTICE_CALENDAR.equalsIgnoreCase(source)) {
                                        String theme = row.getString("title");
                                        long id = row.getLong("id");
                                        // A notice counts as read only when flagRead is exactly 1.
                                        boolean read = row.getInt("flagRead") == 1;
                                        String time;
                                        long timeMillis = row.getLong("createTime");
                                        // A positive creation time becomes relative time text
                                        // through DateUtils; zero or a negative value gives an
                                        // empty string.
                                        if (timeMillis > 0) {
                                            time = DateUtils.getRelativeTimeSpanString(EOPApplication.getInstance(), timeMillis).toString();
                                        } else {
                                            time = "";
                                        }
                                        String content = "";
                                        String calendarId = "";
                                        // The content field holds its own JSON string, which is
                                        // parsed again to get the start time, location and
                                        // calendar id.
                                        String bodyjson = row.getString("content");
                                        JSONObject body = new JSONObject(bodyjson);
                                        if (body != null) {
                                            long startMillis = body.getLong("start");
                                            String start = "";
                                            if (startMillis > 0) {
                                                start = DateUtils.getRelativeTimeSpanString(EOPApplication.getInstance(), startMillis).toString();
                                            }
                                            String location = body.getString("location");
                                            // Content has four cases: no start and no location
                                            // gives an empty string; a location alone gives a
                                            // labelled location; a start alone gives the relative
                                            // start text with a suffix; both give the start text
                                            // with the suffix, a newline, then the location.
                                            if (TextUtils.isEmpty(start)) {
                                                if (!TextUtils.isEmpty(location)) {
                                                    content = "地点:".concat(location);
                                                }
                                            } else {
                                                if (!TextUtils.isEmpty(location)) {
                                                    content = start.concat("开始").concat("\n").concat(location);
                                                } else {
                                                    content = start.concat("开始");
                                                }
                                            }
                                            // The adapter uses this id to open meeting details; an
                                            // empty id means no details open.
                                            calendarId = body.getString("uniqueId");
                                        }
                                        Notice notice = new Notice();
                                        // Every parsed notice gets the same fixed title text; the
                                        // server title goes into theme instead.
                                        notice.setTitle("日程提醒");
                                        notice.setId(id);
                                        notice.setContent(content);
                                        notice.setTheme(theme);
                                        notice.setTime(time);
                                        notice.setRead(read);
                                        notice.setCalendarId(calendarId);
                                        notices.add(notice);
                                    }
                                }

                            }
                            event.setSuccess(true);
                            event.setNotices(notices);

                        } else {
                            //rows == null
                            event.setSuccess(true);
                            event.setNotices(notices);
                        }
                    } else {
                        //data == null
                        event.setSuccess(true);
                        event.setNotices(notices);
                    }
                } else {
                    //业务code 错误
                    event.setSuccess(false);
                    event.setErrorMessage("业务请求错误");
                }
            } else {
                //response空判断
                event.setSuccess(false);
                event.setErrorMessage("服务端数据格式为空");
            }

        } catch (JSONException e) {
            // Ends as a failure event, though the lines after the catch still add to noticeList
            // any rows parsed before the exception.
            e.printStackTrace();
            event.setSuccess(false);
            event.setErrorMessage("数据解析异常");
        }
        // Runs on both success and failure, so the event always carries the full gathered list,
        // replacing the page-only list set above.
        noticeList.addAll(notices);
        event.setNotices(noticeList);
        return event;
    }

}
