/*
 * Renders a notice-style chat message and lets the user act on it through a row of buttons. bindTo
 * parses the body into a NoticeInfoBean, fills the title, time, sender and abstract views (hiding
 * each one that is empty), and then builds the button row at runtime. The row holds the bean's
 * buttons plus, when a remark URL exists, a trailing detail button that points to it. A button
 * click is routed by URL protocol: mail and calendar open screens directly, and every other URL
 * goes to dealHttp. dealHttp either posts the button action through the presenter or opens the
 * remark URL, using the share variant when the share flag is set. bindTo must run first, because
 * it sets mMessageData, mShareFlag, vDiver and mContent, which the other methods read.
 */
package com.jallaza.im.ui.chatting.adapter.viewholders;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallaza.base.route.RoutePathTable;
import com.jallaza.email.ui.maillist.MailListActivity;
import com.jallaza.im.R;
import com.jallaza.im.common.utils.TimeUtil;
import com.jallaza.im.common.utils.render.TextRenderer;
import com.jallaza.im.data.persistence.Message;
import com.jallaza.im.ui.chatting.adapter.MessagesAdapter;
import com.jallaza.im.ui.chatting.adapter.menu.ChatItemMenu;
import com.jallaza.im.ui.chatting.entities.javabean.BaseBean;
import com.jallaza.im.ui.chatting.entities.javabean.NoticeInfoBean;
import com.jallaza.im.ui.chatting.usercase.chatting.BaseSubscribeUserCase;
import com.briroza.platform.common.emoji.EmotionSpanUtil;
import com.briroza.platform.framework.utils.ToastUtils;
import com.briroza.platform.framework.utils.XLog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 通知消息格式
 */
public class BaseNoticeItemHolder extends BaseChattingItemHolder {

    private static final String TAG = "BaseNoticeItemHolder";
    /**
     * Divider above the button row; made INVISIBLE rather than GONE when there are no buttons, so
     * its space is kept.
     */
    private View vDiver;
    /**
     * Notice root view; initLongClick attaches its touch listener here.
     */
    private View mContent;
    /**
     * Share flag of the bound notice, read by dealHttp when the remark URL is opened.
     */
    private boolean mShareFlag;

    public BaseNoticeItemHolder(MessagesAdapter adapter, View itemView) {
        super(adapter, itemView);
    }

    @Override
    public void bindTo(Message msg) {
        mMessageData = msg;
        BaseBean baseBody = BaseBean.fromMessage(mMessageData, NoticeInfoBean.class);

        // An unparsable body or missing data returns before any view is touched or any listener is
        // set.
        if (baseBody == null || baseBody.getData() == null) {
            return;
        }
        mShareFlag = ((NoticeInfoBean) baseBody.getData()).isShareFlag();

        // Must be looked up before initButtons, which sets its visibility.
        vDiver = itemView.findViewById(R.id.v_diver);

        setTitle(((NoticeInfoBean) baseBody.getData()).getTitle());
        setTime(((NoticeInfoBean) baseBody.getData()).getCreateTime());
        setSender(((NoticeInfoBean) baseBody.getData()).getSender());
        setAbstract(((NoticeInfoBean) baseBody.getData()).getContent());
        // remarkUrl is passed again to initButtons so that the appended detail button can be told
        // apart by URL equality.
        List<NoticeInfoBean.ButListBean> buttons = dealButtons(((NoticeInfoBean) baseBody.getData()).getButList(), ((NoticeInfoBean) baseBody.getData()).getRemarkUrl());
        initButtons(buttons, ((NoticeInfoBean) baseBody.getData()).getRemarkUrl());

        mContent = itemView.findViewById(R.id.notice_root);

        // Only records the touch-down position into the base class fields itemX/itemY; no menu is
        // attached here.
        initLongClick();

        showTimeLine(mMessageData.getCreateTime(), mMessageData.isShowTime(), R.id.chatting_time_line);
        showUnReadLine(mMessageData.isUnReadLine(), mMessageData.isShowTime(), R.id.chatting_un_read_line, R.id.chatting_un_read_line_text);
        signReadState();
        loadAvatar();
    }

    private void loadAvatar() {
        loadParticipantAvatar(mMessageData.getSender(), R.id.chatting_avatar_iv);
    }

    @SuppressLint("ClickableViewAccessibility")
    protected void initLongClick() {
        BaseNoticeItemHolder holder = this;
        // Returning false leaves the event unconsumed, so the view's other click and long-press
        // handling still runs.
        mContent.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                holder.itemX = event.getX();
                holder.itemY = event.getY();
            }
            return false;
        });
    }

    /**
     * Maps a menu id to resend or delete (with a statistics call before deleting); unknown ids are
     * only logged.
     */
    private void onItemSelected(int menuId) {
        switch (menuId) {
            case ChatItemMenu.MENU_RESEND:
                resend();
                break;
            case ChatItemMenu.MENU_DELETE:
                baiduStatisDelete();
                deleteItem();
                break;
            default:
                XLog.e(TAG, "未知的菜单");
                break;
        }
    }

    private void resend() {
        // Resends through the presenter's text-message path, using the currently bound message.
        mMessagesAdapter.getChattingPresenter().resendTextMessage(mMessageData);
    }

    @Override
    public void clear() {

    }

    private void setSender(String sender) {
        TextView tvSender = itemView.findViewById(R.id.chatting_notice_sender);
        if (TextUtils.isEmpty(sender)) {
            tvSender.setVisibility(View.GONE);
        } else {
            tvSender.setVisibility(View.VISIBLE);
            tvSender.setText(sender);
        }
    }

    private void setTitle(String title) {
        TextView tvTitle = itemView.findViewById(R.id.chatting_notice_title);
        // Built before the emptiness check; getSpannableString turns null into "", so this call is
        // safe on a missing title.
        SpannableString titleSpannableString = getSpannableString(title, tvTitle);
        if (TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(titleSpannableString);
        }
    }

    private void setTime(long timeMillis) {
        TextView tvTime = itemView.findViewById(R.id.chatting_notice_time);
        // Non-positive timestamps count as absent; for example, 0 hides the time view.
        if (timeMillis <= 0) {
            tvTime.setVisibility(View.GONE);
        } else {
            tvTime.setVisibility(View.VISIBLE);
            tvTime.setText(TimeUtil.displayAll(timeMillis));
        }
    }

    private void setAbstract(String content) {
        TextView tvAbstract = itemView.findViewById(R.id.chatting_notice_abstract);
        SpannableString contentSpannableString = getSpannableString(content, tvAbstract);
        if (TextUtils.isEmpty(content)) {
            tvAbstract.setVisibility(View.GONE);
        } else {
            tvAbstract.setVisibility(View.VISIBLE);
            tvAbstract.setText(contentSpannableString);
        }
    }

    private void initButtons(List<NoticeInfoBean.ButListBean> buttons, String remarkUrl) {
        LinearLayout llButtons = itemView.findViewById(R.id.chatting_notice_btn_root);
        // Clears the buttons built by a previous bind of this recycled holder; otherwise buttons
        // would pile up on each bind.
        llButtons.removeAllViews();

        // buttons is never null here, because dealButtons always returns a new list.
        if (buttons.size() <= 0) {
            llButtons.setVisibility(View.GONE);
            vDiver.setVisibility(View.INVISIBLE);
            return;
        } else {
            llButtons.setVisibility(View.VISIBLE);
            vDiver.setVisibility(View.VISIBLE);
        }

        // Each button gets width 0 and weight 1, so n buttons split the row equally; for example,
        // three buttons each take a third, with two 1px separators between them.
        for (int i = 0; i < buttons.size(); i++) {
            NoticeInfoBean.ButListBean button = buttons.get(i);
            TextView tvButton = new TextView(itemView.getContext());
            tvButton.setText(button.getName());
            tvButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            tvButton.setGravity(Gravity.CENTER);
            // The button and remarkUrl are captured so that the click handler can later recolour
            // and disable this exact TextView.
            BaseNoticeItemHolder holder = this;
            tvButton.setOnClickListener(v -> {
                holder.buttonOnClick(remarkUrl, button, tvButton);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            // Buttons whose URL differs from the remark URL get the action colour; the detail
            // button gets the same colour that dealHttp applies after a successful action.
            if (!TextUtils.equals(button.getUrl(), remarkUrl)) {
                tvButton.setTextColor(Color.parseColor("#58B2DC"));
            } else {
                tvButton.setTextColor(Color.parseColor("#A5A5A5"));
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                    ViewGroup.LayoutParams.MATCH_PARENT, 1);
            params.gravity = Gravity.CENTER;
            tvButton.setLayoutParams(params);
            llButtons.addView(tvButton);

            // Separators go only between buttons, never after the last one.
            if (i < buttons.size() - 1) {
                View line = new View(itemView.getContext());
                line.setBackground(new ColorDrawable(Color.parseColor("#EEEEEE")));
                line.setLayoutParams(new LinearLayout.LayoutParams(1,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                llButtons.addView(line);
            }
        }
    }

    /**
     * 处理可点击的文本
     *
     * @param str    String
     * @param tvText TextView
     * @return SpannableString
     */
    private SpannableString getSpannableString(String str, TextView tvText) {
        // Null or empty text and an empty render result both become "", so the emoji span step
        // always receives a non-null sequence.
        if (TextUtils.isEmpty(str)) {
            str = "";
        }
        CharSequence sequence = TextRenderer.create().render(str);
        if (TextUtils.isEmpty(sequence)) {
            sequence = "";
        }

        return EmotionSpanUtil.getInstance().getMotionSpannable(sequence, tvText);
    }

    private void buttonOnClick(String remarkUrl, NoticeInfoBean.ButListBean button, TextView tvButton) {
        // A null button or an empty URL only logs and does nothing.
        if (button == null || TextUtils.isEmpty(button.getUrl())) {
            XLog.i("url为空");
            return;
        }
        switch (RoutePathTable.getProtocol(button.getUrl())) {
            case "http":
                // The http branch also counts a subscription click against the remark URL before
                // handling; the default branch skips this count.
                countSubscribeClick(remarkUrl);
                dealHttp(remarkUrl, button, tvButton);
                break;
            case "c3://mail":
                MailListActivity.start(itemView.getContext());
                break;
            case "c3://calendar":
                try {
                    Intent it = new Intent();
                    // The calendar screen is loaded by class name at run time; if the class is
                    // absent, the exception is logged and nothing opens.
                    Class activity = Class.forName("com.briroza.platform.calendar.module.homecalender.activity.CalendarActivity");
                    it.setClass(itemView.getContext(), activity);
                    itemView.getContext().startActivity(it);
                } catch (ClassNotFoundException e) {
                    XLog.e(TAG, e);
                }
                break;
            default:
                dealHttp(remarkUrl, button, tvButton);
                break;
        }
    }

    private void dealHttp(String remarkUrl, NoticeInfoBean.ButListBean button, TextView tvButton) {
        // The button URL is non-empty here, because buttonOnClick checked it. Action buttons send
        // their URL and params to the presenter, while the detail button opens the remark URL with
        // a token.
        if (!button.getUrl().equals(remarkUrl)) {
            mMessagesAdapter.getChattingPresenter().dealNoticeMessageClick(button.getUrl(), button.getParams(), new BaseSubscribeUserCase.RequestCallback() {
                @Override
                public void onSuccess(String str) {
                    ToastUtils.showToastBottom(str);
                    // On success, the button takes the detail-button colour and is disabled so it
                    // cannot be pressed again; on failure, only the message is shown.
                    tvButton.setTextColor(Color.parseColor("#A5A5A5"));
                    tvButton.setEnabled(false);
                }

                @Override
                public void onFail(String str) {
                    ToastUtils.showToastBottom(str);
                }
            });
        } else {
            if (mShareFlag) {
                mMessagesAdapter.getChattingPresenter().openURLWithTokenAndShare(itemView.getContext(), remarkUrl);
            } else {
                mMessagesAdapter.getChattingPresenter().openURLWithToken(itemView.getContext(), remarkUrl);
            }
        }
    }

    @NonNull
    private List<NoticeInfoBean.ButListBean> dealButtons(List<NoticeInfoBean.ButListBean> buttons, String remarkUrl) {
        // Copies into a new list so that appending the detail button leaves the bean's own list
        // unchanged; a null input gives an empty list. For example, two buttons plus a remark URL
        // give three entries, the last labelled with R.string.server_detail.
        List<NoticeInfoBean.ButListBean> allButtons = new ArrayList<>();
        if (buttons != null) {
            allButtons.addAll(buttons);
        }
        if (!TextUtils.isEmpty(remarkUrl)) {
            NoticeInfoBean.ButListBean remarkInfo = new NoticeInfoBean.ButListBean();
            remarkInfo.setUrl(remarkUrl);
            remarkInfo.setName(itemView.getContext().getResources().getString(R.string.server_detail));
            allButtons.add(remarkInfo);
        }
        return allButtons;
    }
}
