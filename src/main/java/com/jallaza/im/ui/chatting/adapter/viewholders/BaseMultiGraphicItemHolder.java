/*
 * Renders a multi-article chat message as a vertical list inside the bubble: one major row for the
 * top article, then one secondary row for each nested article. bindTo parses the message into a
 * MultiGraphicInfoBean. initData flattens the data bean and its nested list into MultiData rows,
 * and initRecyclerView attaches a fresh MultiAdapter to the item's RecyclerView. The adapter's
 * convert draws each row with its own cover and title and gives each row its own long-press menu.
 * That menu's forward action rebuilds a single-article message from the row's bean. Tapping a row
 * opens its article URL, with sharing when the row's share flag is set.
 */
package com.jallaza.im.ui.chatting.adapter.viewholders;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jallaza.im.R;
import com.jallaza.im.common.utils.SendMessageUtil;
import com.jallaza.im.data.persistence.Message;
import com.jallaza.im.ui.chatting.adapter.MessagesAdapter;
import com.jallaza.im.ui.chatting.adapter.menu.ChatItemMenu;
import com.jallaza.im.ui.chatting.entities.javabean.GraphicInfoBean;
import com.jallaza.im.ui.chatting.entities.javabean.MultiGraphicInfoBean;
import com.jallaza.im.ui.forward.ForwardActivity;
import com.briroza.platform.framework.helper.MFImageHelper;
import com.briroza.platform.framework.utils.ScreenUtils;
import com.briroza.platform.framework.utils.XLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 多图文消息会话基础类
 */
public class BaseMultiGraphicItemHolder extends BaseChattingItemHolder {

    private final String TAG = "BaseMultiGraphicItemHolder";

    public BaseMultiGraphicItemHolder(MessagesAdapter messagesAdapter, View itemView) {
        super(messagesAdapter, itemView);
    }

    @Override
    public void bindTo(Message message) {
        mMessageData = message;
        MultiGraphicInfoBean messageInfo = MultiGraphicInfoBean.fromMessage(mMessageData);
        // An unparseable message returns before the list, the time line, the unread line and the
        // read mark are updated.
        if (messageInfo == null || messageInfo.getData() == null) {
            return;
        }
        initRecyclerView(initData(messageInfo.getData()));
        showTimeLine(mMessageData.getCreateTime(), mMessageData.isShowTime(), R.id.chatting_time_line);
        showUnReadLine(mMessageData.isUnReadLine(), mMessageData.isShowTime(), R.id.chatting_un_read_line, R.id.chatting_un_read_line_text);
        signReadState();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initRecyclerView(List<MultiData> multiDatas) {
        // An empty list leaves the RecyclerView as it was. This cannot happen when called from
        // bindTo: the data bean has already been checked non-null there, so initData always adds
        // at least the major row.
        if (multiDatas == null || multiDatas.size() <= 0) {
            return;
        }
        RecyclerView mRecyclerView = itemView.findViewById(R.id.multi_graphic_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // A new adapter is built on every bind, so rows left from a recycled item view are
        // replaced by this message's rows.
        MultiAdapter multiAdapter = new MultiAdapter(multiDatas);
        mRecyclerView.setAdapter(multiAdapter);
        mRecyclerView.setFocusableInTouchMode(false);
        mRecyclerView.requestFocus();
        // Position is the row index in the adapter data. Row 0 is the major article and rows 1
        // onward are the nested articles in their original order. A row without an article URL
        // ignores taps.
        multiAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (adapter.getData().size() > 0 && adapter.getData().get(position) != null) {
                MultiData multiData = (MultiData) adapter.getData().get(position);
                if (multiData != null && multiData.getBean() != null) {
                    if (!TextUtils.isEmpty(multiData.getBean().getArticleUrl())) {
                        MultiGraphicInfoBean.DataBean graphic = multiData.getBean();
                        previewMessage(graphic.getArticleUrl(), graphic.isShareFlag());
                    }
                }
            }
        });

    }

    /**
     * convert relies on this row order: it hides the divider at adapter position 1, the first
     * secondary row, and gives the last row a rounded background. For a top article with two
     * nested ones the result is [MAJOR, SECONDARY, SECONDARY].
     */
    private List<MultiData> initData(MultiGraphicInfoBean.DataBean graphicData) {
        List<MultiData> multiData = new ArrayList<>();
        if (graphicData == null) {
            return multiData;
        }
        MultiData first = new MultiData();
        first.setType(MultiData.MAJOR);
        first.setBean(graphicData);
        multiData.add(first);

        // The top bean becomes a row even though it also holds the nested list. Nested beans are
        // added as they are, including null entries, which convert then skips.
        List<MultiGraphicInfoBean.DataBean> data = graphicData.getList();
        if (data != null && data.size() > 0) {
            for (MultiGraphicInfoBean.DataBean bean : data) {
                MultiData secondary = new MultiData();
                secondary.setType(MultiData.SECONDARY);
                secondary.setBean(bean);
                multiData.add(secondary);
            }
            return multiData;
        } else {
            return multiData;
        }
    }

    @NonNull
    private List<Integer> initShowMenu(boolean flag) {
        List<Integer> showMenu = new ArrayList<>();
        if (!flag) {
            // 转发
            showMenu.add(ChatItemMenu.MENU_FORWARD);
        }
        return showMenu;
    }

    /**
     * Counts the click on the URL first, then opens it through the presenter, with sharing when
     * shareFlag is set. An empty URL returns before counting.
     */
    private void previewMessage(String articleUrl, boolean shareFlag) {
        if (TextUtils.isEmpty(articleUrl)) {
            return;
        }
        countSubscribeClick(articleUrl);
        if (!shareFlag) {
            mMessagesAdapter.getChattingPresenter().openURLWithToken(itemView.getContext(), articleUrl);
        } else {
            mMessagesAdapter.getChattingPresenter().openURLWithTokenAndShare(itemView.getContext(), articleUrl);
        }
    }

    /**
     * Forwarding converts the row's bean into a single-article GraphicInfoBean payload and builds
     * a new outgoing message for the current session. That message is turned into a URL share and
     * handed to ForwardActivity.
     */
    private void forward(MultiGraphicInfoBean.DataBean graphic) {
        if (graphic == null) {
            return;
        }
        GraphicInfoBean.DataBean value = MultiGraphicInfoBean.formMulti(graphic);
        Message message = SendMessageUtil.getInstance(itemView.getContext()).getNewSendGraphicMessage(mMessageData.getSessionId(), value);
        ForwardActivity.start(mMessagesAdapter.getContext(), SendMessageUtil.getInstance(itemView.getContext()).graphic2urlShare(message));
    }

    /**
     * A null or empty title sets empty text, so the view never keeps a title from an earlier row.
     */
    private void setTitle(TextView textView, String title) {
        if (TextUtils.isEmpty(title)) {
            textView.setText("");
        } else {
            textView.setText(title);
        }
    }

    private void setMajorImage(BaseViewHolder baseViewHolder, String imageUrl) {
        ImageView imageView = baseViewHolder.getView(R.id.multi_graphic_major_image);
        // A 6dp radius, converted to pixels, is passed as the first two corner arguments; the last
        // two corners get 0.
        int rounderCorner = ScreenUtils.dp2px(itemView.getContext(), 6.0F);
        MFImageHelper.setCustomRoundImageView(imageUrl, imageView, rounderCorner, rounderCorner, 0, 0);
    }

    private void setSecondaryImage(BaseViewHolder baseViewHolder, String imageUrl) {
        ImageView imageView = baseViewHolder.getView(R.id.multi_graphic_secondary_icon);
        MFImageHelper.setImageView(imageUrl, imageView);
    }

    @Override
    public void clear() {

    }

    /**
     * Registers one layout per row type: MAJOR rows use the major layout and SECONDARY rows the
     * secondary one.
     */
    private class MultiAdapter extends BaseMultiItemQuickAdapter<MultiData, BaseViewHolder> {
        MultiAdapter(List<MultiData> data) {
            super(data);
            addItemType(MultiData.MAJOR, R.layout.multi_graphic_major);
            addItemType(MultiData.SECONDARY, R.layout.multi_graphic_secondary);
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        protected void convert(BaseViewHolder baseViewHolder, MultiData multiData) {
            // A row without a bean is left as inflated.
            if (multiData == null || multiData.getBean() == null) {
                return;
            }
            MultiGraphicInfoBean.DataBean bean = multiData.getBean();
            String imageUrl = bean.getRemarkUrl();
            String title = bean.getTitle();
            switch (baseViewHolder.getItemViewType()) {
                case MultiData.MAJOR:
                    // The cover is loaded only when a URL is present, while the title is always
                    // set.
                    if (!TextUtils.isEmpty(imageUrl)) {
                        setMajorImage(baseViewHolder, imageUrl);
                    }
                    TextView textView = baseViewHolder.getView(R.id.multi_graphic_major_title);
                    setTitle(textView, title);
                    RelativeLayout relativeLayout = baseViewHolder.getView(R.id.multi_graphic_major_layout);
                    List<Integer> showMenu = initShowMenu(bean.isShareFlag());
                    showMenu.addAll(initSubcribeHideMenu());
                    // Each row gets its own menu bound to its own bean, so forwarding from a
                    // nested row forwards only that article.
                    ChatItemMenu.showPopMenu(relativeLayout, mMessageData, showMenu, mMessagesAdapter.isHidesOption(), position -> onItemSelected(position, bean));
                    break;
                case MultiData.SECONDARY:
                    if (!TextUtils.isEmpty(imageUrl)) {
                        setSecondaryImage(baseViewHolder, imageUrl);
                    }
                    TextView textView1 = baseViewHolder.getView(R.id.multi_graphic_secondary_title);
                    setTitle(textView1, title);
                    RelativeLayout relativeLayout1 = baseViewHolder.getView(R.id.multi_graphic_secondary_layout);
                    List<Integer> showMenu1 = initShowMenu(bean.isShareFlag());
                    showMenu1.addAll(initSubcribeHideMenu());
                    ChatItemMenu.showPopMenu(relativeLayout1, mMessageData, showMenu1, mMessagesAdapter.isHidesOption(), position -> onItemSelected(position, bean));
                    // Position 1 is the first secondary row, directly under the major row, so its
                    // divider is hidden.
                    if (baseViewHolder.getAdapterPosition() == 1) {
                        baseViewHolder.getView(R.id.multi_graphic_divider).setVisibility(View.GONE);
                    }
                    // The last row gets the rounded-corner background; with three rows that is
                    // position 2.
                    if (baseViewHolder.getAdapterPosition() == mData.size() - 1) {
                        baseViewHolder.getView(R.id.multi_graphic_secondary_layout).setBackground(itemView.getContext().getResources().getDrawable(R.drawable.multi_graphic_secondary_corner));
                    }
                    break;
                default:
                    break;
            }
        }

        /**
         * Only forward is handled here; any other entry is logged as unknown. A null bean makes
         * forward do nothing.
         */
        private void onItemSelected(int position, MultiGraphicInfoBean.DataBean bean) {
            switch (position) {
                // 转发
                case ChatItemMenu.MENU_FORWARD:
                    if (bean != null) {
                        baiduStatisForward();
                        forward(bean);
                    }
                    break;
                default:
                    XLog.e(TAG, "未知的菜单");
                    break;
            }
        }

    }

    /**
     * One list row: type selects the MAJOR or SECONDARY layout, and bean holds the article shown
     * in that row.
     */
    private class MultiData implements MultiItemEntity {
        private static final int MAJOR = 1;
        private static final int SECONDARY = 2;
        private int type;
        private MultiGraphicInfoBean.DataBean bean;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public MultiGraphicInfoBean.DataBean getBean() {
            return bean;
        }

        public void setBean(MultiGraphicInfoBean.DataBean bean) {
            this.bean = bean;
        }

        /**
         * The multi-item adapter reads the row's layout type from here.
         */
        @Override
        public int getItemType() {
            return type;
        }
    }
}
