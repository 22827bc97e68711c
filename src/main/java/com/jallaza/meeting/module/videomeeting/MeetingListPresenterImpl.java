/*
 * Presenter for the meeting list: it sends HTTP requests and hands the responses to
 * MeetingListCase for parsing, then drives the view. requestData loads the meeting list for the
 * user and date, then either fills an adapter or shows the empty state. createInstantMeeting posts
 * a create request and, on getting a URL, chains to addInvitation, whose success opens the meeting
 * through toMeeting. unregister clears mView and mCase, and every callback returns early when
 * either is null, so late responses are dropped.
 */
package com.jallaza.meeting.module.videomeeting;

import android.text.TextUtils;

import com.jallaza.base.BaseView;
import com.jallaza.meeting.R;
import com.jallaza.meeting.util.MeetingUtil;
import com.briroza.platform.common.constants.CommConstants;
import com.briroza.platform.framework.core.okhttp.HttpManager;
import com.briroza.platform.framework.core.okhttp.callback.StringCallback;
import com.briroza.platform.framework.helper.MFSPHelper;
import com.briroza.platform.framework.utils.XLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;

public class MeetingListPresenterImpl implements MeetingListPresenter {
	private static final String TAG = "MeetingListPresenterImp";
	private MeetingListCase mCase;
	private MeetingListView mView;
	private MeetingListAdapter adapter;
	/**
	 * The date is formatted once, as yyyy-MM-dd, in the constructor, so every list request from
	 * this instance uses the day it was created.
	 */
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
	private String dateTime;
	/**
	 * Stays empty until createInstantMeeting reads the stored value, and keeps its last value if
	 * that read throws.
	 */
	private String password = "";

	public MeetingListPresenterImpl() {
		mCase = new MeetingListCase();
		dateTime = format.format(new Date(System.currentTimeMillis()));
	}

	@Override
	public void register(BaseView view) {
		// The view must implement MeetingListView or the cast throws.
		mView = (MeetingListView) view;
	}

	@Override
	public void unregister(BaseView view) {
		mCase = null;
		mView = null;
	}

	@Override
	public void requestData() {
		// mView is used here without a null check, so register must be called first.
		mView.showProgress();
		StringBuilder builder = new StringBuilder(CommConstants.BASE_URL);
		builder.append("/oaim/skype/getMeetHistoryList");
		// The user and date go in the query string, and the body is left empty.
		builder.append("?").append("userAdCode=").append(MeetingUtil.getUserInfo().getEmpAdname());
		builder.append("&").append("dateTime=").append(dateTime);
		HttpManager.postJsonWithToken(builder.toString(), "", new StringCallback() {
			@Override
			public void onError(Call call, Exception e) {
				if (mView == null || mCase == null) return;
				mView.showError(mView.getAppContext().getString(R.string.request_error));
				mView.dismissProgress();
			}

			@Override
			public void onResponse(String response) throws JSONException {
				XLog.e(TAG, "+++++++++meeting list response=" + response);
				if (mView == null || mCase == null) return;
				// Progress is dismissed before parsing, so it closes on both the list path and the
				// empty-state path.
				mView.dismissProgress();
				List<SkypeMeetingEntity> list = mCase.doResolve(response);
				if (null != list && list.size() > 0) {
					XLog.e(TAG, "===list=" + list.size());
					List<SkypeMeetingEntity> dealList = mCase.dealData(mView.getAppContext(), list);
					// The adapter is made once and given to the view; later loads reuse it through
					// notify.
					if (adapter == null) {
						adapter = new MeetingListAdapter(mView.getAppContext(), dealList);
						mView.setAdapter(adapter);
					} else {
						adapter.notify(dealList);
					}
				} else {
					mView.showNoMeeting();
				}
			}
		});
	}

	@Override
	public void createInstantMeeting(final ArrayList<String> listEmpNoJoiner,final ArrayList<String> listMailJoiner) {
		mView.showProgress();
		try {
			// The value is read from storage through MFSPHelper under the key "password_aes".
			password = MFSPHelper.getString("password_aes");
		} catch (Exception e) {
			e.printStackTrace();
		}
		com.alibaba.fastjson.JSONObject json = mCase.getJsonObj(mView.getAppContext(),password);
		StringBuilder builder = new StringBuilder(CommConstants.BASE_URL);
		builder.append("/oaim/skype/createConferenceNew");
		HttpManager.postJsonWithToken(builder.toString(), json.toString(), new StringCallback() {
			@Override
			public void onError(Call call, Exception e) {
				XLog.e(TAG, "createInstantMeeting.error");
				if (mView == null || mCase == null) return;
				mView.dismissProgress();
				mView.showError(mView.getAppContext().getString(R.string.meeting_create_error));
			}

			@Override
			public void onResponse(String response) {
				XLog.e(TAG, "createInstantMeeting.response=" + response);
				if (mView == null || mCase == null) return;
				final String meetingUrl = mCase.resolveUrl(response);
				if(!TextUtils.isEmpty(meetingUrl)){
					// Progress stays visible across the chained invitation request and is
					// dismissed in its callbacks.
					addInvitation(listEmpNoJoiner,listMailJoiner,password,meetingUrl);
				}else{
					mView.dismissProgress();
					mView.showError(mView.getAppContext().getString(R.string.meeting_create_error));
				}
			}
		});
	}

	@Override
	public void addInvitation(ArrayList<String> listEmpNoJoiner, ArrayList<String> listMailJoiner, String password, final String meetingUrl) {
		com.alibaba.fastjson.JSONObject json = mCase.getInvitationJsonObj(listEmpNoJoiner,listMailJoiner,password,meetingUrl);
		StringBuilder builder = new StringBuilder(CommConstants.BASE_URL);
		builder.append("/oaim/skype/addInvitationMail");
		HttpManager.postJsonWithToken(builder.toString(), json.toString(), new StringCallback() {
			@Override
			public void onError(Call call, Exception e) {
				XLog.e(TAG, "addInvitation.error");
				if (mView == null || mCase == null) return;
				mView.dismissProgress();
				mView.showError(mView.getAppContext().getString(R.string.meeting_create_error));
			}

			@Override
			public void onResponse(String response) {
				XLog.e(TAG, "addInvitation.response=" + response);
				if (mView == null || mCase == null) return;
				mView.dismissProgress();
				// The meeting opens only when the invitation reply has code "success"; any other
				// reply shows the creation error.
				if(mCase.resolveInvitation(response)){
					mView.toMeeting(meetingUrl);
				}else{
					mView.showError(mView.getAppContext().getString(R.string.meeting_create_error));
				}
			}
		});

	}
}
