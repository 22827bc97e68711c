/*
 * Binds a vote message to its chat bubble. bindTo reads a VoteInfoBean from the message, fills the
 * title, image and at most two options, and stores the detail URL. It then attaches the long-press
 * menu and click handling to the bubble. A tap on the bubble or on any option row goes through
 * goToVoteInfo, which adds the logged-in user's name and converted id to the URL and asks the
 * presenter to open it. Menu choices from the bubble and from every option row arrive in
 * onItemSelected. mDetailUrl and mContent are written in bindTo and read later by these handlers.
 */
package com.jallaza.im.ui.chatting.adapter.viewholders;

import android.annotation.SuppressLint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallaza.im.R;
import com.jallaza.im.common.utils.UserTypeUtil;
import com.jallaza.im.data.persistence.Message;
import com.jallaza.im.ui.chatting.adapter.MessagesAdapter;
import com.jallaza.im.ui.chatting.adapter.menu.ChatItemMenu;
import com.jallaza.im.ui.chatting.entities.javabean.VoteInfoBean;
import com.briroza.platform.common.helper.CommonHelper;
import com.briroza.platform.common.module.user.entities.UserInfo;
import com.briroza.platform.common.utils.UrlUtil;
import com.briroza.platform.framework.helper.MFImageHelper;
import com.briroza.platform.framework.utils.XLog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseVoteItemHolder extends BaseChattingItemHolder {
    private static final String TAG = "BaseVoteItemHolder";
    /**
     * Detail page address of the last bound vote. It is reset to null when a message has no vote
     * data, and goToVoteInfo then does nothing.
     */
    private String mDetailUrl;
    /**
     * Root view of the bubble. It is looked up in bindTo only when vote data exists, and it must
     * be set before initLongClick runs, because initLongClick attaches the menu and the click
     * listener to it.
     */
    private View mContent;

    public BaseVoteItemHolder(MessagesAdapter adapter, View itemView) {
        super(adapter, itemView);

    }

    @Override
    public void bindTo(Message message) {
        // Stored first because VoteInfoBean.fromMessage, the menu handlers and resend all read the
        // field, not the parameter.
        mMessageData = message;

        // A missing bean or missing data clears the title, image, options and detail URL and
        // returns, so no click handler or time line is set.
        VoteInfoBean voteInfoBean = VoteInfoBean.fromMessage(mMessageData);
        if (voteInfoBean == null || voteInfoBean.getData() == null) {
            mDetailUrl = null;
            setTitle(null);
            setImage(null);
            initRecyclerView(null);
            return;
        }
        setTitle(voteInfoBean.getData().getTitle());
        setImage(voteInfoBean.getData().getImageUrl());
        initRecyclerView(voteInfoBean.getData().getOptionList());
        mDetailUrl = voteInfoBean.getData().getDetailUrl();
        // Looked up before initLongClick, which needs a non-null mContent.
        mContent = itemView.findViewById(R.id.vote_root);
        initLongClick();
        showTimeLine();
        showMultiple();
        showUnReadLine(mMessageData.isUnReadLine(), mMessageData.isShowTime(), R.id.chatting_un_read_line, R.id.chatting_un_read_line_text);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initRecyclerView(List<String> data) {
        // A null or empty option list detaches any previous adapter and returns.
        if (data == null || data.size() <= 0) {
            RecyclerView emptyList = itemView.findViewById(R.id.vote_option_list);
            emptyList.setAdapter(null);
            return;
        }
        // only the first two options are shown in the chat bubble
        if (data.size() > 2) {
            // Example: with four options, subList(0, 2) keeps the options at indexes 0 and 1.
            data = data.subList(0, 2);
        }
        RecyclerView recyclerView = itemView.findViewById(R.id.vote_option_list);
        // A new layout manager and adapter are created on every bind, replacing whatever this
        // recycled holder showed before.
        recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.VERTICAL, false));
        VoteAdapter adapter = new VoteAdapter(data);
        // Tapping an option row opens the same detail page as tapping the bubble.
        adapter.setOnItemClickListener((adapter1, view, position) -> goToVoteInfo());
        recyclerView.setAdapter(adapter);
    }

    @SuppressLint("ClickableViewAccessibility")
    protected void initLongClick() {
        List<Integer> menu = new ArrayList<>(initSubcribeHideMenu());

        // The menu reports the chosen key as an integer, which onItemSelected dispatches. The
        // adapter's isHidesOption flag is passed through unchanged.
        ChatItemMenu.showPopMenu(mContent, mMessageData, menu, mMessagesAdapter.isHidesOption()
                , integer -> onItemSelected(integer));

        // Attached on each bind, replacing the listener from the previously bound message. The tap
        // is also reported to the analytics click tracker.
        mContent.setOnClickListener(view -> {
            // 点击打开投票详情界面里
            goToVoteInfo();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    /**
     * Each key except resend first records a statistics event and then performs its action. An
     * unknown key is only logged, so nothing changes.
     */
    private void onItemSelected(int key) {
        switch (key) {
            case ChatItemMenu.MENU_DELETE://删除
                baiduStatisDelete();
                deleteItem();
                break;
            case ChatItemMenu.MENU_REVOKE://撤回
                baiduStatisRecall();
                revoke();
                break;
            case ChatItemMenu.MENU_FORWARD://转发
                baiduStatisForward();
                forward();
                break;
            case ChatItemMenu.MENU_REPLY://回复
                baiduStatisAnswer();
                reply();
                break;
            case ChatItemMenu.MENU_RESEND://重发
                resend();
                break;
            default:
                XLog.e(TAG, "未知的菜单");
                break;
        }
    }

    /**
     * Resending goes through the presenter's vote-specific path, using the message stored by
     * bindTo.
     */
    private void resend() {
        mMessagesAdapter.getChattingPresenter().resendVoteMessage(mMessageData);
    }

    /**
     * With no stored URL nothing happens. Otherwise two query parameters are added to the URL.
     * senderName is the login display name. sender is the employee id passed through
     * UserTypeUtil.toImId with type 1.
     */
    private void goToVoteInfo() {
        if (!TextUtils.isEmpty(mDetailUrl)) {
            UserInfo userInfo = CommonHelper.getLoginConfig().getmUserInfo();
            String senderNo = userInfo.getEmpId();
            String senderName = userInfo.getDisplayName();
            String url = UrlUtil.addQueryParameter(mDetailUrl, "senderName", senderName);
            url = UrlUtil.addQueryParameter(url, "sender", UserTypeUtil.toImId(senderNo, 1));
            // The result of addQueryParameter is checked again, so an empty URL is never handed to
            // openURLWithTokenAndShare.
            if (!TextUtils.isEmpty(url)) {
                mMessagesAdapter.getChattingPresenter().openURLWithTokenAndShare(itemView.getContext(), url);
            }
        }
    }

    /**
     * A null or empty title hides the TextView with GONE, so it takes no space, instead of showing
     * blank text.
     */
    private void setTitle(String content) {
        TextView messageTV = itemView.findViewById(R.id.vote_title);
        if (TextUtils.isEmpty(content)) {
            messageTV.setVisibility(View.GONE);
        } else {
            messageTV.setVisibility(View.VISIBLE);
            messageTV.setText(content);
        }
    }


    /**
     * Follows the same rule as setTitle: an empty URL hides the icon. Otherwise the icon is shown
     * and loaded through MFImageHelper, together with R.drawable.link_icon.
     */
    private void setImage(String imageUrl) {
        ImageView imageView = itemView.findViewById(R.id.vote_icon);
        if (TextUtils.isEmpty(imageUrl)) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            MFImageHelper.setImageView(imageUrl, imageView, R.drawable.link_icon);
        }
    }

    @Override
    public void clear() {

    }

    /**
     * Adapter for the option rows. Each row shows one option string and carries the same pop-up
     * menu as the bubble, so a long press on an option works like one on the bubble.
     */
    private class VoteAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        VoteAdapter(List<String> data) {
            super(R.layout.group_vote_option_list_item, data);
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        protected void convert(BaseViewHolder baseViewHolder, String s) {
            baseViewHolder.setText(R.id.group_vote_option_content, s);

            LinearLayout linearLayout = baseViewHolder.getView(R.id.group_vote_option_list_item);

            // Unlike initLongClick, this passes the list from initSubcribeHideMenu directly rather
            // than a copy.
            List<Integer> menu = initSubcribeHideMenu();
            ChatItemMenu.showPopMenu(linearLayout, mMessageData, menu, mMessagesAdapter.isHidesOption()
                    , integer -> onItemSelected(integer));

        }
    }
}
