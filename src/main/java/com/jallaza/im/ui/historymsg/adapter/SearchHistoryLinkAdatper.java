/*
 * Shows shared-link messages grouped under month headers, taken from a flat SearchResult list in
 * which each item's type picks the row kind: 1 for a header that carries its title text, 2 for a
 * link message. Link rows show the sender's avatar and name, the time, and the address, title and
 * picture that UrlShareInfoBean.fromMessage reads from the message. Tapping a link row passes its
 * address to the OnItemClickListener and then to the analytics click tracker. setData copies the
 * list and refreshes all rows.
 */
package com.jallaza.im.ui.historymsg.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallaza.im.R;
import com.jallaza.im.common.utils.TimeUtil;
import com.jallaza.im.data.persistence.Message;
import com.jallaza.im.ui.chatting.entities.javabean.UrlShareInfoBean;
import com.jallaza.im.ui.search.bean.SearchResult;
import com.briroza.platform.common.module.user.entities.UserInfo;
import com.briroza.platform.framework.helper.MFImageHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryLinkAdatper extends RecyclerView.Adapter<SearchHistoryLinkAdatper.VH>{
    private List<SearchResult> mData;
    private Context mContext;
    private OnItemClickListener listener;

    public SearchHistoryLinkAdatper(Context context) {
        this.mContext = context;
    }

    /**
     * Copies into the adapter's own list, so the caller's list can change without affecting what
     * is shown; results must be non-null.
     */
    public void setData(List<SearchResult> results) {
        if(mData == null) {
            mData = new ArrayList<>();
        }
        mData.clear();
        mData.addAll(results);
        notifyDataSetChanged();
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        // 1: month title row, 2: link row
        if(viewType == 1) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_history_link_date_layout,parent, false);
        } else if(viewType == 2) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_history_link_layout,parent,false);
        }
        // Only types 1 and 2 inflate a layout.
        return view == null ? null : new VH(view);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        SearchResult result = mData.get(position);
        // getItemViewType reads the same item's type, so a header item always binds into a holder
        // created from the header layout.
        if(getItemViewType(position) == 1) {
            holder.mTvDate.setText(result.getMessageTitle());
        } else if(getItemViewType(position) == 2) {
            // Link rows need a message bean. When it has no UserInfo, the name falls back to the
            // unknown-user string and the avatar to the default drawable.
            UserInfo userInfo = result.getMessageBean().getUserInfo();
            String icon = "";
            String nameStr = mContext.getString(R.string.im_unknown_user);
            String updateDate="";
            if (userInfo != null) {
                icon = userInfo.getAvatar();
                nameStr = userInfo.getDisplayName();
                updateDate = userInfo.getUpdateDate();
            }
            holder.mTvName.setText(nameStr);
            MFImageHelper.setAvatar(icon, holder.mIvHead, R.drawable.default_avatar,updateDate);

            Message message = result.getMessageBean().getMessage();
            holder.mTvTime.setText(TimeUtil.formatConversationTime(mContext, message.getCreateTime()));
            UrlShareInfoBean urlInfo = UrlShareInfoBean.fromMessage(message);
            // Link text, icon and the click handler come from the share info when the message
            // yields it with data, and are cleared otherwise.
            if(urlInfo != null && urlInfo.getData() != null) {
                String url = urlInfo.getData().getAddressUrl();
                String imgUrl = urlInfo.getData().getPictureUrl();
                holder.mTvLinkAddr.setText(url);
                holder.mTvLinkTitle.setText(urlInfo.getData().getTitle());
                MFImageHelper.setImageView(imgUrl, holder.mIvUrlIcon,R.drawable.link_icon);
                // url is captured on each bind, so a tap reports the address this row was last
                // bound with.
                holder.itemView.setOnClickListener(view -> {
                    if(listener != null) {
                        listener.onItemClick(url);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                });
            } else {
                // Holders are recycled, so without this clearing a row with no share data would
                // show the previous link and open it on tap.
                holder.mTvLinkAddr.setText("");
                holder.mTvLinkTitle.setText("");
                holder.mIvUrlIcon.setImageResource(R.drawable.link_icon);
                holder.itemView.setOnClickListener(null);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Header and link rows are told apart only by this value on each SearchResult.
        return mData.get(position).getItemType();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
    public interface OnItemClickListener{
        void onItemClick(String url);
    }

    /**
     * One holder type serves both layouts, and findViewById gives null for ids the inflated layout
     * lacks; header rows use only mTvDate, and link rows use the other fields.
     */
    static class VH extends RecyclerView.ViewHolder {
        private TextView mTvDate;
        private TextView mTvName;
        private ImageView mIvHead;
        private TextView mTvTime;
        private TextView mTvLinkAddr;
        private TextView mTvLinkTitle;
        private ImageView mIvUrlIcon;

        public VH(View itemView) {
            super(itemView);
            mTvDate = itemView.findViewById(R.id.tv_date_history_link);
            mIvHead = itemView.findViewById(R.id.iv_head_search_link);
            mTvName = itemView.findViewById(R.id.tv_name_search_link);
            mIvUrlIcon = itemView.findViewById(R.id.iv_link_icon_search_link);
            mTvTime = itemView.findViewById(R.id.tv_time_search_link);
            mTvLinkAddr = itemView.findViewById(R.id.tv_link_addr_search_link);
            mTvLinkTitle = itemView.findViewById(R.id.tv_link_title_search_link);
        }
    }
}
