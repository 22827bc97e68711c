package com.ixvenor.EOP.module.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Old shell: waits for LoginTask's "action.orgunition.done" broadcast and, when the organisation
 * list was fetched, lets the screen go on (afterInitCommon).
 */
public class DownloadOrgReceiver extends BroadcastReceiver {

    public interface DownloadOrgCallBack {
        void afterInitCommon();
    }

    private final Context mContext;
    private final DownloadOrgCallBack mCallBack;

    public DownloadOrgReceiver(Context context, DownloadOrgCallBack callBack) {
        mContext = context;
        mCallBack = callBack;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && "action.orgunition.done".equals(intent.getAction())
                && intent.getIntExtra("getOrgunitList", LoginTask.FAIL) == LoginTask.SUCCESSS
                && mCallBack != null) {
            mCallBack.afterInitCommon();
        }
    }
}
