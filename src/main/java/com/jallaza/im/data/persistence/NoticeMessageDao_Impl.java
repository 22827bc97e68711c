/*
 * Room implementation of the notice DAO that reads and writes the system_notice table through one
 * RoomDatabase. The constructor builds an insert adapter and a reusable delete statement once, and
 * each write borrows one of them inside a transaction. The read builds a pooled one-off query and
 * maps each cursor row onto a new NoticeMessage. A write commits only if setTransactionSuccessful
 * runs before endTransaction, so an exception leaves the table unchanged.
 */
package com.jallaza.im.data.persistence;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class NoticeMessageDao_Impl implements NoticeMessageDao {
  /**
   * Owns every transaction, statement and cursor used by the three methods.
   */
  private final RoomDatabase __db;

  /**
   * Built once and reused for every insert; it holds the INSERT text and the rule for binding a
   * NoticeMessage to its 13 placeholders.
   */
  private final EntityInsertionAdapter __insertionAdapterOfNoticeMessage;

  /**
   * One DELETE statement shared across calls; each call must acquire it and release it afterwards
   * so later calls can reuse it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllNoticeMessages;

  public NoticeMessageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNoticeMessage = new EntityInsertionAdapter<NoticeMessage>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint conflict fail the insert with an exception instead of
        // replacing a row. nullif(?, 0) turns a bound id of 0 into NULL, so a notice whose id was
        // never set is not stored with key 0.
        return "INSERT OR ABORT INTO `system_notice`(`id`,`messageId`,`ownId`,`type`,`adminId`,`adminName`,`memberId`,`memberName`,`groupId`,`groupName`,`dateCreated`,`read`,`role`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Placeholders 1 to 13 follow the column list in createQuery; moving a column in one place
      // but not the other puts values into the wrong columns.
      @Override
      public void bind(SupportSQLiteStatement stmt, NoticeMessage value) {
        stmt.bindLong(1, value.getId());
        // Each nullable string goes through bindNull because bindString does not accept null; id,
        // type, dateCreated, read and role are primitives and are bound directly.
        if (value.getMessageId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMessageId());
        }
        if (value.getOwnId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getOwnId());
        }
        stmt.bindLong(4, value.getType());
        if (value.getAdminId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getAdminId());
        }
        if (value.getAdminName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getAdminName());
        }
        if (value.getMemberId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getMemberId());
        }
        if (value.getMemberName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getMemberName());
        }
        if (value.getGroupId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getGroupId());
        }
        if (value.getGroupName() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getGroupName());
        }
        stmt.bindLong(11, value.getDateCreated());
        stmt.bindLong(12, value.getRead());
        stmt.bindLong(13, value.getRole());
      }
    };
    this.__preparedStmtOfDeleteAllNoticeMessages = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM system_notice";
        return _query;
      }
    };
  }

  /**
   * Returns the new row id from insertAndReturnId; if the insert throws, setTransactionSuccessful
   * is skipped and endTransaction rolls back.
   */
  @Override
  public long insertNoticeMessage(NoticeMessage noticeMessage) {
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfNoticeMessage.insertAndReturnId(noticeMessage);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteAllNoticeMessages() {
    // Acquired before the transaction and released in finally after it ends, so the shared
    // statement is returned even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllNoticeMessages.acquire();
    __db.beginTransaction();
    try {
      // Number of rows removed, 0 for an empty table.
      int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllNoticeMessages.release(_stmt);
    }
  }

  /**
   * Pages newest first over rows whose dateCreated is below id. A row matches when it is type 5
   * and adminId differs, or type 3 and memberId equals adminId. For example, id = 1000, count = 20
   * and adminId "u1" return up to 20 such rows. Passing the last row's dateCreated as the next id
   * fetches older rows.
   */
  @Override
  public List<NoticeMessage> getSystemNotices(long id, int count, String adminId) {
    final String _sql = "select * from system_notice where dateCreated < ? and ((type = 5 and adminId != ?) or (type = 3 and memberId = ?))  order by dateCreated DESC limit?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    _argIndex = 2;
    // adminId fills both placeholder 2 and 3; when it is null, neither comparison is ever true in
    // SQL, so the list comes back empty.
    if (adminId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, adminId);
    }
    _argIndex = 3;
    if (adminId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, adminId);
    }
    _argIndex = 4;
    // count binds the LIMIT: 0 yields an empty list, and a negative value removes the limit in
    // SQLite.
    _statement.bindLong(_argIndex, count);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once before the loop; getColumnIndexOrThrow throws
      // if any column is absent.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfMessageId = _cursor.getColumnIndexOrThrow("messageId");
      final int _cursorIndexOfOwnId = _cursor.getColumnIndexOrThrow("ownId");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfAdminId = _cursor.getColumnIndexOrThrow("adminId");
      final int _cursorIndexOfAdminName = _cursor.getColumnIndexOrThrow("adminName");
      final int _cursorIndexOfMemberId = _cursor.getColumnIndexOrThrow("memberId");
      final int _cursorIndexOfMemberName = _cursor.getColumnIndexOrThrow("memberName");
      final int _cursorIndexOfGroupId = _cursor.getColumnIndexOrThrow("groupId");
      final int _cursorIndexOfGroupName = _cursor.getColumnIndexOrThrow("groupName");
      final int _cursorIndexOfDateCreated = _cursor.getColumnIndexOrThrow("dateCreated");
      final int _cursorIndexOfRead = _cursor.getColumnIndexOrThrow("read");
      final int _cursorIndexOfRole = _cursor.getColumnIndexOrThrow("role");
      final List<NoticeMessage> _result = new ArrayList<NoticeMessage>(_cursor.getCount());
      // Each row becomes a fresh NoticeMessage; string columns holding NULL come back as null.
      while(_cursor.moveToNext()) {
        final NoticeMessage _item;
        _item = new NoticeMessage();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpMessageId;
        _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
        _item.setMessageId(_tmpMessageId);
        final String _tmpOwnId;
        _tmpOwnId = _cursor.getString(_cursorIndexOfOwnId);
        _item.setOwnId(_tmpOwnId);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item.setType(_tmpType);
        final String _tmpAdminId;
        _tmpAdminId = _cursor.getString(_cursorIndexOfAdminId);
        _item.setAdminId(_tmpAdminId);
        final String _tmpAdminName;
        _tmpAdminName = _cursor.getString(_cursorIndexOfAdminName);
        _item.setAdminName(_tmpAdminName);
        final String _tmpMemberId;
        _tmpMemberId = _cursor.getString(_cursorIndexOfMemberId);
        _item.setMemberId(_tmpMemberId);
        final String _tmpMemberName;
        _tmpMemberName = _cursor.getString(_cursorIndexOfMemberName);
        _item.setMemberName(_tmpMemberName);
        final String _tmpGroupId;
        _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
        _item.setGroupId(_tmpGroupId);
        final String _tmpGroupName;
        _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
        _item.setGroupName(_tmpGroupName);
        final long _tmpDateCreated;
        _tmpDateCreated = _cursor.getLong(_cursorIndexOfDateCreated);
        _item.setDateCreated(_tmpDateCreated);
        final int _tmpRead;
        _tmpRead = _cursor.getInt(_cursorIndexOfRead);
        _item.setRead(_tmpRead);
        final int _tmpRole;
        _tmpRole = _cursor.getInt(_cursorIndexOfRole);
        _item.setRole(_tmpRole);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query returned to its pool even if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }
}
