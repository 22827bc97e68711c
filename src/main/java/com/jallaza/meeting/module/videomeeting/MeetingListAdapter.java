/*
 * Shows a meeting list in a RecyclerView from a flat list of SkypeMeetingEntity, where header
 * entries become section titles with a count and the other entries become meeting rows. Each row
 * shows a subject, a time range and a join button whose visibility depends on status, joiner
 * status and type. Tapping an instant meeting or the join button checks through SfbManager that no
 * meeting is already running, then runs a network check before launching MeetingActivity. Tapping
 * any other type opens MeetingListDetailActivity. The presenter swaps in new data through notify.
 */
package com.jallaza.meeting.module.videomeeting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jallaza.meeting.R;
import com.jallaza.meeting.gmeeting.sfb.SfbManager;
import com.jallaza.meeting.gmeeting.ui.MeetingActivity;
import com.jallaza.meeting.module.meetingdetail.MeetingListDetailActivity;
import com.briroza.platform.common.utils.NetworkStatusListener;
import com.briroza.platform.common.utils.NetworkUtil;
import com.briroza.platform.framework.utils.XLog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MeetingListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private static final String TAG = "MeetingListAdapter";
	private Context mContext;
	private List<SkypeMeetingEntity> mList;
	private Activity activity;
	/**
	 * String codes matched against entity fields: JOINED against getJoinerStatus, NORMAL against
	 * getType, CANCEL and END against getStatus, ALL_DAY against getIsAllDay.
	 */
	private final String JOINED = "1";
	private final String NORMAL = "0";
	private final String CANCEL = "1";
	private final String END = "2";
	private final String INSTANT = "0";
	private final String RESERVATION = "1";
	private final String ALL_DAY = "1";
	private SimpleDateFormat format = new SimpleDateFormat("HH:mm");
	/**
	 * View type for header rows, kept apart from the default 0 that super.getItemViewType returns
	 * for meeting rows.
	 */
	private final int HEADER_TYPE = 77;
	/**
	 * A title equal to the literal text "null" gets the default title, the same as an empty one.
	 */
	private String NULL = "null";

	/**
	 * The context is cast to Activity, so it must be one or a ClassCastException is thrown; the
	 * activity starts screens and runs the network check.
	 */
	public MeetingListAdapter(Context context, List<SkypeMeetingEntity> list) {
		this.activity = (Activity) context;
		this.mList = list;
		this.mContext = context;
	}

	@Override
	public int getItemViewType(int position) {
		if (mList.get(position).isHeader()) {
			return HEADER_TYPE;
		}
		return super.getItemViewType(position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if (viewType == HEADER_TYPE) {
			return new HeadHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.meeting_list_header_item, null));
		}
		return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.meeting_list_item, null));
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		SkypeMeetingEntity entity = mList.get(position);
		if (holder instanceof HeadHolder) {
			int count = entity.getChildCount();
			// The header reads as the tip followed by the count in parentheses, so a tip "Ongoing"
			// with 3 children gives "Ongoing(3)".
			StringBuilder builder = new StringBuilder(entity.getHeaderTip()).append("(").append(count).append(")");
			String header = builder.toString();
			((HeadHolder) holder).tvHeader.setText(header);
		} else if (holder instanceof MyViewHolder) {
			long beginTime = entity.getBeginTime();
			long endTime = entity.getEndTime();
			// Times are formatted as 24-hour HH:mm in the device's default time zone.
			final String beginTimeStr = format.format(new Date(beginTime));
			final String uniqueId = entity.getUniqueId();
			final String adCode = entity.getMasterAdCode();
			String title = entity.getTitle();
			if (NULL.equals(title) || TextUtils.isEmpty(title)) {
				((MyViewHolder) holder).tvSubject.setText(mContext.getResources().getString(R.string.meeting_list_title));
			} else {
				((MyViewHolder) holder).tvSubject.setText(title);
			}
			final String type = entity.getType();
			if (ALL_DAY.equals(entity.getIsAllDay())) {
				((MyViewHolder) holder).tvTime.setText(mContext.getResources().getString(R.string.meeting_all_day));
			} else {
				String endTimeStr;
				if (NORMAL.equals(type)) {
					// 即时会议，若结束时间为0，不显示
					if (0 == endTime) {
						endTimeStr = "";
					} else {
						endTimeStr = format.format(new Date(endTime));
					}
				} else {
					endTimeStr = format.format(new Date(endTime));
				}
				StringBuilder stringBuilder = new StringBuilder(beginTimeStr).append(" - ").append(endTimeStr);
				((MyViewHolder) holder).tvTime.setText(stringBuilder.toString());
			}
			String status = entity.getStatus();
			// Join is hidden for cancelled or ended meetings and for meetings already joined.
			// Otherwise an instant meeting always shows it, and any other type defers to
			// MeetingStatusHelper.showJoin with its begin and end times.
			if (CANCEL.equals(status) || END.equals(status)) {
				((MyViewHolder) holder).tvJoin.setVisibility(View.GONE);
			} else {
				String joinerStatus = entity.getJoinerStatus();
				if (JOINED.equals(joinerStatus)) {
					((MyViewHolder) holder).tvJoin.setVisibility(View.GONE);
				} else {
					if (NORMAL.equals(type)) {
						((MyViewHolder) holder).tvJoin.setVisibility(View.VISIBLE);
					} else {
						boolean isShow = MeetingStatusHelper.showJoin(beginTime, endTime);
						if (isShow) {
							((MyViewHolder) holder).tvJoin.setVisibility(View.VISIBLE);
						} else {
							((MyViewHolder) holder).tvJoin.setVisibility(View.GONE);
						}
					}
				}
			}
			((MyViewHolder) holder).layoutParent.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (NORMAL.equals(type)) {
						// 即时会议
						boolean isMeeting = SfbManager.getInstance().isMeeting();
						if (isMeeting) {
							Toast.makeText(mContext, R.string.meeting_exist_tip, Toast.LENGTH_SHORT).show();
						} else {
							String url = entity.getUrl();
							String meetingType = entity.getType();
							// In this branch the type is "0", so Integer.valueOf passes the
							// meeting type on as 0.
							checkNetWork(adCode, url, Integer.valueOf(meetingType), uniqueId);
						}
					} else {
						// 预约会议，跳转到预约会议详情
						Intent intent = new Intent(activity, MeetingListDetailActivity.class);
						intent.putExtra("uniqueId", uniqueId);
						activity.startActivity(intent);
					}
				}
			});
			((MyViewHolder) holder).tvJoin.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					XLog.e(TAG, "===entity.toString()=" + entity.toString());
					boolean isMeeting = SfbManager.getInstance().isMeeting();
					if (isMeeting) {
						Toast.makeText(mContext, R.string.meeting_exist_tip, Toast.LENGTH_SHORT).show();
					} else {
						String url = entity.getUrl();
						String type = entity.getType();
						checkNetWork(adCode, url, Integer.valueOf(type), uniqueId);
					}
				}
			});
		}
	}

	@Override
	public int getItemCount() {
		return mList.size();
	}

	private static class MyViewHolder extends RecyclerView.ViewHolder {
		LinearLayout layoutParent;
		TextView tvJoin;
		TextView tvSubject;
		TextView tvTime;

		private MyViewHolder(View itemView) {
			super(itemView);
			layoutParent = (LinearLayout) itemView.findViewById(R.id.layout_parent);
			tvSubject = (TextView) itemView.findViewById(R.id.tv_subject);
			tvJoin = (TextView) itemView.findViewById(R.id.tv_join);
			tvTime = (TextView) itemView.findViewById(R.id.tv_time);
		}
	}

	private static class HeadHolder extends RecyclerView.ViewHolder {
		TextView tvHeader;

		private HeadHolder(View itemView) {
			super(itemView);
			tvHeader = (TextView) itemView.findViewById(R.id.tv_header);
		}
	}

	/**
	 * Runs NetworkUtil.checkNetwork with the R.string.network_not_wifi message. Only goOn launches
	 * the meeting through MeetingActivity.startNoInMeeting; cancel does nothing, and available
	 * only shows a toast.
	 */
	private void checkNetWork(final String fromAddress, final String meetingUrl, final int type, final String uniqueId) {
		NetworkUtil.checkNetwork(activity, mContext.getString(R.string.network_not_wifi), new NetworkStatusListener() {

			@Override
			public void goOn() {
				MeetingActivity.startNoInMeeting(activity, fromAddress, meetingUrl, type, uniqueId, 77);
			}

			@Override
			public void cancel() {

			}

			@Override
			public void available() {
				Toast.makeText(activity, R.string.network_available, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Keeps the given list itself, not a copy, and redraws every row; any section headers must
	 * already be in it, as MeetingListCase.dealData builds them.
	 */
	public void notify(List<SkypeMeetingEntity> mList) {
		this.mList = mList;
		notifyDataSetChanged();
	}
}
