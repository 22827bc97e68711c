/*
 * Room DAO for the system_notice table: inserts notices, pages through them by creation time, and
 * clears them all. The page query keeps type 5 rows whose adminId differs from imId and type 3
 * rows whose memberId equals it; the next page passes the smallest dateCreated received as
 * lastTime.
 */
package com.jallaza.im.data.persistence;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;

import java.util.List;

@Dao
public interface NoticeMessageDao {
    /**
     * Room returns the new row id, which LocalNoticeMessageDataSource checks before notifying
     * listeners.
     */
    @Insert
    long insertNoticeMessage(NoticeMessage noticeMessage);


    /**
     * @return 查询sqlite 中某一分类群组组和事件通知消息, 小于指定的time stamp, 并按照时间降序排列
     */
    @Query("select * from system_notice where dateCreated < :lastTime " +
            "and ((type = 5 and adminId != :imId) or (type = 3 and memberId = :imId)) " +
            " order by dateCreated DESC limit:num")
    List<NoticeMessage> getSystemNotices(long lastTime, final int num,String imId);

    @Query("DELETE FROM system_notice")
    int deleteAllNoticeMessages();

}
