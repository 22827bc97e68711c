// Stand-in for the QiYu (Unicorn) customer-service SDK's entry class Unicorn. No service desk is
// reachable here: it keeps the visitor and the chat sessions opened, and opens the SDK's chat
// screen (ServiceMessageActivity) for each. Only the members the app uses.
package com.qiyukf.unicorn.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.qiyukf.unicorn.ui.activity.ServiceMessageActivity;

import java.util.ArrayList;
import java.util.List;

public class Unicorn {
    private static YSFUserInfo sUserInfo;
    private static final List<ConsultSource> sOpened = new ArrayList<>();

    /**
     * Sets the visitor; null logs the visitor out. Always accepted.
     */
    public static boolean setUserInfo(YSFUserInfo userInfo) {
        sUserInfo = userInfo;
        return true;
    }

    /**
     * Opens a service chat for the current visitor.
     */
    public static void openServiceActivity(Context context, String title, ConsultSource source) {
        synchronized (sOpened) {
            sOpened.add(source);
        }
        Intent intent = new Intent(context, ServiceMessageActivity.class);
        intent.putExtra(ServiceMessageActivity.EXTRA_TITLE, title);
        intent.putExtra(ServiceMessageActivity.EXTRA_SOURCE, source == null ? null : source.uri);
        intent.putExtra(ServiceMessageActivity.EXTRA_VISITOR, sUserInfo == null ? null : sUserInfo.userId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
