/*
 * Builds the JSON request body for one month of calendar entries and turns the JSON reply into
 * MeetingMo objects for that month. getJsonObj takes a Calendar already set to the first instant
 * of a month, adds the signed-in user's names, and moves that same Calendar to the month's last
 * millisecond to form an inclusive range. doResolve walks the reply's objValue array and each
 * entry's calendarViewPOList, keeping only items whose month equals the given date's month. An
 * unparseable or unsuccessful reply yields an empty list.
 */
package com.briroza.platform.calendar.module.homecalender.domain;

import com.briroza.platform.calendar.calendar.model.CalendarDate;
import com.briroza.platform.calendar.mo.InfoMo;
import com.briroza.platform.calendar.mo.MeetingMo;
import com.briroza.platform.common.constants.CommConstants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CalenderCase {

    public JSONObject getJsonObj(Calendar calendar){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("loginName", CommConstants.loginConfig.getmUserInfo().getEmpAdname());
            jsonObject.put("startDate", calendar.getTimeInMillis());
            // Adding one month and then subtracting one millisecond gives the last instant of the
            // month, so the first day of a month at 00:00:00.000 becomes its last day at
            // 23:59:59.999 and the range never reaches the next month. The caller's Calendar is
            // changed in place.
            calendar.add(Calendar.MONTH, 1);
            calendar.add(Calendar.MILLISECOND, -1);
            jsonObject.put("endDate", calendar.getTimeInMillis());
            jsonObject.put("displayName", CommConstants.loginConfig.getmUserInfo().getDisplayName());
        } catch (JSONException e) {
            // A JSON error is only printed, and the object is returned with whatever keys were put
            // before the failure.
            e.printStackTrace();
        }
        return jsonObject;
    }


    public List<MeetingMo> doResolve(String response,CalendarDate currentDate) {
        List<MeetingMo> requestMeetingMos = new ArrayList<>();
        JSONObject responseObj = null;
        try {
            // A malformed response leaves responseObj null, which the next check turns into an
            // empty result list.
            responseObj = new JSONObject(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // optBoolean yields false when "result" is missing or not a boolean, so such replies are
        // treated like a failed one.
        if (responseObj != null && responseObj.optBoolean("result")) {
            JSONArray objValue = responseObj.optJSONArray("objValue");
            // A missing objValue array stops the loop at once instead of failing.
            for (int i = 0; objValue != null && i < objValue.length(); i++) {
                JSONObject object = objValue.optJSONObject(i);
                // One delegateDisplayName covers every meeting in this entry and is stored as each
                // meeting's name.
                String delegateDisplayName = object.optString("delegateDisplayName");
                JSONArray viewPOList = object.optJSONArray("calendarViewPOList");
                for (int j = 0; viewPOList != null && j < viewPOList.length(); j++) {
                    JSONObject viewPo = null;
                    try {
                        viewPo = viewPOList.getJSONObject(j);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (viewPo != null) {
                        // The month text is parsed and unboxed for an int comparison, so "03"
                        // matches month 3; both sides must use the same month numbering, and a
                        // non-numeric month throws NumberFormatException.
                        if (Integer.valueOf(viewPo.optString("month")) == currentDate.getMonth()) {
                            MeetingMo mo = new MeetingMo();
                            mo.setStartStr(viewPo.optString("startStr"));
                            mo.setSubject(viewPo.optString("subject"));
                            mo.setStartTime(viewPo.optLong("start"));
                            mo.setEndTime(viewPo.optLong("end"));
                            mo.setYear(viewPo.optString("year"));
                            mo.setMonth(viewPo.optString("month"));
                            mo.setDay(viewPo.optString("day"));
                            JSONArray jsonArray = viewPo.optJSONArray("requiredAttendeesList");

                            List<InfoMo> infoMos = new ArrayList<>();
                            // Without a braced block, only the following for loop depends on this
                            // null check; an absent attendee list leaves an empty InfoMo list.
                            if (jsonArray != null)
                                for (int k = 0; k < jsonArray.length(); k++) {
                                    JSONObject jsonObject = null;
                                    try {
                                        jsonObject = jsonArray.getJSONObject(k);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    // Attendee elements that are not JSON objects are skipped
                                    // rather than stopping the parse.
                                    if (jsonObject != null) {
                                        InfoMo infoMo = new InfoMo();
                                        infoMo.setStatue(jsonObject.optString("statue"));
                                        infoMo.setiName(jsonObject.optString("name"));
                                        infoMo.setEmailAddress(jsonObject.optString("emailAddress"));
                                        infoMos.add(infoMo);
                                    }
                                }
                            mo.setInfoMoList(infoMos);
                            List<String> invitees = new ArrayList<>();
                            String to = viewPo.optString("to");
                            // The literal text "null" is treated like an empty field; otherwise a
                            // semicolon-separated value such as "a@x;b@y" adds two invitees, with
                            // the to entries placed before the cc entries.
                            if (!to.equals("null") && !to.isEmpty()) {
                                List<String> tos = Arrays.asList(to.split(";"));
                                invitees.addAll(tos);
                            }
                            String cc = viewPo.optString("cc");
                            if (!cc.equals("null") && !cc.isEmpty()) {
                                List<String> ccs = Arrays.asList(cc.split(";"));
                                invitees.addAll(ccs);
                            }
                            mo.setInvitee(invitees);
                            mo.setName(delegateDisplayName);
                            mo.setLocal(viewPo.optString("location"));
                            mo.setStartStr(viewPo.optString("startStr"));
                            mo.setEndStr(viewPo.optString("endStr"));
                            mo.setTimeZone(viewPo.optString("timeZone"));
                            mo.setInviter(viewPo.optString("from"));
                            mo.setReceiveMail(viewPo.optString("receiveMail"));
                            mo.setReminderMinuBeforeStart(viewPo.optInt("reminderMinuBeforeStart"));
                            mo.setUniqueId(viewPo.optString("uniqueId"));
                            mo.setLastModifiedTime(viewPo.optLong("lastModifiedTime"));
                            mo.setMyResponseType(viewPo.optString("myResponseType"));
                            mo.setRemindSet(viewPo.optBoolean("remindSet"));
                            mo.setCancelled(viewPo.optBoolean("cancelled"));
                            mo.setMeetingUrl(viewPo.optString("meetingUrl"));
                            mo.setOnlineMeeting(viewPo.optBoolean("onlineMeeting"));
                            mo.setAllDay(viewPo.optBoolean("allDay"));
                            mo.setFromAddress(viewPo.optString("fromAddress"));
                            requestMeetingMos.add(mo);
                        }
                    }
                }
            }
        }
        return requestMeetingMos;
    }
}
