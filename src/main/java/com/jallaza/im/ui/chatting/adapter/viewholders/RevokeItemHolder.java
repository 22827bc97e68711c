/*
 * Shows the notice that takes the place of a withdrawn message. For a message the user sent, it
 * shows the sent-revoke notice. Within ten minutes of creation, and only if the body is non-empty,
 * it also shows a re-edit button that hands the message to the chat presenter's sendRevokeText.
 * For a received message, the receive notice is filled with the sender's display name, looked up
 * by employee id. Binding also stops the shared audio player when this message is flagged as
 * playing.
 */
package com.jallaza.im.ui.chatting.adapter.viewholders;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jallaza.im.R;
import com.jallaza.im.common.Contants;
import com.jallaza.im.common.utils.MediaPlayTools;
import com.jallaza.im.common.utils.UserTypeUtil;
import com.jallaza.im.data.persistence.Message;
import com.jallaza.im.ui.chatting.adapter.MessagesAdapter;
import com.briroza.platform.common.application.BaseApplication;
import com.briroza.platform.common.module.user.db.UserDao;
import com.briroza.platform.common.module.user.entities.UserInfo;
import com.briroza.platform.framework.helper.TimeCalibrator;
import com.briroza.platform.framework.utils.ToastUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class RevokeItemHolder extends BaseChattingItemHolder {

    /**
     * This is the message bound last, and the re-edit click reads it when the tap happens.
     */
    private Message mMessage;

    public RevokeItemHolder(MessagesAdapter adapter, View itemView) {
        super(adapter, itemView);
    }

    @Override
    public void bindTo(Message message) {
        mMessage = message;
        showTimeLine();
        showUnReadLine();

        disposeOldData();
        setContent();
    }

    private void setContent() {
        TextView content = itemView.findViewById(R.id.revoke_content);
        TextView reedit = itemView.findViewById(R.id.revoke_reedit);
        // Both views are reset first so that a reused holder does not carry over a previous
        // message's button or text.
        reedit.setVisibility(View.GONE);
        content.setText("");
        if (mMessage.getBoxType() == Contants.MSG_BOX_SEND) {
            content.setText(itemView.getContext().getString(R.string.chat_revoke_send_notice));
            long currentTime = TimeCalibrator.getIntance().getTime();
            // 600000 ms is ten minutes on the calibrated clock. The click repeats the check with
            // <=, so a notice shown at 9 minutes but tapped at 10 minutes 5 seconds shows a toast
            // and the button hides itself.
            if (currentTime - mMessage.getCreateTime() < 600000L) {
                // 10分钟内 并且是文本类型的 可见重新编辑
                if (!TextUtils.isEmpty(mMessage.getBody())) {
                    reedit.setVisibility(View.VISIBLE);
                    reedit.setOnClickListener(v -> {
                        long c = TimeCalibrator.getIntance().getTime();
                        if (c - mMessage.getCreateTime() <= 600000L) {
                            mMessagesAdapter.getChattingPresenter().sendRevokeText(mMessage);
                        } else {
                            ToastUtils.showToast("超过10分钟，不能重新编辑");
                            v.setVisibility(View.GONE);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    });
                }
            }
        } else {
            UserDao userDao = UserDao.getInstance(BaseApplication.getInstance());
            // Only senders that pass this UserTypeUtil check get a notice; all others keep the
            // empty text. If no user record is found, the name is formatted as an empty string.
            if (UserTypeUtil.isGeelyUser(mMessage.getSender())) {
                String empid = UserTypeUtil.toEmpId(mMessage.getSender());
                UserInfo userInfo = userDao.getUserInfoByEmpid(empid);
                content.setText(String.format(itemView.getContext().getString(R.string.chat_revoke_receive_notice), userInfo != null ? userInfo.getDisplayName() : ""));
            }
        }
    }

    /**
     * 多个相同类型的item复用，需要恢复处理
     */
    private void disposeOldData() {
        if (mMessage.isPlayAudio()) {
            MediaPlayTools.getInstance().stop(false);
        }
    }

    @Override
    public void clear() {

    }
}
