/*
 * Renders a system-notice chat item whose text comes from a string-array resource chosen by notice
 * type and status. Clickable spans are placed over the parts tied to the notice's route entries.
 * bindTo stores the message, draws the time and unread lines, then setContent parses the message
 * and builds the text through getSpannableString and setLinkClickable. For router 1 entries,
 * getUserInfo runs an asynchronous lookup whose result UserNameCallback later writes back into
 * mContent. Taps go to dealUrl, which opens a user page, a link or settings. mUserInfo keeps the
 * last user found so a matching tap skips the query.
 */
package com.jallaza.im.ui.chatting.adapter.viewholders;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.jallaza.base.route.TempRouter;
import com.jallaza.im.R;
import com.jallaza.im.common.utils.UserTypeUtil;
import com.jallaza.im.data.persistence.Message;
import com.jallaza.im.ui.chatting.adapter.MessagesAdapter;
import com.jallaza.im.ui.chatting.adapter.link.MyLinkMovementMethod;
import com.jallaza.im.ui.chatting.entities.javabean.BaseBean;
import com.jallaza.im.ui.chatting.entities.javabean.CustomNoticeInfoBean;
import com.briroza.platform.common.helper.CommonHelper;
import com.briroza.platform.common.module.user.entities.UserInfo;
import com.briroza.platform.common.utils.UrlUtil;
import com.briroza.platform.framework.utils.ToastUtils;
import com.briroza.platform.framework.utils.XLog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import io.reactivex.MaybeObserver;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class BaseCustomNoticeItemHolder extends BaseChattingItemHolder {

    private static final String TAG = "BaseCustomNoticeItemHolder";
    /**
     * Package-visible because UserNameCallback reads and rewrites this view's text when a lookup
     * returns; assigned in setContent.
     */
    TextView mContent;

    public BaseCustomNoticeItemHolder(MessagesAdapter adapter, View itemView) {
        super(adapter, itemView);
    }

    @Override
    public void bindTo(Message data) {
        mMessageData = data;

        showTimeLine();
        showUnReadLine();

        setContent();
    }

    private void setContent() {
        // Looked up on each bind before any user lookup starts, so a callback created during this
        // bind sees this holder's view.
        mContent = itemView.findViewById(R.id.chatting_sys_notify_content);
        //设置可点击
        mContent.setMovementMethod(MyLinkMovementMethod.getInstance());

        BaseBean<CustomNoticeInfoBean> baseBean = BaseBean.fromMessage(mMessageData, CustomNoticeInfoBean.class);

        // When the message has no parsable notice data, mContent keeps the text and visibility it
        // already had.
        if (baseBean != null && baseBean.getData() != null) {
            int noticeType = baseBean.getData().getNoticeType();
            int status = baseBean.getData().getStatus();
            SpannableString spannableString = getSpannableString(baseBean.getData().getRoutes(), noticeType, status);
            // A null return from getSpannableString counts as empty here, so the view is hidden.
            if (TextUtils.isEmpty(spannableString)) {
                mContent.setVisibility(View.GONE);
            } else {
                mContent.setVisibility(View.VISIBLE);
                mContent.setText(spannableString);
            }
        }
    }

    /**
     * Returns null when no string array matches the type and status pair, or when the route list
     * is null or empty. Otherwise every array element is joined, each with a leading space, and
     * linked according to the route entries.
     */
    private SpannableString getSpannableString(List<CustomNoticeInfoBean.DataBean> dataBeans, int noticeType, int status) {
        String[] arr = null;
        // Type 1 accepts status 1 to 3, type 2 accepts status 1 or 2, and type 3 ignores status;
        // any other pair leaves arr null.
        switch (noticeType){
            //投票
            case 1:
                switch (status){
                    case 1:
                        //加入群投票
                        arr = itemView.getContext().getResources().getStringArray(R.array.group_vote_join);
                        break;
                    case 2:
                        //全群投票
                        arr = itemView.getContext().getResources().getStringArray(R.array.group_vote_all_join);
                        break;
                    case 3:
                        //投票结束
                        arr = itemView.getContext().getResources().getStringArray(R.array.group_vote_end);
                        break;
                }
                break;
            //语音
            case 2:
                switch (status){
                    case 1:
                        //语音开始
                        arr = itemView.getContext().getResources().getStringArray(R.array.group_voice_start);
                        break;
                    case 2:
                        //语音结束
                        arr = itemView.getContext().getResources().getStringArray(R.array.group_voice_end);
                        break;
                }
                break;
            //语音转文字
            case 3:
                arr = itemView.getContext().getResources().getStringArray(R.array.voice_2_text);
                break;

        }
        if (arr != null){
            if (dataBeans != null && dataBeans.size() > 0){
                String showStr = "";
                // For example, an array of "A" and "B" yields " A B".
                for (String str : arr){
                    showStr += " " + str;
                }

                SpannableString spannableString = SpannableString.valueOf(showStr);
                // Route entry i pairs with array element i. For routers 1 and 2, entries past the
                // end of the array are skipped. Router 3 instead links every occurrence of the
                // entry's routerUrl.
                for (int i = 0; i < dataBeans.size(); i++) {
                    CustomNoticeInfoBean.DataBean bean = dataBeans.get(i);
                    if (bean != null){
                        int router = bean.getRouter();

                        switch (router){
                            case 1:
                                // Case 1 has no break, so it also runs case 2: the element is
                                // linked at once, and the lookup later swaps in the user's name.
                                if (arr.length - 1 >= i) getUserInfo(bean.getRouterUrl(), new UserNameCallback(BaseCustomNoticeItemHolder.this, arr[i], bean));
                            case 2:
                                if (arr.length - 1 >= i){
                                    // The lambda captures bean, so a tap uses that entry's router
                                    // and URL rather than the text passed to the callback.
                                    spannableString = setLinkClickable(spannableString, arr[i], view -> dealUrl(bean.getRouter(), bean.getRouterUrl()));
                                }
                                break;
                            case 3:
                                spannableString = setLinkClickable(spannableString, bean.getRouterUrl(), view -> dealUrl(bean.getRouter(), bean.getRouterUrl()));
                                break;
                        }
                    }
                }
                return spannableString;
            }
        }
        return null;
    }

    /**
     * Adds a ClickableSpan over every non-overlapping occurrence of linkText, drawn in main_color
     * without an underline. The spans are set on the given SpannableString, which is then
     * returned. Empty input yields a new empty SpannableString, and empty linkText returns the
     * input unchanged. For example, " ab ab" with "ab" gets spans 1–3 and 4–6.
     */
    final SpannableString setLinkClickable(SpannableString spannableString, final String linkText, ClickUrlCallback callback) {
        if (TextUtils.isEmpty(spannableString)){
            return SpannableString.valueOf("");
        }
        if (TextUtils.isEmpty(linkText)){
            return spannableString;
        }
        int start;
        String s = spannableString.toString();
        int currentIndex = 0;
        // Moving currentIndex past each match stops the same spot from matching again; since
        // linkText is non-empty, the loop always ends.
        while ((start = s.indexOf(linkText, currentIndex)) != -1) {
            final int start1 = start;
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View widget) {
                    if (callback != null){
                        callback.onClick(linkText);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(itemView.getContext().getResources().getColor(R.color.main_color));
                    ds.setUnderlineText(false);
                }
            };
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the span.
            spannableString.setSpan(clickableSpan, start1, start + linkText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            currentIndex = start + linkText.length();
        }
        return spannableString;
    }

    /**
     * Does nothing for an empty routerUrl or for a router value other than 1, 2 or 3.
     */
    final void dealUrl(int router, String routerUrl) {
        if (TextUtils.isEmpty(routerUrl)){
            return;
        }
        switch (router){
            case 1://人
                //获取信息
                if (mUserInfo == null || !routerUrl.equals(mUserInfo.getEmpId())){
                    getUserInfo(routerUrl, new UserInfoCallback() {
                        @Override
                        public void onSuccess(UserInfo userInfo) {
                            //跳转到个人详情页
                            toUserDetailActivity(userInfo.getId());
                        }

                        @Override
                        public void onFail(String msg) {
                            ToastUtils.showToastBottom(msg);
                            XLog.e(TAG, msg);
                        }
                    });
                } else {
                    //跳转到个人详情页
                    toUserDetailActivity(mUserInfo.getId());
                }
                break;
            case 2://打开链接

                // Adds the logged-in user's display name as senderName and their emp id, converted
                // with toImId(…, 1), as sender before opening the link.
                UserInfo userInfo = CommonHelper.getLoginConfig().getmUserInfo();
                String empId = userInfo.getEmpId();

                routerUrl = UrlUtil.addQueryParameter(routerUrl, "senderName", userInfo.getDisplayName());
                routerUrl = UrlUtil.addQueryParameter(routerUrl, "sender", UserTypeUtil.toImId(empId, 1));
                if (!TextUtils.isEmpty(routerUrl)){
                    mMessagesAdapter.getChattingPresenter().openURLWithTokenAndShare(itemView.getContext(), routerUrl);
                }
                break;
            case 3://跳转到设置页
                TempRouter.toSettingActivity(itemView.getContext());
                break;
        }
    }

    /**
     * Last user returned by a successful getUserInfo. It is shared by the lookups started while
     * building the text and those started on tap, and each success overwrites it.
     */
    private UserInfo mUserInfo;

    /**
     * The subscription is registered with the presenter so it is disposed along with it. A user
     * counts as found only if it is non-null with a non-empty id; otherwise onFail gets
     * im_no_user_info. Errors pass their message to onFail. An empty Maybe reaches onComplete,
     * which calls neither callback method.
     */
    private void getUserInfo(String userId, UserInfoCallback callback) {
        queryUser(userId)
                .subscribe(new MaybeObserver<UserInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mMessagesAdapter.getChattingPresenter().addDisposable(d);
                    }

                    @Override
                    public void onSuccess(UserInfo userInfo) {
                        if (userInfo != null && !TextUtils.isEmpty(userInfo.getId())){
                            mUserInfo = userInfo;
                            if (callback != null){
                                callback.onSuccess(userInfo);
                            }
                        } else {
                            if (callback != null){
                                callback.onFail(itemView.getContext().getString(R.string.im_no_user_info));
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null){
                            callback.onFail(e.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Result of one user lookup: onSuccess for a user with an id, onFail with a message for
     * anything else that getUserInfo reports.
     */
    interface UserInfoCallback{
        void onFail(String msg);
        void onSuccess(UserInfo userInfo);
    }

    /**
     * Receives the link text of the tapped span.
     */
    interface ClickUrlCallback{
        void onClick(String text);
    }

    @Override
    public void clear() {

    }
}
