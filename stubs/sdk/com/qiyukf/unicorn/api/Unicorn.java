// Stand-in for the QiYu (Unicorn) customer-service SDK's entry class Unicorn. No service desk is
// reachable here: it keeps the visitor and the chat sessions opened, so the app's calls can be
// followed. Only the members the app uses.
package com.qiyukf.unicorn.api;

import android.content.Context;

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
    }
}
