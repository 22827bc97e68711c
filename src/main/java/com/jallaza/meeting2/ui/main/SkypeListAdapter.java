/*
 * Turns a flat list of meeting beans into a sectioned RecyclerView list. updateList sorts each
 * bean into an ongoing, not-started or finished bucket, using joiner status, status, type and
 * begin/end times compared with the current clock. It then rebuilds mDatas as a header row
 * followed by that bucket's meeting rows, with the buckets in that order. The view-type and bind
 * methods tell headers (CategoryVo) from meetings (MeetVo) by class. A meeting's join button runs
 * the network check before opening the meeting, while tapping the row opens the detail screen.
 */
package com.jallaza.meeting2.ui.main;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallaza.meeting2.R;
import com.jallaza.meeting2.bean.SkypeItemBean;
import com.jallaza.meeting2.ui.detail.MeetingDetailActivity;
import com.jallaza.meeting2.ui.play.MeetingActivity;
import com.briroza.platform.common.utils.CountlyStatistics;
import com.briroza.platform.common.utils.NetworkStatusListener;
import com.briroza.platform.common.utils.NetworkUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SkypeListAdapter extends RecyclerView.Adapter<SkypeListAdapter.BaseViewHolder> {

    public static final String TAG = "SkypeListAdapter";
    private Activity mContext;
    /**
     * Backing list in display order; it mixes CategoryVo header rows with MeetVo meeting rows and
     * is replaced wholesale by each updateList call.
     */
    private List<BaseVo> mDatas = new ArrayList<>();
    public static final int TYPE_CATEGORY = 0;
    public static final int TYPE_SKYPE = 1;
    public static final int TYPE_EXPAND = 2;

    /**
     * Bucket kinds stored on each MeetVo, separate from the RecyclerView view types above; only
     * TYPE_GOON changes how the time text is formatted.
     */
    private final static int TYPE_GOON = 0;
    private final static int TYPE_NOBEGIN = 1;
    private final static int TYPE_FINISHED = 2;

    /**
     * The ongoing bucket shows only the start clock time (for example 14:05), and the other
     * buckets show month/day plus time.
     */
    private static SimpleDateFormat goonFormat = new SimpleDateFormat("HH:mm");
    private static SimpleDateFormat beginFormat = new SimpleDateFormat("MM/dd HH:mm");
    private SkypePresenter mPresenter;

    public SkypeListAdapter(Activity context, SkypePresenter presenter) {
        this.mContext = context;
        this.mPresenter = presenter;
    }

    /**
     * Buckets are built first and then flattened, so an empty bucket adds neither a header nor
     * rows; an empty input leaves mDatas empty.
     */
    public void updateList(List<SkypeItemBean> data) {

        List<SkypeItemBean> goonMeetingList = new ArrayList<>();
        List<SkypeItemBean> nobeginMeetingList = new ArrayList<>();
        List<SkypeItemBean> finishedMeetingList = new ArrayList<>();

        long timeMillis = System.currentTimeMillis();

        for (SkypeItemBean bean : data) {
            // A joiner status of "1" sends the meeting to finished before any time check.
            if ("1".equals(bean.getJoinerStatus())) {
                finishedMeetingList.add(bean);
            } else {
                // Any status other than "0" also counts as finished.
                if ("0".equals(bean.getStatus())) {
                    long begin = bean.getBeginTime();
                    long end = bean.getEndTime();
                    // Type "0" meetings skip the clock comparison: an end time of 0 means still
                    // ongoing, and any other end time means finished.
                    if ("0".equals(bean.getType())) {
                        if (end == 0) {
                            goonMeetingList.add(bean);
                        } else {
                            finishedMeetingList.add(bean);
                        }
                    } else {
                        // Other types compare against the time captured once above, so all beans
                        // share one reference instant; for example, begin 10:00, end 11:00 and now
                        // 10:30 gives ongoing.
                        if (begin < timeMillis && end > timeMillis) {
                            goonMeetingList.add(bean);
                        } else if (begin > timeMillis) {
                            nobeginMeetingList.add(bean);
                        } else if (end < timeMillis) {
                            finishedMeetingList.add(bean);
                        }
                    }
                } else {
                    finishedMeetingList.add(bean);
                }
            }
        }

        // Cleared only after classification, so the list is rebuilt from scratch rather than
        // merged with earlier data.
        mDatas.clear();

        if (goonMeetingList.size() > 0) {
            CategoryVo goonCategory = new CategoryVo();
            // The resource string is used as a format pattern with the bucket size as its
            // argument, so the header carries the count of meetings that follow.
            goonCategory.setCategory(String.format(mContext.getString(R.string.meeting_goon), goonMeetingList.size()));
            mDatas.add(goonCategory);
            for (SkypeItemBean bean : goonMeetingList) {
                MeetVo goonVo = new MeetVo();
                goonVo.setType(TYPE_GOON);
                goonVo.setData(bean);
                mDatas.add(goonVo);
            }
        }

        if (nobeginMeetingList.size() > 0) {
            CategoryVo nobeginCategory = new CategoryVo();
            nobeginCategory.setCategory(String.format(mContext.getString(R.string.meeting_nobegin), nobeginMeetingList.size()));
            mDatas.add(nobeginCategory);
            for (SkypeItemBean bean : nobeginMeetingList) {
                MeetVo nobeginVo = new MeetVo();
                nobeginVo.setType(TYPE_NOBEGIN);
                nobeginVo.setData(bean);
                mDatas.add(nobeginVo);
            }
        }

        if (finishedMeetingList.size() > 0) {
            CategoryVo finishedCategory = new CategoryVo();
            finishedCategory.setCategory(String.format(mContext.getString(R.string.meeting_finished), finishedMeetingList.size()));
            mDatas.add(finishedCategory);
            for (SkypeItemBean bean : finishedMeetingList) {
                MeetVo finishedVo = new MeetVo();
                finishedVo.setType(TYPE_FINISHED);
                finishedVo.setData(bean);
                mDatas.add(finishedVo);
            }
        }

        // A full refresh is signalled because headers and rows may have shifted anywhere in the
        // list.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Row kind is decided by the object's class, so onCreateViewHolder and onBindViewHolder
        // must agree with this check for the casts below to hold.
        if (mDatas.get(position) instanceof CategoryVo) {
            return TYPE_CATEGORY;
        } else {
            return TYPE_SKYPE;
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_CATEGORY) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_skype_category, parent, false);
            return new CategoryViewHolder(view);
        }
        else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_skype_meeting, parent, false);
            return new SkypeViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        BaseVo mData = mDatas.get(position);
        if (mData instanceof CategoryVo) {
            CategoryViewHolder categoryViewHolder = (CategoryViewHolder) holder;
            categoryViewHolder.category.setText(((CategoryVo) mData).getCategory());
        }
        else {
            SkypeViewHolder viewHolder = (SkypeViewHolder) holder;
            MeetVo meetVo = (MeetVo) mData;
            // The meeting type is read here so the row click listener below can capture it.
            String type = meetVo.getData().getType();
            viewHolder.title.setText(meetVo.getData().getTitle());
            // Ongoing meetings put the clock time into the meet_begin_date pattern; other buckets
            // show the raw month/day time text with no pattern.
            viewHolder.time.setText(meetVo.getType() == TYPE_GOON ? String.format(mContext.getString(R.string.meet_begin_date), goonFormat.format(new Date(meetVo.getData().getBeginTime())))
                    : beginFormat.format(new Date(meetVo.getData().getBeginTime())));

            // Listeners are set again on every bind, so a recycled holder always acts on the
            // meeting currently bound to it.
            viewHolder.tvJoin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CountlyStatistics.onCountEvent("meeting_skype_join");
                    checkNetwork(meetVo);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            viewHolder.meetingParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rows of type "0" open no detail screen; only the click tracking below runs
                    // for them.
                    if(!"0".equals(type)) {
                        String uniqueId = meetVo.getData().getUniqueId();
                        MeetingDetailActivity.start(mContext, uniqueId, true);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);

                }
            });
        }
    }

    /**
     * NetworkUtil is given the not-wifi message; the meeting opens only when its listener reports
     * goOn, and cancel does nothing.
     */
    public void checkNetwork(MeetVo vo){
        NetworkUtil.checkNetwork(mContext, mContext.getString(R.string.network_not_wifi), new NetworkStatusListener() {
            @Override
            public void goOn() {
                toMeeting(vo);
            }
            @Override
            public void cancel() {

            }
        });
    }

    /**
     * Opens nothing when the bean is null or has an empty skype meet id.
     */
    private void toMeeting(MeetVo vo){
        SkypeItemBean skype = vo.getData();
        if (skype != null) {
            String skypeMeetId = skype.getSkypeMeetId();
            if (!TextUtils.isEmpty(skypeMeetId)) {
                MeetingActivity.startActivity(mContext, skypeMeetId);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }


    public class BaseViewHolder extends RecyclerView.ViewHolder {

        public BaseViewHolder(View itemView) {
            super(itemView);
        }
    }

    private class SkypeViewHolder extends BaseViewHolder {

        TextView title;
        TextView time;
        View join;
        TextView tvJoin;
        RelativeLayout meetingParent;

        public SkypeViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            time = itemView.findViewById(R.id.time);
            join = itemView.findViewById(R.id.join);
            tvJoin = itemView.findViewById(R.id.tv_join);
            meetingParent = itemView.findViewById(R.id.meeting_parent);
        }
    }

    private class CategoryViewHolder extends BaseViewHolder {

        TextView category;

        public CategoryViewHolder(View view) {
            super(view);
            category = view.findViewById(R.id.category);
        }
    }

    //数据类型
    private class BaseVo {
    }

    /**
     * Meeting row: the bean plus its bucket kind as set in updateList.
     */
    private class MeetVo extends BaseVo {
        SkypeItemBean data;
        int type;

        public SkypeItemBean getData() {
            return data;
        }

        public void setData(SkypeItemBean data) {
            this.data = data;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    /**
     * Header row holding the already formatted section title.
     */
    private class CategoryVo extends BaseVo {
        String category;

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }
    }

    private class ExpandViewHolder extends BaseViewHolder {

        public ExpandViewHolder(View itemView) {
            super(itemView);
        }
    }
}
