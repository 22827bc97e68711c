package com.jallaza.im.data.persistence;

import java.util.List;

/**
 * Main entry point for accessing NoticeMessage data.
 */
public interface NoticeMessageDataSource {

    long insertNoticeMessage(NoticeMessage noticeMessage);

    int deleteAllNoticeMessages();

    /**
     * In NoticeMessageDao_Impl, id is an exclusive upper bound on dateCreated and count caps the
     * rows returned.
     */
    List<NoticeMessage> getSystemNotices(long id, int count, String adminId);

}
