/*
 * Each of XG's three message callbacks is forwarded to one abstract method with the message's
 * title, content and custom content. A subclass implements those three and never handles the XG
 * result objects.
 */
package com.ixvenor.eop.module.push;

import android.content.Context;

import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

/**
 * Turns XG's receiver callbacks into three plain ones with title, content and custom content. A
 * cleared notification is not a click.
 */
public abstract class AbstractXGPush extends XGPushBaseReceiver {

    public abstract void onMessageReceived(Context context, String title, String content, String customContent);

    public abstract void onNotifactionClicked(Context context, String title, String content, String customContent);

    public abstract void onNotifactionReceived(Context context, String title, String content, String customContent);

    @Override
    public void onTextMessage(Context context, XGPushTextMessage message) {
        // Text messages pass through with all three fields unchanged.
        onMessageReceived(context, message.getTitle(), message.getContent(), message.getCustomContent());
    }

    @Override
    public void onNotifactionClickedResult(Context context, XGPushClickedResult result) {
        // Only the clicked action type is forwarded, and any other action type ends here with no
        // callback.
        if (result.getActionType() == XGPushClickedResult.NOTIFACTION_CLICKED_TYPE) {
            onNotifactionClicked(context, result.getTitle(), result.getContent(), result.getCustomContent());
        }
    }

    @Override
    public void onNotifactionShowedResult(Context context, XGPushShowedResult result) {
        // Every shown notification is forwarded with no filter.
        onNotifactionReceived(context, result.getTitle(), result.getContent(), result.getCustomContent());
    }
}
