/*
 * Binds one row of the notices list, with a fixed assistant avatar. setContent shows the plain
 * notice text at once. It then builds a version with clickable URL and phone spans on the
 * presenter's executor and swaps it in on the main thread. Taps on those spans go back to the
 * presenter, which opens the URL or places the call. The time-line and unread-line helpers take
 * all their inputs as parameters and do not read the bound notice.
 */
package com.jallaza.im.ui.chatting.adapter.viewholders;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallaza.im.R;
import com.jallaza.im.common.utils.GroupNoticeUtil;
import com.jallaza.im.common.utils.TimeUtil;
import com.jallaza.im.data.persistence.NoticeMessage;
import com.jallaza.im.ui.chatting.adapter.ImNoticesAdapter;
import com.jallaza.im.ui.chatting.adapter.link.MyLinkMovementMethod;
import com.briroza.platform.framework.utils.IMPatternUtil;
import com.briroza.platform.framework.utils.XLog;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class SysNotifyWithAvatarHolder extends RecyclerView.ViewHolder {

    /**
     * Holds the notice of the current binding; it is also used to drop span results that arrive
     * after the holder has been rebound.
     */
    private NoticeMessage mNoticeMessage;
    private ImNoticesAdapter mImNoticesAdapter;

    public SysNotifyWithAvatarHolder(View itemView, ImNoticesAdapter adapter) {
        super(itemView);
        mImNoticesAdapter = adapter;
    }

    public void bindTo(NoticeMessage msgData) {
        mNoticeMessage = msgData;
        loadSysAvatar(R.id.chatting_avatar_iv);
        setContent();
    }

    protected void loadSysAvatar(int viewId) {
        ImageView avatar = itemView.findViewById(viewId);
        avatar.setImageResource(R.drawable.assistant);
    }

    private void setContent() {
        TextView chattingContent = itemView.findViewById(R.id.chatting_content);
        String displayGroupNotice = GroupNoticeUtil.getDisplayGroupNotice(mNoticeMessage, itemView.getContext());
        chattingContent.setText(displayGroupNotice);

        // Captures the notice this request is for. If the holder is recycled and rebound before
        // the spans arrive, the identity check fails and the old result is ignored, so it cannot
        // overwrite the new text.
        NoticeMessage bound = mNoticeMessage;
        Disposable disposable = matchURL(displayGroupNotice)
                .subscribeOn((Schedulers.from(mImNoticesAdapter.getImNoticesPresenter().getExecutors())))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (bound == mNoticeMessage) {
                        chattingContent.setText(result);
                    }
                }, XLog::e);
        // Handing the subscription to the presenter lets it be disposed along with the presenter's
        // other work. Errors are only logged, which leaves the plain text on screen.
        mImNoticesAdapter.getImNoticesPresenter().addDisposable(disposable);
    }


    protected void showTimeLine(long time, boolean isShow, int viewId) {
        TextView timeView = itemView.findViewById(viewId);
        if (isShow) {
            timeView.setVisibility(View.VISIBLE);
            timeView.setText(TimeUtil.formatChattingTime(itemView.getContext(), time));
        } else {
            timeView.setVisibility(View.GONE);
        }
    }

    protected void showUnReadLine(boolean isShow, boolean isTextType, int rootViewId, int textViewId) {
        View rootView = itemView.findViewById(rootViewId);
        TextView msgCountTv = rootView.findViewById(textViewId);
        if (isShow) {
            String msgCountStr = msgCountTv.getContext().getResources().getString(R.string.new_messages);
            msgCountTv.setText(msgCountStr);
            rootView.setVisibility(View.VISIBLE);
            setUnReadLineMargin(isTextType, rootView);
        } else {
            rootView.setVisibility(View.GONE);
        }
    }

    private void setUnReadLineMargin(boolean isTextType, View rootView) {
        // The cast needs the unread line's layout params to be LinearLayout params. Margins are in
        // pixels: 30 above, then 20 below for text messages or 40 below for others.
        LinearLayout.LayoutParams llParams = (LinearLayout.LayoutParams) rootView.getLayoutParams();
        if (isTextType) {
            llParams.setMargins(0, 30, 0, 20);
        } else {
            llParams.setMargins(0, 30, 0, 40);
        }
        rootView.setLayoutParams(llParams);
    }


    private Single<SpannableString> matchURL(CharSequence content) {
        TextView tvContent = itemView.findViewById(R.id.chatting_content);
        // Setting this movement method is what makes the generated spans respond to taps.
        tvContent.setMovementMethod(MyLinkMovementMethod.getInstance());
        return IMPatternUtil.setUrlAndPhoneSpan(content, 0, (linkType, link) -> {
            switch (linkType) {
                // Link type 0 opens a URL and type 1 dials a phone number; dialing needs the
                // view's context to be an Activity. Any other type is ignored.
                case 0:
                    mImNoticesAdapter.getImNoticesPresenter().openURL(tvContent.getContext(), link);
                    break;
                case 1:
                    mImNoticesAdapter.getImNoticesPresenter().callPhone((Activity) tvContent.getContext(), link);
                    break;
                default:
                    break;
            }
        });
    }
}
