/*
 * Saves notice messages through a Room DAO and, when a system notice is actually inserted, sends
 * an insert event to the notice monitor so listeners learn of the new row. Queries and bulk
 * deletes go straight to the DAO and notify nobody.
 */
package com.jallaza.im.data.persistence;

import android.util.Pair;

import com.jallaza.im.common.utils.IMUtil;
import com.jallaza.im.data.NoticeMessageDataMonitor;
import com.briroza.platform.common.application.BaseApplication;

import java.util.List;

public class LocalNoticeMessageDataSource implements NoticeMessageDataSource {
    NoticeMessageDao mNoticeMessageDao;
    NoticeMessageDataMonitor mNoticeMessageDataMonitor;

    /**
     * Both collaborators are fetched through getInstance calls at construction, using the
     * application context, so callers supply nothing.
     */
    public LocalNoticeMessageDataSource() {
        mNoticeMessageDao = IMDatabase.getInstance(BaseApplication.getInstance()).noticeMessageDao();
        mNoticeMessageDataMonitor = NoticeMessageDataMonitor.getInstance();
    }

    @Override
    public long insertNoticeMessage(NoticeMessage noticeMessage) {
        long rowId = mNoticeMessageDao.insertNoticeMessage(noticeMessage);
        // A notice that fails the system-notice check is stored silently, and a zero row id also
        // suppresses the event. Listeners therefore only hear about system notices the DAO reports
        // as written.
        if (IMUtil.isSystemNotice(noticeMessage) && rowId != 0) {
            Pair<NoticeMessageDataMonitor.NoticeMessageChangeTye, NoticeMessage> paire = new Pair<>(NoticeMessageDataMonitor.NoticeMessageChangeTye.insert, noticeMessage);
            mNoticeMessageDataMonitor.send(paire);
        }
        return rowId;
    }

    @Override
    public List<NoticeMessage> getSystemNotices(long timeStamp, int pageSize, String id) {
        return mNoticeMessageDao.getSystemNotices(timeStamp, pageSize, id);
    }

    @Override
    public int deleteAllNoticeMessages() {
        return mNoticeMessageDao.deleteAllNoticeMessages();
    }
}
