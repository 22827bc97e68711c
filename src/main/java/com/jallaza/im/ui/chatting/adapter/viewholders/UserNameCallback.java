/*
 * Finishes a router 1 entry of the notice holder after its user lookup. On success it replaces the
 * first occurrence of the element text str in the holder's current text with the user's display
 * name. It then rebuilds the clickable spans and shows or hides the view. On failure it shows a
 * toast and logs.
 */
package com.jallaza.im.ui.chatting.adapter.viewholders;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;

import com.jallaza.im.ui.chatting.entities.javabean.CustomNoticeInfoBean;
import com.briroza.platform.common.module.user.entities.UserInfo;
import com.briroza.platform.framework.utils.ToastUtils;
import com.briroza.platform.framework.utils.XLog;

/**
 * 获取名字后 执行的方法
 */

class UserNameCallback implements BaseCustomNoticeItemHolder.UserInfoCallback {
    private final BaseCustomNoticeItemHolder holder;
    private final String str;
    private final CustomNoticeInfoBean.DataBean dataBean;

    public UserNameCallback(BaseCustomNoticeItemHolder holder, String s, CustomNoticeInfoBean.DataBean bean){
        this.holder = holder;
        this.str = s;
        this.dataBean = bean;

    }
    @Override
    public void onFail(String msg) {
        ToastUtils.showToastBottom(msg);
        XLog.e("BaseCustomNoticeItemHolder", msg);

    }

    @Override
    public void onSuccess(UserInfo userInfo) {
        String string = holder.mContent.getText().toString();
        // Gives up when no display name is known or the view currently has no text.
        if (userInfo == null || TextUtils.isEmpty(userInfo.getDisplayName()) || TextUtils.isEmpty(string)){
            return;
        }
        String displayName = userInfo.getDisplayName();
        int index = string.indexOf(str);
        int length = str.length();
        // Gives up when str is absent or is at least as long as the whole text; for example str
        // "A" in " A" passes with index 1.
        if (length > string.length() - 1 || index < 0){
            return;
        }
        CharSequence text = holder.mContent.getText();

        // Editing a SpannableStringBuilder copy keeps the spans already set on the rest of the
        // text.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
        spannableStringBuilder.replace(index, index + length, displayName);

        SpannableString s = SpannableString.valueOf(spannableStringBuilder);
        SpannableString spannableString = holder.setLinkClickable(s, str, view -> holder.dealUrl(dataBean.getRouter(), dataBean.getRouterUrl()));
        // An empty result hides the view; otherwise it shows the new text.
        if (TextUtils.isEmpty(spannableString)){
            holder.mContent.setVisibility(View.GONE);
        } else {
            holder.mContent.setVisibility(View.VISIBLE);
            holder.mContent.setText(spannableString);
        }
    }
}
