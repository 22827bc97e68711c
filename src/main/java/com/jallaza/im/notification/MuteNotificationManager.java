/*
 * Keeps the set of muted session ids for the logged-in employee. The set is loaded lazily from
 * MFSPHelper under the employee id and written back after each change. Every change also emits a
 * MuteNoticeDataMonitor event, and IMNotification reads the set to suppress notifications.
 */
package com.jallaza.im.notification;

import com.jallaza.im.data.MuteNoticeDataMonitor;
import com.briroza.platform.common.helper.CommonHelper;
import com.briroza.platform.framework.helper.MFSPHelper;

import java.util.HashSet;
import java.util.Set;

/**
 * <p>
 * Description: 用于管理免打扰通知的缓存
 *
 */
public class MuteNotificationManager {

    private volatile static MuteNotificationManager INSTANCE;
    private Set<String> muteSessions;
    /**
     * Read once when the singleton is built, then used as the storage key for every read and
     * write.
     */
    private String empId = CommonHelper.getLoginConfig().getmUserInfo().getEmpId();

    private MuteNotificationManager() {

    }

    public static MuteNotificationManager getInstance() {
        if (INSTANCE == null) {
            synchronized (MuteNotificationManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new MuteNotificationManager();
                }
            }
        }
        return INSTANCE;
    }


    public Set<String> getMuteSessionSet() {
        if (muteSessions == null) {
            muteSessions = new HashSet<>();
            // Copies the stored set into a new HashSet, so later adds and removes change only this
            // copy until it is written back.
            muteSessions.addAll(MFSPHelper.getStringSet(empId));
            return muteSessions;
        }
        return muteSessions;
    }

    /**
     * Returns a snapshot array; an empty set gives a zero-length array rather than null.
     */
    public String[] getMuteSessionIds() {
        muteSessions = getMuteSessionSet();
        if (muteSessions != null && muteSessions.size() > 0) {
            String[] sessions = new String[muteSessions.size()];
            int i = 0;
            for (String session : muteSessions) {
                sessions[i] = session;
                i++;
            }
            return sessions;
        } else {
            return new String[0];
        }
    }

    public void setMuteSessionSet(Set<String> sessions) {
        // Keeps the caller's set itself, so later changes the caller makes to it show up here. An
        // ADD event is emitted even when the new set is smaller.
        muteSessions = sessions;
        MuteNoticeDataMonitor.getInstance().emitterMuteNoticeType(MuteNoticeDataMonitor.MuteNoticeType.ADD);
        MFSPHelper.setStringSet(empId, muteSessions);

    }

    public void addSession(String sessionId) {
        // getMuteSessionSet ensures the field is loaded, so the write below saves a non-null set.
        getMuteSessionSet().add(sessionId);
        MuteNoticeDataMonitor.getInstance().emitterMuteNoticeType(MuteNoticeDataMonitor.MuteNoticeType.ADD);
        MFSPHelper.setStringSet(empId, muteSessions);
    }


    public void removeSession(String id) {
        getMuteSessionSet().remove(id);
        MuteNoticeDataMonitor.getInstance().emitterMuteNoticeType(MuteNoticeDataMonitor.MuteNoticeType.REMOVE);
        MFSPHelper.setStringSet(empId, muteSessions);
    }

}
