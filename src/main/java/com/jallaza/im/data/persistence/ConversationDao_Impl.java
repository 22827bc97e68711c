package com.jallaza.im.data.persistence;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EmptyResultSetException;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.RxRoom;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.arch.persistence.room.util.StringUtil;
import android.database.Cursor;

import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public class ConversationDao_Impl extends ConversationDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfConversation;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfConversation;

  private final SharedSQLiteStatement __preparedStmtOfUpdateSendStatus;

  private final SharedSQLiteStatement __preparedStmtOfUpdateBitFlag;

  private final SharedSQLiteStatement __preparedStmtOfUpdateRevoke;

  private final SharedSQLiteStatement __preparedStmtOfUpdateState;

  private final SharedSQLiteStatement __preparedStmtOfUpdateAllStates;

  private final SharedSQLiteStatement __preparedStmtOfUpdateState_1;

  private final SharedSQLiteStatement __preparedStmtOfUpdateState_2;

  private final SharedSQLiteStatement __preparedStmtOfUpdateState_3;

  private final SharedSQLiteStatement __preparedStmtOfDeleteConversation;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllConversation;

  public ConversationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfConversation = new EntityInsertionAdapter<Conversation>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `im_thread`(`id`,`sessionId`,`sumCount`,`contactId`,`contactName`,`snippet`,`unreadCount`,`customerData`,`sendStatus`,`boxType`,`dateTime`,`bitFlag`,`messageType`,`messageCount`,`top`,`topTime`,`chatBg`,`notice`,`draft`,`isAt`,`isVideoCall`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Conversation value) {
        stmt.bindLong(1, value.getId());
        if (value.getSessionId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSessionId());
        }
        if (value.getSumCount() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSumCount());
        }
        if (value.getContactId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getContactId());
        }
        if (value.getContactName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getContactName());
        }
        if (value.getSnippet() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getSnippet());
        }
        stmt.bindLong(7, value.getUnreadCount());
        if (value.getCustomerData() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getCustomerData());
        }
        stmt.bindLong(9, value.getSendStatus());
        stmt.bindLong(10, value.getBoxType());
        stmt.bindLong(11, value.getDateTime());
        stmt.bindLong(12, value.getBitFlag());
        stmt.bindLong(13, value.getMessageType());
        stmt.bindLong(14, value.getMessageCount());
        stmt.bindLong(15, value.getTop());
        stmt.bindLong(16, value.getTopTime());
        if (value.getChatBg() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getChatBg());
        }
        if (value.getNotice() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getNotice());
        }
        if (value.getDraft() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getDraft());
        }
        stmt.bindLong(20, value.getIsAt());
        final int _tmp;
        _tmp = value.isVideoCall() ? 1 : 0;
        stmt.bindLong(21, _tmp);
      }
    };
    this.__updateAdapterOfConversation = new EntityDeletionOrUpdateAdapter<Conversation>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `im_thread` SET `id` = ?,`sessionId` = ?,`sumCount` = ?,`contactId` = ?,`contactName` = ?,`snippet` = ?,`unreadCount` = ?,`customerData` = ?,`sendStatus` = ?,`boxType` = ?,`dateTime` = ?,`bitFlag` = ?,`messageType` = ?,`messageCount` = ?,`top` = ?,`topTime` = ?,`chatBg` = ?,`notice` = ?,`draft` = ?,`isAt` = ?,`isVideoCall` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Conversation value) {
        stmt.bindLong(1, value.getId());
        if (value.getSessionId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSessionId());
        }
        if (value.getSumCount() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSumCount());
        }
        if (value.getContactId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getContactId());
        }
        if (value.getContactName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getContactName());
        }
        if (value.getSnippet() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getSnippet());
        }
        stmt.bindLong(7, value.getUnreadCount());
        if (value.getCustomerData() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getCustomerData());
        }
        stmt.bindLong(9, value.getSendStatus());
        stmt.bindLong(10, value.getBoxType());
        stmt.bindLong(11, value.getDateTime());
        stmt.bindLong(12, value.getBitFlag());
        stmt.bindLong(13, value.getMessageType());
        stmt.bindLong(14, value.getMessageCount());
        stmt.bindLong(15, value.getTop());
        stmt.bindLong(16, value.getTopTime());
        if (value.getChatBg() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getChatBg());
        }
        if (value.getNotice() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getNotice());
        }
        if (value.getDraft() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getDraft());
        }
        stmt.bindLong(20, value.getIsAt());
        final int _tmp;
        _tmp = value.isVideoCall() ? 1 : 0;
        stmt.bindLong(21, _tmp);
        stmt.bindLong(22, value.getId());
      }
    };
    this.__preparedStmtOfUpdateSendStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "UPDATE im_thread SET sendStatus = ? WHERE sessionId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateBitFlag = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "UPDATE im_thread SET bitFlag = (bitFlag & ~?) | ? WHERE sessionId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateRevoke = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "UPDATE im_thread SET messageType = ?, unreadCount = ? WHERE sessionId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateState = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "UPDATE im_thread SET isAt = ?, unreadCount = ? WHERE sessionId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateAllStates = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "UPDATE im_thread SET isAt = ?, unreadCount = ? ";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateState_1 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "UPDATE im_thread SET draft = ?, dateTime = ?, topTime = ? WHERE sessionId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateState_2 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "UPDATE im_thread SET isAt = ?, unreadCount = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateState_3 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "UPDATE im_thread SET draft = ?, dateTime = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteConversation = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "DELETE FROM im_thread WHERE sessionId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllConversation = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "DELETE FROM im_thread";
        return _query;
      }
    };
  }

  @Override
  public long insertConversation(Conversation conversation) {
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfConversation.insertAndReturnId(conversation);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertConversationList(List<Conversation> conversations) {
    __db.beginTransaction();
    try {
      List<Long> _result = __insertionAdapterOfConversation.insertAndReturnIdsList(conversations);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int updateConversation(Conversation conversation) {
    int _total = 0;
    __db.beginTransaction();
    try {
      _total += __updateAdapterOfConversation.handle(conversation);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateMessageAndConversation(final MessageDao messageDao, final Conversation conversation,
      final Message message) {
    __db.beginTransaction();
    try {
      super.updateMessageAndConversation(messageDao, conversation, message);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long updateSendStatus(String sessionId, int status) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateSendStatus.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, status);
      _argIndex = 2;
      if (sessionId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, sessionId);
      }
      final long _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateSendStatus.release(_stmt);
    }
  }

  @Override
  public long updateBitFlag(String sessionId, int bitFlag, int mask) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateBitFlag.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, mask);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, bitFlag);
      _argIndex = 3;
      if (sessionId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, sessionId);
      }
      final long _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateBitFlag.release(_stmt);
    }
  }

  @Override
  public long updateRevoke(String sessionId, int messageType, int unreadCount) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateRevoke.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, messageType);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, unreadCount);
      _argIndex = 3;
      if (sessionId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, sessionId);
      }
      final long _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateRevoke.release(_stmt);
    }
  }

  @Override
  public long updateState(String sessionId, int isAt, int unReadCount) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateState.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, isAt);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, unReadCount);
      _argIndex = 3;
      if (sessionId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, sessionId);
      }
      final long _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateState.release(_stmt);
    }
  }

  @Override
  public long updateAllStates(int isAt, int unReadCount) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateAllStates.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, isAt);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, unReadCount);
      final long _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateAllStates.release(_stmt);
    }
  }

  @Override
  public long updateState(String sessionId, String draft, long dateTime) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateState_1.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (draft == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, draft);
      }
      _argIndex = 2;
      _stmt.bindLong(_argIndex, dateTime);
      _argIndex = 3;
      _stmt.bindLong(_argIndex, dateTime);
      _argIndex = 4;
      if (sessionId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, sessionId);
      }
      final long _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateState_1.release(_stmt);
    }
  }

  @Override
  public long updateState(long id, int isAt, int unReadCount) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateState_2.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, isAt);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, unReadCount);
      _argIndex = 3;
      _stmt.bindLong(_argIndex, id);
      final long _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateState_2.release(_stmt);
    }
  }

  @Override
  public long updateState(long id, String draft, long dateTime) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateState_3.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (draft == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, draft);
      }
      _argIndex = 2;
      _stmt.bindLong(_argIndex, dateTime);
      _argIndex = 3;
      _stmt.bindLong(_argIndex, id);
      final long _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateState_3.release(_stmt);
    }
  }

  @Override
  public int deleteConversation(String sessionId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteConversation.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (sessionId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, sessionId);
      }
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteConversation.release(_stmt);
    }
  }

  @Override
  public int deleteAllConversation() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllConversation.acquire();
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllConversation.release(_stmt);
    }
  }

  @Override
  public Flowable<List<Conversation>> getConversationRX() {
    final String _sql = "SELECT * FROM im_thread order by top DESC,topTime DESC, dateTime DESC ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createFlowable(__db, new String[]{"im_thread"}, new Callable<List<Conversation>>() {
      @Override
      public List<Conversation> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfSessionId = _cursor.getColumnIndexOrThrow("sessionId");
          final int _cursorIndexOfSumCount = _cursor.getColumnIndexOrThrow("sumCount");
          final int _cursorIndexOfContactId = _cursor.getColumnIndexOrThrow("contactId");
          final int _cursorIndexOfContactName = _cursor.getColumnIndexOrThrow("contactName");
          final int _cursorIndexOfSnippet = _cursor.getColumnIndexOrThrow("snippet");
          final int _cursorIndexOfUnreadCount = _cursor.getColumnIndexOrThrow("unreadCount");
          final int _cursorIndexOfCustomerData = _cursor.getColumnIndexOrThrow("customerData");
          final int _cursorIndexOfSendStatus = _cursor.getColumnIndexOrThrow("sendStatus");
          final int _cursorIndexOfBoxType = _cursor.getColumnIndexOrThrow("boxType");
          final int _cursorIndexOfDateTime = _cursor.getColumnIndexOrThrow("dateTime");
          final int _cursorIndexOfBitFlag = _cursor.getColumnIndexOrThrow("bitFlag");
          final int _cursorIndexOfMessageType = _cursor.getColumnIndexOrThrow("messageType");
          final int _cursorIndexOfMessageCount = _cursor.getColumnIndexOrThrow("messageCount");
          final int _cursorIndexOfTop = _cursor.getColumnIndexOrThrow("top");
          final int _cursorIndexOfTopTime = _cursor.getColumnIndexOrThrow("topTime");
          final int _cursorIndexOfChatBg = _cursor.getColumnIndexOrThrow("chatBg");
          final int _cursorIndexOfNotice = _cursor.getColumnIndexOrThrow("notice");
          final int _cursorIndexOfDraft = _cursor.getColumnIndexOrThrow("draft");
          final int _cursorIndexOfIsAt = _cursor.getColumnIndexOrThrow("isAt");
          final int _cursorIndexOfIsVideoCall = _cursor.getColumnIndexOrThrow("isVideoCall");
          final List<Conversation> _result = new ArrayList<Conversation>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Conversation _item;
            _item = new Conversation();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpSessionId;
            _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
            _item.setSessionId(_tmpSessionId);
            final String _tmpSumCount;
            _tmpSumCount = _cursor.getString(_cursorIndexOfSumCount);
            _item.setSumCount(_tmpSumCount);
            final String _tmpContactId;
            _tmpContactId = _cursor.getString(_cursorIndexOfContactId);
            _item.setContactId(_tmpContactId);
            final String _tmpContactName;
            _tmpContactName = _cursor.getString(_cursorIndexOfContactName);
            _item.setContactName(_tmpContactName);
            final String _tmpSnippet;
            _tmpSnippet = _cursor.getString(_cursorIndexOfSnippet);
            _item.setSnippet(_tmpSnippet);
            final int _tmpUnreadCount;
            _tmpUnreadCount = _cursor.getInt(_cursorIndexOfUnreadCount);
            _item.setUnreadCount(_tmpUnreadCount);
            final String _tmpCustomerData;
            _tmpCustomerData = _cursor.getString(_cursorIndexOfCustomerData);
            _item.setCustomerData(_tmpCustomerData);
            final int _tmpSendStatus;
            _tmpSendStatus = _cursor.getInt(_cursorIndexOfSendStatus);
            _item.setSendStatus(_tmpSendStatus);
            final int _tmpBoxType;
            _tmpBoxType = _cursor.getInt(_cursorIndexOfBoxType);
            _item.setBoxType(_tmpBoxType);
            final long _tmpDateTime;
            _tmpDateTime = _cursor.getLong(_cursorIndexOfDateTime);
            _item.setDateTime(_tmpDateTime);
            final int _tmpBitFlag;
            _tmpBitFlag = _cursor.getInt(_cursorIndexOfBitFlag);
            _item.setBitFlag(_tmpBitFlag);
            final int _tmpMessageType;
            _tmpMessageType = _cursor.getInt(_cursorIndexOfMessageType);
            _item.setMessageType(_tmpMessageType);
            final int _tmpMessageCount;
            _tmpMessageCount = _cursor.getInt(_cursorIndexOfMessageCount);
            _item.setMessageCount(_tmpMessageCount);
            final int _tmpTop;
            _tmpTop = _cursor.getInt(_cursorIndexOfTop);
            _item.setTop(_tmpTop);
            final long _tmpTopTime;
            _tmpTopTime = _cursor.getLong(_cursorIndexOfTopTime);
            _item.setTopTime(_tmpTopTime);
            final String _tmpChatBg;
            _tmpChatBg = _cursor.getString(_cursorIndexOfChatBg);
            _item.setChatBg(_tmpChatBg);
            final String _tmpNotice;
            _tmpNotice = _cursor.getString(_cursorIndexOfNotice);
            _item.setNotice(_tmpNotice);
            final String _tmpDraft;
            _tmpDraft = _cursor.getString(_cursorIndexOfDraft);
            _item.setDraft(_tmpDraft);
            final int _tmpIsAt;
            _tmpIsAt = _cursor.getInt(_cursorIndexOfIsAt);
            _item.setIsAt(_tmpIsAt);
            final boolean _tmpIsVideoCall;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsVideoCall);
            _tmpIsVideoCall = _tmp != 0;
            _item.setVideoCall(_tmpIsVideoCall);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flowable<List<Conversation>> getConversationRX(int sType, int bitFlag) {
    final String _sql = "SELECT * FROM im_thread where (bitFlag & ?) = (? << 1)  order by top DESC,topTime DESC, dateTime DESC ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, sType);
    _argIndex = 2;
    _statement.bindLong(_argIndex, bitFlag);
    return RxRoom.createFlowable(__db, new String[]{"im_thread"}, new Callable<List<Conversation>>() {
      @Override
      public List<Conversation> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfSessionId = _cursor.getColumnIndexOrThrow("sessionId");
          final int _cursorIndexOfSumCount = _cursor.getColumnIndexOrThrow("sumCount");
          final int _cursorIndexOfContactId = _cursor.getColumnIndexOrThrow("contactId");
          final int _cursorIndexOfContactName = _cursor.getColumnIndexOrThrow("contactName");
          final int _cursorIndexOfSnippet = _cursor.getColumnIndexOrThrow("snippet");
          final int _cursorIndexOfUnreadCount = _cursor.getColumnIndexOrThrow("unreadCount");
          final int _cursorIndexOfCustomerData = _cursor.getColumnIndexOrThrow("customerData");
          final int _cursorIndexOfSendStatus = _cursor.getColumnIndexOrThrow("sendStatus");
          final int _cursorIndexOfBoxType = _cursor.getColumnIndexOrThrow("boxType");
          final int _cursorIndexOfDateTime = _cursor.getColumnIndexOrThrow("dateTime");
          final int _cursorIndexOfBitFlag = _cursor.getColumnIndexOrThrow("bitFlag");
          final int _cursorIndexOfMessageType = _cursor.getColumnIndexOrThrow("messageType");
          final int _cursorIndexOfMessageCount = _cursor.getColumnIndexOrThrow("messageCount");
          final int _cursorIndexOfTop = _cursor.getColumnIndexOrThrow("top");
          final int _cursorIndexOfTopTime = _cursor.getColumnIndexOrThrow("topTime");
          final int _cursorIndexOfChatBg = _cursor.getColumnIndexOrThrow("chatBg");
          final int _cursorIndexOfNotice = _cursor.getColumnIndexOrThrow("notice");
          final int _cursorIndexOfDraft = _cursor.getColumnIndexOrThrow("draft");
          final int _cursorIndexOfIsAt = _cursor.getColumnIndexOrThrow("isAt");
          final int _cursorIndexOfIsVideoCall = _cursor.getColumnIndexOrThrow("isVideoCall");
          final List<Conversation> _result = new ArrayList<Conversation>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Conversation _item;
            _item = new Conversation();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpSessionId;
            _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
            _item.setSessionId(_tmpSessionId);
            final String _tmpSumCount;
            _tmpSumCount = _cursor.getString(_cursorIndexOfSumCount);
            _item.setSumCount(_tmpSumCount);
            final String _tmpContactId;
            _tmpContactId = _cursor.getString(_cursorIndexOfContactId);
            _item.setContactId(_tmpContactId);
            final String _tmpContactName;
            _tmpContactName = _cursor.getString(_cursorIndexOfContactName);
            _item.setContactName(_tmpContactName);
            final String _tmpSnippet;
            _tmpSnippet = _cursor.getString(_cursorIndexOfSnippet);
            _item.setSnippet(_tmpSnippet);
            final int _tmpUnreadCount;
            _tmpUnreadCount = _cursor.getInt(_cursorIndexOfUnreadCount);
            _item.setUnreadCount(_tmpUnreadCount);
            final String _tmpCustomerData;
            _tmpCustomerData = _cursor.getString(_cursorIndexOfCustomerData);
            _item.setCustomerData(_tmpCustomerData);
            final int _tmpSendStatus;
            _tmpSendStatus = _cursor.getInt(_cursorIndexOfSendStatus);
            _item.setSendStatus(_tmpSendStatus);
            final int _tmpBoxType;
            _tmpBoxType = _cursor.getInt(_cursorIndexOfBoxType);
            _item.setBoxType(_tmpBoxType);
            final long _tmpDateTime;
            _tmpDateTime = _cursor.getLong(_cursorIndexOfDateTime);
            _item.setDateTime(_tmpDateTime);
            final int _tmpBitFlag;
            _tmpBitFlag = _cursor.getInt(_cursorIndexOfBitFlag);
            _item.setBitFlag(_tmpBitFlag);
            final int _tmpMessageType;
            _tmpMessageType = _cursor.getInt(_cursorIndexOfMessageType);
            _item.setMessageType(_tmpMessageType);
            final int _tmpMessageCount;
            _tmpMessageCount = _cursor.getInt(_cursorIndexOfMessageCount);
            _item.setMessageCount(_tmpMessageCount);
            final int _tmpTop;
            _tmpTop = _cursor.getInt(_cursorIndexOfTop);
            _item.setTop(_tmpTop);
            final long _tmpTopTime;
            _tmpTopTime = _cursor.getLong(_cursorIndexOfTopTime);
            _item.setTopTime(_tmpTopTime);
            final String _tmpChatBg;
            _tmpChatBg = _cursor.getString(_cursorIndexOfChatBg);
            _item.setChatBg(_tmpChatBg);
            final String _tmpNotice;
            _tmpNotice = _cursor.getString(_cursorIndexOfNotice);
            _item.setNotice(_tmpNotice);
            final String _tmpDraft;
            _tmpDraft = _cursor.getString(_cursorIndexOfDraft);
            _item.setDraft(_tmpDraft);
            final int _tmpIsAt;
            _tmpIsAt = _cursor.getInt(_cursorIndexOfIsAt);
            _item.setIsAt(_tmpIsAt);
            final boolean _tmpIsVideoCall;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsVideoCall);
            _tmpIsVideoCall = _tmp != 0;
            _item.setVideoCall(_tmpIsVideoCall);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Maybe<Conversation> getConversationBySessionIdRX(String sessionId) {
    final String _sql = "SELECT * FROM im_thread WHERE sessionId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (sessionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sessionId);
    }
    return Maybe.fromCallable(new Callable<Conversation>() {
      @Override
      public Conversation call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfSessionId = _cursor.getColumnIndexOrThrow("sessionId");
          final int _cursorIndexOfSumCount = _cursor.getColumnIndexOrThrow("sumCount");
          final int _cursorIndexOfContactId = _cursor.getColumnIndexOrThrow("contactId");
          final int _cursorIndexOfContactName = _cursor.getColumnIndexOrThrow("contactName");
          final int _cursorIndexOfSnippet = _cursor.getColumnIndexOrThrow("snippet");
          final int _cursorIndexOfUnreadCount = _cursor.getColumnIndexOrThrow("unreadCount");
          final int _cursorIndexOfCustomerData = _cursor.getColumnIndexOrThrow("customerData");
          final int _cursorIndexOfSendStatus = _cursor.getColumnIndexOrThrow("sendStatus");
          final int _cursorIndexOfBoxType = _cursor.getColumnIndexOrThrow("boxType");
          final int _cursorIndexOfDateTime = _cursor.getColumnIndexOrThrow("dateTime");
          final int _cursorIndexOfBitFlag = _cursor.getColumnIndexOrThrow("bitFlag");
          final int _cursorIndexOfMessageType = _cursor.getColumnIndexOrThrow("messageType");
          final int _cursorIndexOfMessageCount = _cursor.getColumnIndexOrThrow("messageCount");
          final int _cursorIndexOfTop = _cursor.getColumnIndexOrThrow("top");
          final int _cursorIndexOfTopTime = _cursor.getColumnIndexOrThrow("topTime");
          final int _cursorIndexOfChatBg = _cursor.getColumnIndexOrThrow("chatBg");
          final int _cursorIndexOfNotice = _cursor.getColumnIndexOrThrow("notice");
          final int _cursorIndexOfDraft = _cursor.getColumnIndexOrThrow("draft");
          final int _cursorIndexOfIsAt = _cursor.getColumnIndexOrThrow("isAt");
          final int _cursorIndexOfIsVideoCall = _cursor.getColumnIndexOrThrow("isVideoCall");
          final Conversation _result;
          if(_cursor.moveToFirst()) {
            _result = new Conversation();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _result.setId(_tmpId);
            final String _tmpSessionId;
            _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
            _result.setSessionId(_tmpSessionId);
            final String _tmpSumCount;
            _tmpSumCount = _cursor.getString(_cursorIndexOfSumCount);
            _result.setSumCount(_tmpSumCount);
            final String _tmpContactId;
            _tmpContactId = _cursor.getString(_cursorIndexOfContactId);
            _result.setContactId(_tmpContactId);
            final String _tmpContactName;
            _tmpContactName = _cursor.getString(_cursorIndexOfContactName);
            _result.setContactName(_tmpContactName);
            final String _tmpSnippet;
            _tmpSnippet = _cursor.getString(_cursorIndexOfSnippet);
            _result.setSnippet(_tmpSnippet);
            final int _tmpUnreadCount;
            _tmpUnreadCount = _cursor.getInt(_cursorIndexOfUnreadCount);
            _result.setUnreadCount(_tmpUnreadCount);
            final String _tmpCustomerData;
            _tmpCustomerData = _cursor.getString(_cursorIndexOfCustomerData);
            _result.setCustomerData(_tmpCustomerData);
            final int _tmpSendStatus;
            _tmpSendStatus = _cursor.getInt(_cursorIndexOfSendStatus);
            _result.setSendStatus(_tmpSendStatus);
            final int _tmpBoxType;
            _tmpBoxType = _cursor.getInt(_cursorIndexOfBoxType);
            _result.setBoxType(_tmpBoxType);
            final long _tmpDateTime;
            _tmpDateTime = _cursor.getLong(_cursorIndexOfDateTime);
            _result.setDateTime(_tmpDateTime);
            final int _tmpBitFlag;
            _tmpBitFlag = _cursor.getInt(_cursorIndexOfBitFlag);
            _result.setBitFlag(_tmpBitFlag);
            final int _tmpMessageType;
            _tmpMessageType = _cursor.getInt(_cursorIndexOfMessageType);
            _result.setMessageType(_tmpMessageType);
            final int _tmpMessageCount;
            _tmpMessageCount = _cursor.getInt(_cursorIndexOfMessageCount);
            _result.setMessageCount(_tmpMessageCount);
            final int _tmpTop;
            _tmpTop = _cursor.getInt(_cursorIndexOfTop);
            _result.setTop(_tmpTop);
            final long _tmpTopTime;
            _tmpTopTime = _cursor.getLong(_cursorIndexOfTopTime);
            _result.setTopTime(_tmpTopTime);
            final String _tmpChatBg;
            _tmpChatBg = _cursor.getString(_cursorIndexOfChatBg);
            _result.setChatBg(_tmpChatBg);
            final String _tmpNotice;
            _tmpNotice = _cursor.getString(_cursorIndexOfNotice);
            _result.setNotice(_tmpNotice);
            final String _tmpDraft;
            _tmpDraft = _cursor.getString(_cursorIndexOfDraft);
            _result.setDraft(_tmpDraft);
            final int _tmpIsAt;
            _tmpIsAt = _cursor.getInt(_cursorIndexOfIsAt);
            _result.setIsAt(_tmpIsAt);
            final boolean _tmpIsVideoCall;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsVideoCall);
            _tmpIsVideoCall = _tmp != 0;
            _result.setVideoCall(_tmpIsVideoCall);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    });
  }

  @Override
  public List<Conversation> getConversation() {
    final String _sql = "SELECT * FROM im_thread";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfSessionId = _cursor.getColumnIndexOrThrow("sessionId");
      final int _cursorIndexOfSumCount = _cursor.getColumnIndexOrThrow("sumCount");
      final int _cursorIndexOfContactId = _cursor.getColumnIndexOrThrow("contactId");
      final int _cursorIndexOfContactName = _cursor.getColumnIndexOrThrow("contactName");
      final int _cursorIndexOfSnippet = _cursor.getColumnIndexOrThrow("snippet");
      final int _cursorIndexOfUnreadCount = _cursor.getColumnIndexOrThrow("unreadCount");
      final int _cursorIndexOfCustomerData = _cursor.getColumnIndexOrThrow("customerData");
      final int _cursorIndexOfSendStatus = _cursor.getColumnIndexOrThrow("sendStatus");
      final int _cursorIndexOfBoxType = _cursor.getColumnIndexOrThrow("boxType");
      final int _cursorIndexOfDateTime = _cursor.getColumnIndexOrThrow("dateTime");
      final int _cursorIndexOfBitFlag = _cursor.getColumnIndexOrThrow("bitFlag");
      final int _cursorIndexOfMessageType = _cursor.getColumnIndexOrThrow("messageType");
      final int _cursorIndexOfMessageCount = _cursor.getColumnIndexOrThrow("messageCount");
      final int _cursorIndexOfTop = _cursor.getColumnIndexOrThrow("top");
      final int _cursorIndexOfTopTime = _cursor.getColumnIndexOrThrow("topTime");
      final int _cursorIndexOfChatBg = _cursor.getColumnIndexOrThrow("chatBg");
      final int _cursorIndexOfNotice = _cursor.getColumnIndexOrThrow("notice");
      final int _cursorIndexOfDraft = _cursor.getColumnIndexOrThrow("draft");
      final int _cursorIndexOfIsAt = _cursor.getColumnIndexOrThrow("isAt");
      final int _cursorIndexOfIsVideoCall = _cursor.getColumnIndexOrThrow("isVideoCall");
      final List<Conversation> _result = new ArrayList<Conversation>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Conversation _item;
        _item = new Conversation();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpSessionId;
        _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
        _item.setSessionId(_tmpSessionId);
        final String _tmpSumCount;
        _tmpSumCount = _cursor.getString(_cursorIndexOfSumCount);
        _item.setSumCount(_tmpSumCount);
        final String _tmpContactId;
        _tmpContactId = _cursor.getString(_cursorIndexOfContactId);
        _item.setContactId(_tmpContactId);
        final String _tmpContactName;
        _tmpContactName = _cursor.getString(_cursorIndexOfContactName);
        _item.setContactName(_tmpContactName);
        final String _tmpSnippet;
        _tmpSnippet = _cursor.getString(_cursorIndexOfSnippet);
        _item.setSnippet(_tmpSnippet);
        final int _tmpUnreadCount;
        _tmpUnreadCount = _cursor.getInt(_cursorIndexOfUnreadCount);
        _item.setUnreadCount(_tmpUnreadCount);
        final String _tmpCustomerData;
        _tmpCustomerData = _cursor.getString(_cursorIndexOfCustomerData);
        _item.setCustomerData(_tmpCustomerData);
        final int _tmpSendStatus;
        _tmpSendStatus = _cursor.getInt(_cursorIndexOfSendStatus);
        _item.setSendStatus(_tmpSendStatus);
        final int _tmpBoxType;
        _tmpBoxType = _cursor.getInt(_cursorIndexOfBoxType);
        _item.setBoxType(_tmpBoxType);
        final long _tmpDateTime;
        _tmpDateTime = _cursor.getLong(_cursorIndexOfDateTime);
        _item.setDateTime(_tmpDateTime);
        final int _tmpBitFlag;
        _tmpBitFlag = _cursor.getInt(_cursorIndexOfBitFlag);
        _item.setBitFlag(_tmpBitFlag);
        final int _tmpMessageType;
        _tmpMessageType = _cursor.getInt(_cursorIndexOfMessageType);
        _item.setMessageType(_tmpMessageType);
        final int _tmpMessageCount;
        _tmpMessageCount = _cursor.getInt(_cursorIndexOfMessageCount);
        _item.setMessageCount(_tmpMessageCount);
        final int _tmpTop;
        _tmpTop = _cursor.getInt(_cursorIndexOfTop);
        _item.setTop(_tmpTop);
        final long _tmpTopTime;
        _tmpTopTime = _cursor.getLong(_cursorIndexOfTopTime);
        _item.setTopTime(_tmpTopTime);
        final String _tmpChatBg;
        _tmpChatBg = _cursor.getString(_cursorIndexOfChatBg);
        _item.setChatBg(_tmpChatBg);
        final String _tmpNotice;
        _tmpNotice = _cursor.getString(_cursorIndexOfNotice);
        _item.setNotice(_tmpNotice);
        final String _tmpDraft;
        _tmpDraft = _cursor.getString(_cursorIndexOfDraft);
        _item.setDraft(_tmpDraft);
        final int _tmpIsAt;
        _tmpIsAt = _cursor.getInt(_cursorIndexOfIsAt);
        _item.setIsAt(_tmpIsAt);
        final boolean _tmpIsVideoCall;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsVideoCall);
        _tmpIsVideoCall = _tmp != 0;
        _item.setVideoCall(_tmpIsVideoCall);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Conversation> getConversationUnRead() {
    final String _sql = "SELECT * FROM im_thread WHERE isAt = 1 OR unreadCount >0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfSessionId = _cursor.getColumnIndexOrThrow("sessionId");
      final int _cursorIndexOfSumCount = _cursor.getColumnIndexOrThrow("sumCount");
      final int _cursorIndexOfContactId = _cursor.getColumnIndexOrThrow("contactId");
      final int _cursorIndexOfContactName = _cursor.getColumnIndexOrThrow("contactName");
      final int _cursorIndexOfSnippet = _cursor.getColumnIndexOrThrow("snippet");
      final int _cursorIndexOfUnreadCount = _cursor.getColumnIndexOrThrow("unreadCount");
      final int _cursorIndexOfCustomerData = _cursor.getColumnIndexOrThrow("customerData");
      final int _cursorIndexOfSendStatus = _cursor.getColumnIndexOrThrow("sendStatus");
      final int _cursorIndexOfBoxType = _cursor.getColumnIndexOrThrow("boxType");
      final int _cursorIndexOfDateTime = _cursor.getColumnIndexOrThrow("dateTime");
      final int _cursorIndexOfBitFlag = _cursor.getColumnIndexOrThrow("bitFlag");
      final int _cursorIndexOfMessageType = _cursor.getColumnIndexOrThrow("messageType");
      final int _cursorIndexOfMessageCount = _cursor.getColumnIndexOrThrow("messageCount");
      final int _cursorIndexOfTop = _cursor.getColumnIndexOrThrow("top");
      final int _cursorIndexOfTopTime = _cursor.getColumnIndexOrThrow("topTime");
      final int _cursorIndexOfChatBg = _cursor.getColumnIndexOrThrow("chatBg");
      final int _cursorIndexOfNotice = _cursor.getColumnIndexOrThrow("notice");
      final int _cursorIndexOfDraft = _cursor.getColumnIndexOrThrow("draft");
      final int _cursorIndexOfIsAt = _cursor.getColumnIndexOrThrow("isAt");
      final int _cursorIndexOfIsVideoCall = _cursor.getColumnIndexOrThrow("isVideoCall");
      final List<Conversation> _result = new ArrayList<Conversation>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Conversation _item;
        _item = new Conversation();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpSessionId;
        _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
        _item.setSessionId(_tmpSessionId);
        final String _tmpSumCount;
        _tmpSumCount = _cursor.getString(_cursorIndexOfSumCount);
        _item.setSumCount(_tmpSumCount);
        final String _tmpContactId;
        _tmpContactId = _cursor.getString(_cursorIndexOfContactId);
        _item.setContactId(_tmpContactId);
        final String _tmpContactName;
        _tmpContactName = _cursor.getString(_cursorIndexOfContactName);
        _item.setContactName(_tmpContactName);
        final String _tmpSnippet;
        _tmpSnippet = _cursor.getString(_cursorIndexOfSnippet);
        _item.setSnippet(_tmpSnippet);
        final int _tmpUnreadCount;
        _tmpUnreadCount = _cursor.getInt(_cursorIndexOfUnreadCount);
        _item.setUnreadCount(_tmpUnreadCount);
        final String _tmpCustomerData;
        _tmpCustomerData = _cursor.getString(_cursorIndexOfCustomerData);
        _item.setCustomerData(_tmpCustomerData);
        final int _tmpSendStatus;
        _tmpSendStatus = _cursor.getInt(_cursorIndexOfSendStatus);
        _item.setSendStatus(_tmpSendStatus);
        final int _tmpBoxType;
        _tmpBoxType = _cursor.getInt(_cursorIndexOfBoxType);
        _item.setBoxType(_tmpBoxType);
        final long _tmpDateTime;
        _tmpDateTime = _cursor.getLong(_cursorIndexOfDateTime);
        _item.setDateTime(_tmpDateTime);
        final int _tmpBitFlag;
        _tmpBitFlag = _cursor.getInt(_cursorIndexOfBitFlag);
        _item.setBitFlag(_tmpBitFlag);
        final int _tmpMessageType;
        _tmpMessageType = _cursor.getInt(_cursorIndexOfMessageType);
        _item.setMessageType(_tmpMessageType);
        final int _tmpMessageCount;
        _tmpMessageCount = _cursor.getInt(_cursorIndexOfMessageCount);
        _item.setMessageCount(_tmpMessageCount);
        final int _tmpTop;
        _tmpTop = _cursor.getInt(_cursorIndexOfTop);
        _item.setTop(_tmpTop);
        final long _tmpTopTime;
        _tmpTopTime = _cursor.getLong(_cursorIndexOfTopTime);
        _item.setTopTime(_tmpTopTime);
        final String _tmpChatBg;
        _tmpChatBg = _cursor.getString(_cursorIndexOfChatBg);
        _item.setChatBg(_tmpChatBg);
        final String _tmpNotice;
        _tmpNotice = _cursor.getString(_cursorIndexOfNotice);
        _item.setNotice(_tmpNotice);
        final String _tmpDraft;
        _tmpDraft = _cursor.getString(_cursorIndexOfDraft);
        _item.setDraft(_tmpDraft);
        final int _tmpIsAt;
        _tmpIsAt = _cursor.getInt(_cursorIndexOfIsAt);
        _item.setIsAt(_tmpIsAt);
        final boolean _tmpIsVideoCall;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsVideoCall);
        _tmpIsVideoCall = _tmp != 0;
        _item.setVideoCall(_tmpIsVideoCall);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Conversation getConversationBySessionId(String sessionId) {
    final String _sql = "SELECT * FROM im_thread WHERE sessionId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (sessionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sessionId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfSessionId = _cursor.getColumnIndexOrThrow("sessionId");
      final int _cursorIndexOfSumCount = _cursor.getColumnIndexOrThrow("sumCount");
      final int _cursorIndexOfContactId = _cursor.getColumnIndexOrThrow("contactId");
      final int _cursorIndexOfContactName = _cursor.getColumnIndexOrThrow("contactName");
      final int _cursorIndexOfSnippet = _cursor.getColumnIndexOrThrow("snippet");
      final int _cursorIndexOfUnreadCount = _cursor.getColumnIndexOrThrow("unreadCount");
      final int _cursorIndexOfCustomerData = _cursor.getColumnIndexOrThrow("customerData");
      final int _cursorIndexOfSendStatus = _cursor.getColumnIndexOrThrow("sendStatus");
      final int _cursorIndexOfBoxType = _cursor.getColumnIndexOrThrow("boxType");
      final int _cursorIndexOfDateTime = _cursor.getColumnIndexOrThrow("dateTime");
      final int _cursorIndexOfBitFlag = _cursor.getColumnIndexOrThrow("bitFlag");
      final int _cursorIndexOfMessageType = _cursor.getColumnIndexOrThrow("messageType");
      final int _cursorIndexOfMessageCount = _cursor.getColumnIndexOrThrow("messageCount");
      final int _cursorIndexOfTop = _cursor.getColumnIndexOrThrow("top");
      final int _cursorIndexOfTopTime = _cursor.getColumnIndexOrThrow("topTime");
      final int _cursorIndexOfChatBg = _cursor.getColumnIndexOrThrow("chatBg");
      final int _cursorIndexOfNotice = _cursor.getColumnIndexOrThrow("notice");
      final int _cursorIndexOfDraft = _cursor.getColumnIndexOrThrow("draft");
      final int _cursorIndexOfIsAt = _cursor.getColumnIndexOrThrow("isAt");
      final int _cursorIndexOfIsVideoCall = _cursor.getColumnIndexOrThrow("isVideoCall");
      final Conversation _result;
      if(_cursor.moveToFirst()) {
        _result = new Conversation();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpSessionId;
        _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
        _result.setSessionId(_tmpSessionId);
        final String _tmpSumCount;
        _tmpSumCount = _cursor.getString(_cursorIndexOfSumCount);
        _result.setSumCount(_tmpSumCount);
        final String _tmpContactId;
        _tmpContactId = _cursor.getString(_cursorIndexOfContactId);
        _result.setContactId(_tmpContactId);
        final String _tmpContactName;
        _tmpContactName = _cursor.getString(_cursorIndexOfContactName);
        _result.setContactName(_tmpContactName);
        final String _tmpSnippet;
        _tmpSnippet = _cursor.getString(_cursorIndexOfSnippet);
        _result.setSnippet(_tmpSnippet);
        final int _tmpUnreadCount;
        _tmpUnreadCount = _cursor.getInt(_cursorIndexOfUnreadCount);
        _result.setUnreadCount(_tmpUnreadCount);
        final String _tmpCustomerData;
        _tmpCustomerData = _cursor.getString(_cursorIndexOfCustomerData);
        _result.setCustomerData(_tmpCustomerData);
        final int _tmpSendStatus;
        _tmpSendStatus = _cursor.getInt(_cursorIndexOfSendStatus);
        _result.setSendStatus(_tmpSendStatus);
        final int _tmpBoxType;
        _tmpBoxType = _cursor.getInt(_cursorIndexOfBoxType);
        _result.setBoxType(_tmpBoxType);
        final long _tmpDateTime;
        _tmpDateTime = _cursor.getLong(_cursorIndexOfDateTime);
        _result.setDateTime(_tmpDateTime);
        final int _tmpBitFlag;
        _tmpBitFlag = _cursor.getInt(_cursorIndexOfBitFlag);
        _result.setBitFlag(_tmpBitFlag);
        final int _tmpMessageType;
        _tmpMessageType = _cursor.getInt(_cursorIndexOfMessageType);
        _result.setMessageType(_tmpMessageType);
        final int _tmpMessageCount;
        _tmpMessageCount = _cursor.getInt(_cursorIndexOfMessageCount);
        _result.setMessageCount(_tmpMessageCount);
        final int _tmpTop;
        _tmpTop = _cursor.getInt(_cursorIndexOfTop);
        _result.setTop(_tmpTop);
        final long _tmpTopTime;
        _tmpTopTime = _cursor.getLong(_cursorIndexOfTopTime);
        _result.setTopTime(_tmpTopTime);
        final String _tmpChatBg;
        _tmpChatBg = _cursor.getString(_cursorIndexOfChatBg);
        _result.setChatBg(_tmpChatBg);
        final String _tmpNotice;
        _tmpNotice = _cursor.getString(_cursorIndexOfNotice);
        _result.setNotice(_tmpNotice);
        final String _tmpDraft;
        _tmpDraft = _cursor.getString(_cursorIndexOfDraft);
        _result.setDraft(_tmpDraft);
        final int _tmpIsAt;
        _tmpIsAt = _cursor.getInt(_cursorIndexOfIsAt);
        _result.setIsAt(_tmpIsAt);
        final boolean _tmpIsVideoCall;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsVideoCall);
        _tmpIsVideoCall = _tmp != 0;
        _result.setVideoCall(_tmpIsVideoCall);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Conversation getConversationById(long id) {
    final String _sql = "SELECT * FROM im_thread WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfSessionId = _cursor.getColumnIndexOrThrow("sessionId");
      final int _cursorIndexOfSumCount = _cursor.getColumnIndexOrThrow("sumCount");
      final int _cursorIndexOfContactId = _cursor.getColumnIndexOrThrow("contactId");
      final int _cursorIndexOfContactName = _cursor.getColumnIndexOrThrow("contactName");
      final int _cursorIndexOfSnippet = _cursor.getColumnIndexOrThrow("snippet");
      final int _cursorIndexOfUnreadCount = _cursor.getColumnIndexOrThrow("unreadCount");
      final int _cursorIndexOfCustomerData = _cursor.getColumnIndexOrThrow("customerData");
      final int _cursorIndexOfSendStatus = _cursor.getColumnIndexOrThrow("sendStatus");
      final int _cursorIndexOfBoxType = _cursor.getColumnIndexOrThrow("boxType");
      final int _cursorIndexOfDateTime = _cursor.getColumnIndexOrThrow("dateTime");
      final int _cursorIndexOfBitFlag = _cursor.getColumnIndexOrThrow("bitFlag");
      final int _cursorIndexOfMessageType = _cursor.getColumnIndexOrThrow("messageType");
      final int _cursorIndexOfMessageCount = _cursor.getColumnIndexOrThrow("messageCount");
      final int _cursorIndexOfTop = _cursor.getColumnIndexOrThrow("top");
      final int _cursorIndexOfTopTime = _cursor.getColumnIndexOrThrow("topTime");
      final int _cursorIndexOfChatBg = _cursor.getColumnIndexOrThrow("chatBg");
      final int _cursorIndexOfNotice = _cursor.getColumnIndexOrThrow("notice");
      final int _cursorIndexOfDraft = _cursor.getColumnIndexOrThrow("draft");
      final int _cursorIndexOfIsAt = _cursor.getColumnIndexOrThrow("isAt");
      final int _cursorIndexOfIsVideoCall = _cursor.getColumnIndexOrThrow("isVideoCall");
      final Conversation _result;
      if(_cursor.moveToFirst()) {
        _result = new Conversation();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpSessionId;
        _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
        _result.setSessionId(_tmpSessionId);
        final String _tmpSumCount;
        _tmpSumCount = _cursor.getString(_cursorIndexOfSumCount);
        _result.setSumCount(_tmpSumCount);
        final String _tmpContactId;
        _tmpContactId = _cursor.getString(_cursorIndexOfContactId);
        _result.setContactId(_tmpContactId);
        final String _tmpContactName;
        _tmpContactName = _cursor.getString(_cursorIndexOfContactName);
        _result.setContactName(_tmpContactName);
        final String _tmpSnippet;
        _tmpSnippet = _cursor.getString(_cursorIndexOfSnippet);
        _result.setSnippet(_tmpSnippet);
        final int _tmpUnreadCount;
        _tmpUnreadCount = _cursor.getInt(_cursorIndexOfUnreadCount);
        _result.setUnreadCount(_tmpUnreadCount);
        final String _tmpCustomerData;
        _tmpCustomerData = _cursor.getString(_cursorIndexOfCustomerData);
        _result.setCustomerData(_tmpCustomerData);
        final int _tmpSendStatus;
        _tmpSendStatus = _cursor.getInt(_cursorIndexOfSendStatus);
        _result.setSendStatus(_tmpSendStatus);
        final int _tmpBoxType;
        _tmpBoxType = _cursor.getInt(_cursorIndexOfBoxType);
        _result.setBoxType(_tmpBoxType);
        final long _tmpDateTime;
        _tmpDateTime = _cursor.getLong(_cursorIndexOfDateTime);
        _result.setDateTime(_tmpDateTime);
        final int _tmpBitFlag;
        _tmpBitFlag = _cursor.getInt(_cursorIndexOfBitFlag);
        _result.setBitFlag(_tmpBitFlag);
        final int _tmpMessageType;
        _tmpMessageType = _cursor.getInt(_cursorIndexOfMessageType);
        _result.setMessageType(_tmpMessageType);
        final int _tmpMessageCount;
        _tmpMessageCount = _cursor.getInt(_cursorIndexOfMessageCount);
        _result.setMessageCount(_tmpMessageCount);
        final int _tmpTop;
        _tmpTop = _cursor.getInt(_cursorIndexOfTop);
        _result.setTop(_tmpTop);
        final long _tmpTopTime;
        _tmpTopTime = _cursor.getLong(_cursorIndexOfTopTime);
        _result.setTopTime(_tmpTopTime);
        final String _tmpChatBg;
        _tmpChatBg = _cursor.getString(_cursorIndexOfChatBg);
        _result.setChatBg(_tmpChatBg);
        final String _tmpNotice;
        _tmpNotice = _cursor.getString(_cursorIndexOfNotice);
        _result.setNotice(_tmpNotice);
        final String _tmpDraft;
        _tmpDraft = _cursor.getString(_cursorIndexOfDraft);
        _result.setDraft(_tmpDraft);
        final int _tmpIsAt;
        _tmpIsAt = _cursor.getInt(_cursorIndexOfIsAt);
        _result.setIsAt(_tmpIsAt);
        final boolean _tmpIsVideoCall;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsVideoCall);
        _tmpIsVideoCall = _tmp != 0;
        _result.setVideoCall(_tmpIsVideoCall);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Flowable<Long> getSumUnreadCountRX(String[] exclude) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT SUM(unreadCount) FROM im_thread where sessionId != \"~subscribe\" and sessionId not in (");
    final int _inputSize = exclude.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") and (bitFlag & 2) = (0<< 1)");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : exclude) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    return RxRoom.createFlowable(__db, new String[]{"im_thread"}, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final Long _result;
          if(_cursor.moveToFirst()) {
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getLong(0);
            }
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public long getSumUnreadCount(String[] exclude) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT SUM(unreadCount) FROM im_thread where sessionId != \"~subscribe\" and sessionId not in (");
    final int _inputSize = exclude.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") and (bitFlag & 2) = (0<< 1)");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : exclude) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final long _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Single<UnreadCount> getUnreadCount() {
    final String _sql = "SELECT SUM(unreadCount) AS sum,COUNT(*) AS conversationCount FROM im_thread WHERE sessionId != \"~subscribe\" and unreadCount > 0 and (bitFlag & 2) = (0 << 1)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Single.fromCallable(new Callable<UnreadCount>() {
      @Override
      public UnreadCount call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfSum = _cursor.getColumnIndexOrThrow("sum");
          final int _cursorIndexOfConversationCount = _cursor.getColumnIndexOrThrow("conversationCount");
          final UnreadCount _result;
          if(_cursor.moveToFirst()) {
            _result = new UnreadCount();
            final long _tmpSum;
            _tmpSum = _cursor.getLong(_cursorIndexOfSum);
            _result.setSum(_tmpSum);
            final long _tmpConversationCount;
            _tmpConversationCount = _cursor.getLong(_cursorIndexOfConversationCount);
            _result.setConversationCount(_tmpConversationCount);
          } else {
            _result = null;
          }
          if (_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    });
  }

  @Override
  public long updateState(String[] sessionId, int isAt, int unReadCount) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("UPDATE im_thread SET isAt = ");
    _stringBuilder.append("?");
    _stringBuilder.append(", unreadCount = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" WHERE sessionId in (");
    StringUtil.appendPlaceholders(_stringBuilder, sessionId.length);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, isAt);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, unReadCount);
    _argIndex = 3;
    for (String _item : sessionId) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.beginTransaction();
    try {
      final long _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }
}
