/*
 * Keeps, per panel key, the list of session ids whose panel item should show a red point, stored
 * as MFSPHelper string lists. Only GROUP_VOTE is tracked: it is the single entry in KEY_BOARDS and
 * the only key given its own storage name.
 */
package com.jallaza.im.ui.chatting.panel;

import android.text.TextUtils;

import com.jallaza.im.data.CMDMonitor;
import com.briroza.platform.framework.helper.MFSPHelper;

import java.util.ArrayList;
import java.util.List;

public class MorePanelRedPointUtil {


    private static final String GROUP_VOTE_STR = "groupVote";

    private static final List<Integer> KEY_BOARDS = new ArrayList<>();

    static {
        KEY_BOARDS.add(MorePanelManger.GROUP_VOTE);
    }

    /**
     * Only GROUP_VOTE maps to a storage name; any other key keeps the initial value.
     */
    public static List<String> getRedPointSessions(int key) {
        String sessionsStr = "";
        if (key == MorePanelManger.GROUP_VOTE) {
            sessionsStr = GROUP_VOTE_STR;
        }
        return MFSPHelper.getStringList(sessionsStr);
    }

    /**
     * After saving, the key is passed to CMDMonitor's emitterCMD.
     */
    public static void setRedPointSessions(int key, List<String> sessionIds) {
        String sessionsStr = "";
        if (key == MorePanelManger.GROUP_VOTE) {
            sessionsStr = GROUP_VOTE_STR;
        }
        MFSPHelper.setStringList(sessionsStr, sessionIds);
        CMDMonitor.getInstance().emitterCMD(key);
    }

    /**
     * An empty sessionId yields an empty list. Otherwise a key is added once for each stored copy
     * of the session id, and then any keys listed in keyBoardLists are removed.
     */
    public static List<Integer> getAllRedPointKeyboards(String sessionId, List<Integer> keyBoardLists) {
        List<Integer> allRedPointKeyboards = new ArrayList<>();
        if (!TextUtils.isEmpty(sessionId)) {
            for (Integer key : KEY_BOARDS) {
                List<String> sessions = getRedPointSessions(key);
                if (sessions != null && sessions.size() > 0) {
                    for (String session : sessions) {
                        if (sessionId.equals(session)) {
                            allRedPointKeyboards.add(key);
                        }
                    }
                }
            }
        }
        allRedPointKeyboards.removeAll(keyBoardLists);
        return allRedPointKeyboards;
    }
}
