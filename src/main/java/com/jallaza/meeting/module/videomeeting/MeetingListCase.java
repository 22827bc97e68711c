/*
 * Turns server JSON responses for the meeting screen into results and builds the JSON request
 * bodies. doResolve parses the meeting list into SkypeMeetingEntity objects, and dealData groups
 * them into underway, scheduled and closed sections, putting a header entity before each section.
 * getJsonObj and getInvitationJsonObj build the bodies for creating an instant meeting and for
 * inviting people to it. resolveUrl and resolveInvitation read the replies to those two requests.
 * Every parser treats a response as successful only when its code field is "success".
 */
package com.jallaza.meeting.module.videomeeting;

import android.content.Context;

import com.jallaza.meeting.R;
import com.jallaza.meeting.util.MeetingUtil;
import com.briroza.platform.common.constants.CommConstants;
import com.briroza.platform.common.module.user.entities.UserInfo;
import com.briroza.platform.framework.utils.XLog;
import com.briroza.platform.mail.util.MailboxUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MeetingListCase {

	private static final String TAG = "MeetingListCase";
	private final String NORMAL = "0";
	private final String CANCEL = "1";
	private final String END = "2";
	private final String INSTANT = "0";
	private final String JOINED = "1";
	private final String UNJOINED = "0";

	private final String CREATE_SUCCESS = "success";

	public MeetingListCase() {

	}

	/**
	 * Returns null when the text is not JSON or the code is not "success". A successful response
	 * without a data array gives an empty list, and each array item becomes one entity in the same
	 * order.
	 */
	public List<SkypeMeetingEntity> doResolve(String response) {
		JSONObject object = null;
		try {
			object = new JSONObject(response);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		List<SkypeMeetingEntity> list = null;
		if (object != null) {
			String result = object.optString("code");
			if (CREATE_SUCCESS.equals(result)) {
				list = new ArrayList<>();
				JSONObject obj;
				JSONArray objValue = object.optJSONArray("data");
				if (objValue != null) {
					for (int i = 0; i < objValue.length(); i++) {
						obj = objValue.optJSONObject(i);
						SkypeMeetingEntity entity = new SkypeMeetingEntity();
						// Fields missing from an item fall back to the opt* defaults: 0 for
						// numbers and an empty string for text.
						long beginTime = obj.optLong("beginTime");
						long createTime = obj.optLong("createTime");
						long endTime = obj.optLong("endTime");
						int id = obj.optInt("id");
						String meetId = obj.optString("meetId");
						long modifyTime = obj.optLong("modifyTime");
						String status = obj.optString("status");
						String title = obj.optString("title");
						String type = obj.optString("type");
						String url = obj.optString("url");
						String uniqueId = obj.optString("uniqueId");
						String isAllDay = obj.optString("isAllDay");
						String location = obj.optString("location");
						String masterAdCode = obj.optString("masterAdCode");
						String myAdCode = obj.optString("myAdCode");
						String joinerStatus = obj.optString("joinerStatus");

						entity.setBeginTime(beginTime);
						entity.setCreateTime(createTime);
						entity.setEndTime(endTime);
						entity.setId(id);
						entity.setMeetId(meetId);
						entity.setModifyTime(modifyTime);
						entity.setStatus(status);
						entity.setTitle(title);
						entity.setType(type);
						entity.setUrl(url);
						entity.setUniqueId(uniqueId);
						entity.setIsAllDay(isAllDay);
						entity.setLocation(location);
						entity.setMasterAdCode(masterAdCode);
						entity.setMyAdCode(myAdCode);
						entity.setJoinerStatus(joinerStatus);

						list.add(entity);
					}
				}
			}
		}
		return list;
	}

	/**
	 * Returns a new list of sections and leaves the input list unchanged; each section is sorted
	 * by comparing status, type and times against the current time.
	 */
	public List<SkypeMeetingEntity> dealData(Context context, List<SkypeMeetingEntity> list) {
		// The time is read once, so every entry is compared against the same instant.
		long currentTime = System.currentTimeMillis();
		List<SkypeMeetingEntity> dealList = new ArrayList<>();
		// 进行中
		List<SkypeMeetingEntity> underwayList = new ArrayList<>();
		// 预定
		List<SkypeMeetingEntity> scheduledList = new ArrayList<>();
		// 结束、取消
		List<SkypeMeetingEntity> endList = new ArrayList<>();
		List<SkypeMeetingEntity> joinedList = new ArrayList<>();
		for (SkypeMeetingEntity entity : list) {
			// Joined entries skip every status and time test and always go to the closed section.
			if (JOINED.equals(entity.getJoinerStatus())) {
				joinedList.add(entity);
				continue;
			}
			String status = entity.getStatus();
			if (NORMAL.equals(status)) {
				long beginTime = entity.getBeginTime();
				long endTime = entity.getEndTime();
				String type = entity.getType();
				XLog.e(TAG, "+++++currentTime=" + currentTime + "+++beginTime=" + beginTime + "=====endTime=" + endTime);
				// An instant meeting counts as underway while its endTime is 0 and as ended once
				// an end time is set.
				if (INSTANT.equals(type)) { // 即时会议
					if (0 == endTime) {
						underwayList.add(entity);
					} else {
						endList.add(entity);
					}
				} else {
					// With currentTime 1000: begin 900 and end 1100 is underway, begin 1200 is
					// scheduled, and end 950 is ended. An entry with begin 1000, or with begin 900
					// and end 1000, passes none of the tests and goes into no section.
					if (beginTime < currentTime && endTime > currentTime) {
						// 进行中的会议，开始时间<系统时间并且结束时间>系统时间
						underwayList.add(entity);
					} else if (beginTime > currentTime) {
						// 预约会议,开始时间>系统时间
						scheduledList.add(entity);
					} else if (endTime < currentTime) {
						// 历史会议
						endList.add(entity);
					}
				}
			} else {
				// 取消、结束
				endList.add(entity);
			}
		}
		// Each non-empty section is written as a header entity (flag true, title, item count)
		// followed by its items, in the order underway, scheduled, closed.
		if (underwayList.size() != 0) {
			SkypeMeetingEntity underwayHeader = new SkypeMeetingEntity(true, context.getResources().getString(R.string.ongoing_meeting), underwayList.size());
			dealList.add(underwayHeader);
			dealList.addAll(underwayList);
		}

		if (scheduledList.size() != 0) {
			SkypeMeetingEntity scheduledHeader = new SkypeMeetingEntity(true, context.getResources().getString(R.string.meeting_schedule), scheduledList.size());
			dealList.add(scheduledHeader);
			dealList.addAll(scheduledList);
		}
		if (endList.size() != 0 || joinedList.size() != 0) {
			// The closed header counts joined and ended entries together, so 2 joined plus 3 ended
			// gives 5; the joined entries are listed first.
			int size = endList.size() + joinedList.size();
			SkypeMeetingEntity endHeader = new SkypeMeetingEntity(true, context.getResources().getString(R.string.closed_meeting), size);
			dealList.add(endHeader);
			dealList.addAll(joinedList);
			dealList.addAll(endList);
		}
		return dealList;
	}

	/**
	 * The create body holds the logged-in user's ad name and a title made of their display name
	 * followed by the instant_meeting string.
	 */
	public com.alibaba.fastjson.JSONObject getJsonObj(Context context,String password) {
		String userName = CommConstants.loginConfig.getmUserInfo().getEmpAdname();
		String displayName = CommConstants.loginConfig.getmUserInfo().getEmpCname();
		StringBuilder builder = new StringBuilder(displayName)
				.append(context.getString(R.string.instant_meeting));
		com.alibaba.fastjson.JSONObject json = new com.alibaba.fastjson.JSONObject();
		json.put("password", password);
		json.put("userName", userName);
		json.put("title", builder.toString());
		return json;
	}

	/**
	 * 解析创建会议返回的url
	 */
	public String resolveUrl(String response) {
		JSONObject object = null;
		try {
			object = new JSONObject(response);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String url = null;
		if (object != null) {
			String result = object.optString("code");
			if (CREATE_SUCCESS.equals(result)) {
				url = object.optString("data");
			}
		}
		return url;
	}


	/**
	 * 添加邀请
	 */
	public com.alibaba.fastjson.JSONObject getInvitationJsonObj(List<String>listEmpNoJoiner,List<String>listMailJoiner,String password, String url) {
		UserInfo userInfo = MeetingUtil.getUserInfo();
		String email = userInfo.getMail();
		String userName = userInfo.getEmpAdname();
		String empId = userInfo.getEmpId();
		String targetAddress = MailboxUtil.getMailboxAddressStatus() ? "1" : "0";
		com.alibaba.fastjson.JSONObject json = new com.alibaba.fastjson.JSONObject();
		json.put("conferenceId", MeetingUtil.getCidFromUri(url));
		json.put("email", email);
		json.put("empNo", empId);
		json.put("listEmpNoJoiner", listEmpNoJoiner);
		json.put("listMailJoiner", listMailJoiner);
		json.put("password", password);
		json.put("targetAddress", targetAddress);
		json.put("type", Integer.valueOf(INSTANT));
		json.put("uniqueId", "");
		json.put("url", url);
		json.put("userName", userName);
		json.put("userNameM", MeetingUtil.getAdFromUri(url));
		return json;
	}

	/**
	 * True only when the response parses and its code is "success"; text that cannot be parsed
	 * leaves result empty and gives false.
	 */
	public boolean resolveInvitation(String response) {
		JSONObject object = null;
		try {
			object = new JSONObject(response);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String result = "";
		if (object != null) {
			result = object.optString("code");
		}
		return CREATE_SUCCESS.equals(result);
	}

}
