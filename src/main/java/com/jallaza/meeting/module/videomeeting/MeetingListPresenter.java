/*
 * Contract between the meeting-list screen and its presenter: the presenter loads the list and
 * creates instant meetings with invitations, while the view shows progress, errors, the adapter or
 * an empty state, or opens a meeting URL.
 */
package com.jallaza.meeting.module.videomeeting;

import android.app.Activity;
import android.content.Context;

import com.jallaza.base.BasePresenter;
import com.jallaza.base.BaseView;

import java.util.ArrayList;

public interface MeetingListPresenter extends BasePresenter {
	/**
	 * 获取数据
	 */
	void requestData();
	/**
	 * 创建即时会议
	 */
	void createInstantMeeting(ArrayList<String> listEmpNoJoiner,ArrayList<String> listMailJoiner);

	/**
	 * Invites people to a meeting already created at meetingUrl; the implementation calls it once
	 * the creation request returns a URL.
	 */
	void addInvitation(ArrayList<String> listEmpNoJoiner,ArrayList<String> listMailJoiner,String password,String meetingUrl);

	/**
	 * 视图接口
	 */
	interface MeetingListView extends BaseView {
		void initView();

		void showProgress();

		void dismissProgress();

		void setAdapter(MeetingListAdapter adapter);

		void showNoMeeting();

		void toMeeting(String meetingUrl);

		Activity getActivity();

		Context getAppContext();

	}
}
