/*
 * Shows the meeting roster in a RecyclerView with four row kinds chosen from each item's own type
 * code: the local user, section titles, online participants and offline participants.
 * onCreateViewHolder builds the matching holder subclass. Binding is then delegated to that
 * holder's own onBindViewHolder, which receives the whole list and the position. The click
 * listener reaches holders only when they are created.
 */
package com.jallaza.meeting.contacts.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jallaza.meeting.R;
import com.jallaza.meeting.vo.RostersListItemVO;

import java.util.List;

public class MeetingRosterAdapter extends RecyclerView.Adapter<BaseRosterViewHolder> {

    private final String TAG = "MeetingRosterAdapter";
    private Context mContext;
    private final boolean isCreator;
    private List<RostersListItemVO> mDatas = null;
    public static final int SELF_TYPE = 0;
    public static final int TITLE_TYPE = 1;
    public static final int ONLINE_TYPE = 2;
    public static final int OFFLINE_TYPE = 3;

    public MeetingRosterAdapter(boolean isCreator, List<RostersListItemVO> datas, Context context) {
        mContext = context;
        this.isCreator = isCreator;
        mDatas = datas;
    }

    /**
     * The item's stored type is used unchanged as the view type, so it must be one of the four
     * constants above.
     */
    @Override
    public int getItemViewType(int position) {
        return mDatas.get(position).getType();
    }

    @Override
    public BaseRosterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseRosterViewHolder baseRosterViewHolder = null;
        View view;
        // A type outside the four constants leaves the holder null. Title rows are built without a
        // click listener.
        switch (viewType) {
            case SELF_TYPE:
                view = LayoutInflater.from(mContext).inflate(R.layout.roster_list_item, parent, false);
                baseRosterViewHolder = new SelfRosterViewHolder(mContext, view, listener);
                break;
            case TITLE_TYPE:
                view = LayoutInflater.from(mContext).inflate(R.layout.roster_list_type_item, parent, false);
                baseRosterViewHolder = new RosterListTypeVh(mContext, view);
                break;
            case ONLINE_TYPE:
                view = LayoutInflater.from(mContext).inflate(R.layout.roster_list_item, parent, false);
                baseRosterViewHolder = new OnlineRosterViewHolder(mContext, view, listener);
                break;
            case OFFLINE_TYPE:
                view = LayoutInflater.from(mContext).inflate(R.layout.offline_roster_item, parent, false);
                baseRosterViewHolder = new OfflineRosterViewHolder(mContext, view, listener);
                break;
        }
        return baseRosterViewHolder;
    }

    @Override
    public void onBindViewHolder(final BaseRosterViewHolder holder, final int position) {
        holder.onBindViewHolder(mDatas, position);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * setOnItemClickListener must be called before the first holders are created. Holders keep the
     * listener they were constructed with, so holders built earlier keep null or the old listener.
     */
    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener clickListener) {
        listener = clickListener;
    }

    public interface OnItemClickListener {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }
}
