/*
 * Feeds an AdapterView with one row per required attendee, showing the name and, when the
 * constructor flag allows, a localized reply status. Rows are recycled through the view-holder
 * pattern: a row is inflated only when no convertView is offered, and its holder is stored as the
 * view tag so later binds skip findViewById.
 */
package com.jallaza.meeting2.ui.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jallaza.meeting2.R;
import com.jallaza.meeting2.bean.MeetingDetailBean;

import java.util.List;

public class AttendeesAdapter extends BaseAdapter {
	private final Context mContext;
	private final List<MeetingDetailBean.RequiredAttendeesListBean> mDatas;
	/**
	 * Decides only whether the status TextView is visible; the status text is computed either way.
	 */
	private boolean isStatuShow;

	public AttendeesAdapter(Context mContext,List<MeetingDetailBean.RequiredAttendeesListBean> mDatas,boolean isStatuShow) {
		this.mContext = mContext;
		this.mDatas = mDatas;
		this.isStatuShow = isStatuShow;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so no position is requested from it.
		return mDatas == null ? 0 :mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow list order rather than attendee identity.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.attendees_list_item, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		MeetingDetailBean.RequiredAttendeesListBean data = mDatas.get(position);
		holder.tvInviter.setText(data.getName());
		// Both branches set visibility because a recycled row may keep the setting from its
		// previous bind.
		if(isStatuShow){
			holder.tvStatus.setVisibility(View.VISIBLE);
		}else{
			holder.tvStatus.setVisibility(View.GONE);
		}

		// Matching is case-sensitive, and any other value, null included, shows as no response.
		switch (data.getStatue() == null ? "" : data.getStatue()){
            case "Accept":
				holder.tvStatus.setText(mContext.getString(R.string.accepted));
                break;
			case "Tentative":
				holder.tvStatus.setText(mContext.getString(R.string.undetermined));
				break;
            case "Decline":
                holder.tvStatus.setText(mContext.getString(R.string.declined));
                break;
			default:
				holder.tvStatus.setText(mContext.getString(R.string.no_response));
				break;
		}

		return convertView;
	}

	/**
	 * Caches the row's two TextViews once per inflated row.
	 */
	class ViewHolder {
		private final TextView tvInviter;
		private final TextView tvStatus;

		public ViewHolder(View view) {
			this.tvInviter = view.findViewById(R.id.tv_inviter);
			this.tvStatus  = view.findViewById(R.id.tv_status);
		}
	}
}
