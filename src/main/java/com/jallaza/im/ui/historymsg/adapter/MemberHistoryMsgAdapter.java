/*
 * Shows one member's message search results as rows with the sender's avatar, name, formatted time
 * and content. The owner calls setKeyWord and setData, and setData copies the given SearchResult
 * list into the adapter's own list and refreshes every row. onBindViewHolder then reads each
 * result's P2PGroupMessageBean for its Message and UserInfo. Text messages show their body,
 * highlighted around the keyword when one is set, and other message types show a snippet from
 * MessageUtil. A tap reports the row's position and result to the registered listener and then to
 * the analytics click tracker.
 */
package com.jallaza.im.ui.historymsg.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallaza.im.R;
import com.jallaza.im.common.Contants;
import com.jallaza.im.common.utils.MessageUtil;
import com.jallaza.im.common.utils.TimeUtil;
import com.jallaza.im.data.persistence.Message;
import com.jallaza.im.ui.group.bean.P2PGroupMessageBean;
import com.jallaza.im.ui.historymsg.SearchHistoryMainActivity;
import com.jallaza.im.ui.search.bean.SearchResult;
import com.briroza.platform.common.module.user.entities.UserInfo;
import com.briroza.platform.common.utils.DrawableUtil;
import com.briroza.platform.framework.helper.MFImageHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class MemberHistoryMsgAdapter extends RecyclerView.Adapter<MemberHistoryMsgAdapter.VH>{
    /**
     * Owned by the adapter and filled only through setData, so it stays null until the first call
     * and getItemCount reports 0 until then.
     */
    private List<SearchResult> messages;
    private Context mContext;

    @Override
    public MemberHistoryMsgAdapter.VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_history_msg_layout,parent,false);
        return new VH(view);
    }

    /**
     * Read on each bind, but setKeyWord does not notify, so a new keyword only appears on rows
     * bound after it, for example after the next setData.
     */
    private String keyWord;
    public void setKeyWord(String word) {
        this.keyWord = word;
    }

    /**
     * Clears and refills the adapter's own list instead of keeping the caller's list, so later
     * changes to beans are not shown until setData runs again; beans must be non-null for addAll.
     */
    public void setData(List<SearchResult> beans) {
        if (this.messages == null) {
            messages = new ArrayList<>();
        }
        this.messages.clear();
        this.messages.addAll(beans);
        notifyDataSetChanged();
    }

    public MemberHistoryMsgAdapter(Context context) {
        this.mContext = context;
    }

    private OnItemClickListener itemClickListener;
    public interface  OnItemClickListener {
        void onItemClick(int position,SearchResult info);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        SearchResult result = messages.get(position);
        P2PGroupMessageBean bean = result.getMessageBean();
        // A result without a message bean binds nothing.
        if (bean != null) {
            Message message = bean.getMessage();
            holder.mTvTime.setText(TimeUtil.formatConversationTime(mContext, message.getCreateTime()));
            if (message.getMsgType() == Contants.MSG_TYPE_TXT) {
                if(TextUtils.isEmpty(keyWord)) {
                    holder.mTvContent.setText(message.getBody());
                } else {
                    holder.mTvContent.setText(SearchHistoryMainActivity.getSpannableStringBuilder(message.getBody(),keyWord));
                }
            } else {
                String snippet = MessageUtil.getSnippetString(mContext, message.getMsgType(), message.getBoxType(), message.getSender(), message.getBody(), message.getCustomerData());
                if (!TextUtils.isEmpty(snippet)) {
                    holder.mTvContent.setText(snippet);
                } else {
                    // A null or empty snippet sets an empty string, so a recycled row does not
                    // keep an earlier message's text.
                    holder.mTvContent.setText("");
                }
            }
            String localPhone;
            String icon;
            String name;
            String gender = "";
            String updateDate = "";
            UserInfo user = bean.getUserInfo();
            // The name falls back to the unknown-user string when the bean has no UserInfo; icon,
            // gender and update date then stay empty, and the avatar helper gets the default icon
            // for an empty gender.
            localPhone = mContext.getResources().getString(R.string.im_unknown_user);
            icon = "";
            if (user != null) {
                icon = bean.getUserInfo().getAvatar();
                name = user.getDisplayName();
                gender = user.getGender();
                updateDate = user.getUpdateDate();
            } else {
                name = localPhone;
            }
            holder.mTvName.setText(name);
            MFImageHelper.setAvatar(icon, holder.ivHead, DrawableUtil.getDefaultIcon(gender),updateDate);
            // The listener field is read when the tap happens, so a listener set after binding
            // still receives it; position is the value captured at bind time.
            holder.itemView.setOnClickListener(view -> {
                if(itemClickListener != null) {
                    itemClickListener.onItemClick(position,result);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });
        }
    }

    @Override
    public int getItemCount() {
        return messages == null ? 0 : messages.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Looks up the four views once per inflated row, so binding only has to set their content.
     */
    static class VH extends RecyclerView.ViewHolder {
        TextView mTvName, mTvTime, mTvContent;
        ImageView ivHead;

        public VH(View itemView) {
            super(itemView);
            mTvName = itemView.findViewById(R.id.tv_name_history_msg);
            mTvTime = itemView.findViewById(R.id.tv_time_history_msg);
            mTvContent = itemView.findViewById(R.id.tv_content_history_msg);
            ivHead = itemView.findViewById(R.id.iv_head_history_msg);
        }
    }
}
