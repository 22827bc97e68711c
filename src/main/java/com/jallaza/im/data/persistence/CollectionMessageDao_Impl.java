/*
 * Persists and reads CollectionMessage rows in the collection_message table through the Room
 * database passed to the constructor. Writes go through two adapters built once in the
 * constructor: one inserts or replaces a whole row by binding all 19 fields, and one deletes a row
 * by id alone. Each write method wraps its adapter call in a begin, mark-successful, end
 * transaction sequence, so a failure partway through commits nothing. Each read method returns a
 * Flowable that runs its SELECT, maps every cursor row into a new CollectionMessage with the same
 * field-by-field copy, and runs again whenever the table changes.
 */
package com.jallaza.im.data.persistence;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.RxRoom;
import android.database.Cursor;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The adapter fields are declared raw but are used with CollectionMessage values, which raises
 * unchecked warnings that this annotation silences.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public class CollectionMessageDao_Impl implements CollectionMessageDao {
  // Shared by both adapters, every transaction and every Flowable, so all reads and writes here
  // act on one database and one change tracker.
  private final RoomDatabase db;

  // Turns a CollectionMessage into one execution of the INSERT OR REPLACE text from createQuery,
  // filling its placeholders through bind.
  private final EntityInsertionAdapter __insertionAdapterOfCollectionMessage;

  // Runs the DELETE text from its createQuery, filling its single placeholder with the entity's
  // id.
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfCollectionMessage;

  // Both adapters are made once here and hold db, so any later call reuses them instead of
  // building new ones.
  public CollectionMessageDao_Impl(RoomDatabase db) {
    this.db = db;
    this.__insertionAdapterOfCollectionMessage = new EntityInsertionAdapter<CollectionMessage>(db) {
      @Override
      public String createQuery() {
        // The 19 column names and the 19 placeholders line up one to one, and bind fills them in
        // that same order. nullif(?, 0) sends an id of 0 as NULL and any other id unchanged, e.g.
        // 0 becomes NULL while 7 stays 7. OR REPLACE makes a row that clashes on a unique key be
        // replaced rather than make the insert fail.
        return "INSERT OR REPLACE INTO `collection_message`(`id`,`collectionId`,`sessionId`,`messageId`,`msgType`,`senderName`,`iconUrl`,`groupName`,`body`,`senderTime`,`favoritesTime`,`customerData`,`fileUrl`,`localPath`,`duration`,`bigImgPath`,`thumbImgPath`,`originFileLength`,`hdImagePath`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CollectionMessage value) {
        // Bound as a plain long with no null check because the getter gives a primitive; the
        // nullif in the SQL is what turns 0 into NULL.
        stmt.bindLong(1, value.getId());
        // Each nullable text field is checked first, so a null value is written as SQL NULL
        // through bindNull and bindString only ever receives a non-null string.
        if (value.getCollectionId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCollectionId());
        }
        if (value.getSessionId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSessionId());
        }
        if (value.getMessageId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMessageId());
        }
        // msgType is an int widened to long for binding; the read methods filter on this column,
        // so the value stored here decides which of them return the row.
        stmt.bindLong(5, value.getMsgType());
        if (value.getSenderName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getSenderName());
        }
        if (value.getIconUrl() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getIconUrl());
        }
        if (value.getGroupName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getGroupName());
        }
        if (value.getBody() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getBody());
        }
        // Both times are bound as longs; favoritesTime is the sort key for every query in this
        // class, so it sets where the row appears in the emitted lists.
        stmt.bindLong(10, value.getSenderTime());
        stmt.bindLong(11, value.getFavoritesTime());
        if (value.getCustomerData() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getCustomerData());
        }
        if (value.getFileUrl() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getFileUrl());
        }
        if (value.getLocalPath() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getLocalPath());
        }
        // duration is bound as a long even though the read side copies it back with getInt, so a
        // value outside the int range would not come back as stored.
        stmt.bindLong(15, value.getDuration());
        if (value.getBigImgPath() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getBigImgPath());
        }
        if (value.getThumbImgPath() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getThumbImgPath());
        }
        // originFileLength is a long on both sides, bound here and read back with getLong, so it
        // keeps its full range.
        stmt.bindLong(18, value.getOriginFileLength());
        // Index 19 is the last placeholder; adding a column means extending the column list, the
        // placeholder list and this bind sequence together, or the values shift into the wrong
        // columns.
        if (value.getHdImagePath() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getHdImagePath());
        }
      }
    };
    // Builds the deletion adapter on the same db; it looks at the id of the entity it is given and
    // at no other field.
    this.__deletionAdapterOfCollectionMessage = new EntityDeletionOrUpdateAdapter<CollectionMessage>(db) {
      @Override
      public String createQuery() {
        // One row is matched by id, so a CollectionMessage whose other fields differ from the
        // stored row is still deleted, and one whose id matches no row deletes nothing.
        return "DELETE FROM `collection_message` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CollectionMessage value) {
        // For an entity with id 42 this runs the delete with 42 in the placeholder; an entity with
        // id 0 matches only a row stored with key 0.
        stmt.bindLong(1, value.getId());
      }
    };
  }

  // Inserts one row inside its own transaction and returns the row id the insert produced, e.g.
  // the key the database chose when id was 0.
  @Override
  public Long insertCollectionMessage(final CollectionMessage collectionMessage) {
    // Opening the transaction before the insert makes the write and its success mark one unit that
    // endTransaction either commits or rolls back.
    db.beginTransaction();
    try {
      // insertAndReturnId runs the INSERT OR REPLACE and hands back the row id of the written row.
      Long _result = __insertionAdapterOfCollectionMessage.insertAndReturnId(collectionMessage);
      // Reached only when the insert did not throw; without this mark endTransaction would roll
      // the insert back.
      db.setTransactionSuccessful();
      return _result;
    } finally {
      // Runs on success and on exception alike; after an exception the transaction is ended
      // without the success mark, so nothing is written and the exception reaches the caller.
      db.endTransaction();
    }
  }

  // Inserts all given rows in one transaction and returns their row ids in list order; if any
  // insert throws, the whole batch is rolled back and no row from it is kept.
  @Override
  public List<Long> insertCollectionMessages(final List<CollectionMessage> collectionMessages) {
    db.beginTransaction();
    try {
      // insertAndReturnIdsList runs the single compiled insert once per element, so an empty input
      // list gives an empty id list and writes nothing.
      List<Long> _result = __insertionAdapterOfCollectionMessage.insertAndReturnIdsList(collectionMessages);
      db.setTransactionSuccessful();
      return _result;
    } finally {
      db.endTransaction();
    }
  }

  // Deletes the row whose id matches the given entity and returns how many rows the DELETE
  // removed, which is 0 when no stored row has that id.
  @Override
  public int deleteCollection(final CollectionMessage collectionMessage) {
    // Starts at 0 so the returned value is exactly the count reported by the adapter for this one
    // call.
    int _total = 0;
    db.beginTransaction();
    try {
      // handle runs the DELETE once with this entity's id bound and reports the number of rows it
      // affected.
      _total +=__deletionAdapterOfCollectionMessage.handle(collectionMessage);
      db.setTransactionSuccessful();
      return _total;
    } finally {
      db.endTransaction();
    }
  }

  // Deletes every entity in the list inside one transaction and returns the total rows removed;
  // e.g. three entities where only two ids exist in the table return 2.
  @Override
  public int deleteCollections(final List<CollectionMessage> collectionMessages) {
    int _total = 0;
    db.beginTransaction();
    try {
      // handleMultiple runs the DELETE once per entity and sums the affected counts, so an empty
      // list removes nothing and returns 0.
      _total +=__deletionAdapterOfCollectionMessage.handleMultiple(collectionMessages);
      db.setTransactionSuccessful();
      // The sum is returned only after the success mark, and the finally block then commits all
      // deletes together or, on an exception, none of them.
      return _total;
    } finally {
      db.endTransaction();
    }
  }

  // Emits every stored row, newest favoritesTime first, and emits a fresh list each time
  // collection_message changes.
  @Override
  public Flowable<List<CollectionMessage>> queryAllCollectionMessage() {
    // No WHERE clause, so every row is returned; e.g. rows with favoritesTime 300, 100 and 200
    // come out as 300, 200, 100.
    final String _sql = "SELECT * FROM collection_message ORDER BY favoritesTime desc";
    // Takes a statement with no bound arguments from the RoomSQLiteQuery pool; it is handed back
    // in finalize below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The Flowable watches the collection_message table through db and calls this Callable on
    // subscription and again after each change to that table, so every emission is a new full
    // list.
    return RxRoom.createFlowable(db, new String[]{"collection_message"}, new Callable<List<CollectionMessage>>() {
      @Override
      public List<CollectionMessage> call() throws Exception {
        // db.query runs the prepared SELECT each time the Callable is called, so each emission
        // reflects the table at that moment.
        final Cursor _cursor = db.query(_statement);
        try {
          // Column positions are looked up by name once per run; getColumnIndexOrThrow throws if
          // the SELECT * result lacks a named column, so a table missing any of these columns
          // fails here.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfCollectionId = _cursor.getColumnIndexOrThrow("collectionId");
          final int _cursorIndexOfSessionId = _cursor.getColumnIndexOrThrow("sessionId");
          final int _cursorIndexOfMessageId = _cursor.getColumnIndexOrThrow("messageId");
          final int _cursorIndexOfMsgType = _cursor.getColumnIndexOrThrow("msgType");
          final int _cursorIndexOfSenderName = _cursor.getColumnIndexOrThrow("senderName");
          final int _cursorIndexOfIconUrl = _cursor.getColumnIndexOrThrow("iconUrl");
          final int _cursorIndexOfGroupName = _cursor.getColumnIndexOrThrow("groupName");
          final int _cursorIndexOfBody = _cursor.getColumnIndexOrThrow("body");
          final int _cursorIndexOfSenderTime = _cursor.getColumnIndexOrThrow("senderTime");
          final int _cursorIndexOfFavoritesTime = _cursor.getColumnIndexOrThrow("favoritesTime");
          final int _cursorIndexOfCustomerData = _cursor.getColumnIndexOrThrow("customerData");
          final int _cursorIndexOfFileUrl = _cursor.getColumnIndexOrThrow("fileUrl");
          final int _cursorIndexOfLocalPath = _cursor.getColumnIndexOrThrow("localPath");
          final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
          final int _cursorIndexOfBigImgPath = _cursor.getColumnIndexOrThrow("bigImgPath");
          final int _cursorIndexOfThumbImgPath = _cursor.getColumnIndexOrThrow("thumbImgPath");
          final int _cursorIndexOfOriginFileLength = _cursor.getColumnIndexOrThrow("originFileLength");
          final int _cursorIndexOfHdImagePath = _cursor.getColumnIndexOrThrow("hdImagePath");
          // The list is sized from the cursor's row count, so it holds exactly the rows read
          // without growing.
          final List<CollectionMessage> _result = new ArrayList<CollectionMessage>(_cursor.getCount());
          // The cursor starts before its first row, so moveToNext both advances and ends the loop;
          // an empty table yields an empty list, never null.
          while(_cursor.moveToNext()) {
            final CollectionMessage _item;
            // A new CollectionMessage is filled per row, so items in one emitted list never share
            // an instance with each other or with earlier emissions.
            _item = new CollectionMessage();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpCollectionId;
            // getString returns null for an SQL NULL, so the null checks in bind make a stored
            // null come back as null here.
            _tmpCollectionId = _cursor.getString(_cursorIndexOfCollectionId);
            _item.setCollectionId(_tmpCollectionId);
            final String _tmpSessionId;
            _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
            _item.setSessionId(_tmpSessionId);
            final String _tmpMessageId;
            _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
            _item.setMessageId(_tmpMessageId);
            final int _tmpMsgType;
            _tmpMsgType = _cursor.getInt(_cursorIndexOfMsgType);
            _item.setMsgType(_tmpMsgType);
            final String _tmpSenderName;
            _tmpSenderName = _cursor.getString(_cursorIndexOfSenderName);
            _item.setSenderName(_tmpSenderName);
            final String _tmpIconUrl;
            _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
            _item.setIconUrl(_tmpIconUrl);
            final String _tmpGroupName;
            _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
            _item.setGroupName(_tmpGroupName);
            final String _tmpBody;
            _tmpBody = _cursor.getString(_cursorIndexOfBody);
            _item.setBody(_tmpBody);
            final long _tmpSenderTime;
            _tmpSenderTime = _cursor.getLong(_cursorIndexOfSenderTime);
            _item.setSenderTime(_tmpSenderTime);
            final long _tmpFavoritesTime;
            _tmpFavoritesTime = _cursor.getLong(_cursorIndexOfFavoritesTime);
            _item.setFavoritesTime(_tmpFavoritesTime);
            final String _tmpCustomerData;
            _tmpCustomerData = _cursor.getString(_cursorIndexOfCustomerData);
            _item.setCustomerData(_tmpCustomerData);
            final String _tmpFileUrl;
            _tmpFileUrl = _cursor.getString(_cursorIndexOfFileUrl);
            _item.setFileUrl(_tmpFileUrl);
            final String _tmpLocalPath;
            _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath);
            _item.setLocalPath(_tmpLocalPath);
            final int _tmpDuration;
            _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
            _item.setDuration(_tmpDuration);
            final String _tmpBigImgPath;
            _tmpBigImgPath = _cursor.getString(_cursorIndexOfBigImgPath);
            _item.setBigImgPath(_tmpBigImgPath);
            final String _tmpThumbImgPath;
            _tmpThumbImgPath = _cursor.getString(_cursorIndexOfThumbImgPath);
            _item.setThumbImgPath(_tmpThumbImgPath);
            final long _tmpOriginFileLength;
            _tmpOriginFileLength = _cursor.getLong(_cursorIndexOfOriginFileLength);
            _item.setOriginFileLength(_tmpOriginFileLength);
            final String _tmpHdImagePath;
            _tmpHdImagePath = _cursor.getString(_cursorIndexOfHdImagePath);
            _item.setHdImagePath(_tmpHdImagePath);
            _result.add(_item);
          }
          // Returned only after the loop has read every row, so a subscriber never sees a partly
          // filled list.
          return _result;
        } finally {
          // The cursor is closed in finally, so it is released even when a column lookup or a
          // setter throws.
          _cursor.close();
        }
      }

      // Runs when the Callable itself is garbage-collected, which is when the Flowable no longer
      // references it, and returns the pooled statement for reuse.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Emits only rows whose msgType is 10003, newest favoritesTime first, and re-emits when
  // collection_message changes.
  @Override
  public Flowable<List<CollectionMessage>> queryLinkCollectionMessage() {
    // The number is a literal in the SQL, not a bound argument; a row with msgType 10003 is
    // returned, while one with msgType 1 is skipped.
    final String _sql = "SELECT * FROM collection_message WHERE msgType = 10003 ORDER BY favoritesTime desc";
    // No placeholders in the SQL, so the acquired statement takes 0 arguments and nothing is bound
    // before the Flowable is built.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Any change to collection_message re-runs this query, including changes to rows it filters
    // out, and each run emits a new list.
    return RxRoom.createFlowable(db, new String[]{"collection_message"}, new Callable<List<CollectionMessage>>() {
      @Override
      public List<CollectionMessage> call() throws Exception {
        // The query runs fresh on each call, so a row whose msgType changes to or from 10003
        // appears in or leaves the next emitted list.
        final Cursor _cursor = db.query(_statement);
        try {
          // Lookups by name keep the mapping right whatever order SELECT * returns the columns in.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfCollectionId = _cursor.getColumnIndexOrThrow("collectionId");
          final int _cursorIndexOfSessionId = _cursor.getColumnIndexOrThrow("sessionId");
          final int _cursorIndexOfMessageId = _cursor.getColumnIndexOrThrow("messageId");
          final int _cursorIndexOfMsgType = _cursor.getColumnIndexOrThrow("msgType");
          final int _cursorIndexOfSenderName = _cursor.getColumnIndexOrThrow("senderName");
          final int _cursorIndexOfIconUrl = _cursor.getColumnIndexOrThrow("iconUrl");
          final int _cursorIndexOfGroupName = _cursor.getColumnIndexOrThrow("groupName");
          final int _cursorIndexOfBody = _cursor.getColumnIndexOrThrow("body");
          final int _cursorIndexOfSenderTime = _cursor.getColumnIndexOrThrow("senderTime");
          final int _cursorIndexOfFavoritesTime = _cursor.getColumnIndexOrThrow("favoritesTime");
          final int _cursorIndexOfCustomerData = _cursor.getColumnIndexOrThrow("customerData");
          final int _cursorIndexOfFileUrl = _cursor.getColumnIndexOrThrow("fileUrl");
          final int _cursorIndexOfLocalPath = _cursor.getColumnIndexOrThrow("localPath");
          final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
          final int _cursorIndexOfBigImgPath = _cursor.getColumnIndexOrThrow("bigImgPath");
          final int _cursorIndexOfThumbImgPath = _cursor.getColumnIndexOrThrow("thumbImgPath");
          final int _cursorIndexOfOriginFileLength = _cursor.getColumnIndexOrThrow("originFileLength");
          final int _cursorIndexOfHdImagePath = _cursor.getColumnIndexOrThrow("hdImagePath");
          // Capacity comes from the filtered count, so it matches the number of rows with msgType
          // 10003.
          final List<CollectionMessage> _result = new ArrayList<CollectionMessage>(_cursor.getCount());
          // A table with no matching rows emits an empty list rather than no emission.
          while(_cursor.moveToNext()) {
            final CollectionMessage _item;
            _item = new CollectionMessage();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpCollectionId;
            _tmpCollectionId = _cursor.getString(_cursorIndexOfCollectionId);
            _item.setCollectionId(_tmpCollectionId);
            final String _tmpSessionId;
            _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
            _item.setSessionId(_tmpSessionId);
            final String _tmpMessageId;
            _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
            _item.setMessageId(_tmpMessageId);
            final int _tmpMsgType;
            // msgType is read back with getInt, so for every item in this list the value is 10003.
            _tmpMsgType = _cursor.getInt(_cursorIndexOfMsgType);
            _item.setMsgType(_tmpMsgType);
            final String _tmpSenderName;
            _tmpSenderName = _cursor.getString(_cursorIndexOfSenderName);
            _item.setSenderName(_tmpSenderName);
            final String _tmpIconUrl;
            _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
            _item.setIconUrl(_tmpIconUrl);
            final String _tmpGroupName;
            _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
            _item.setGroupName(_tmpGroupName);
            final String _tmpBody;
            _tmpBody = _cursor.getString(_cursorIndexOfBody);
            _item.setBody(_tmpBody);
            final long _tmpSenderTime;
            _tmpSenderTime = _cursor.getLong(_cursorIndexOfSenderTime);
            _item.setSenderTime(_tmpSenderTime);
            final long _tmpFavoritesTime;
            _tmpFavoritesTime = _cursor.getLong(_cursorIndexOfFavoritesTime);
            _item.setFavoritesTime(_tmpFavoritesTime);
            final String _tmpCustomerData;
            _tmpCustomerData = _cursor.getString(_cursorIndexOfCustomerData);
            _item.setCustomerData(_tmpCustomerData);
            final String _tmpFileUrl;
            _tmpFileUrl = _cursor.getString(_cursorIndexOfFileUrl);
            _item.setFileUrl(_tmpFileUrl);
            final String _tmpLocalPath;
            _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath);
            _item.setLocalPath(_tmpLocalPath);
            final int _tmpDuration;
            _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
            _item.setDuration(_tmpDuration);
            final String _tmpBigImgPath;
            _tmpBigImgPath = _cursor.getString(_cursorIndexOfBigImgPath);
            _item.setBigImgPath(_tmpBigImgPath);
            final String _tmpThumbImgPath;
            _tmpThumbImgPath = _cursor.getString(_cursorIndexOfThumbImgPath);
            _item.setThumbImgPath(_tmpThumbImgPath);
            final long _tmpOriginFileLength;
            _tmpOriginFileLength = _cursor.getLong(_cursorIndexOfOriginFileLength);
            _item.setOriginFileLength(_tmpOriginFileLength);
            final String _tmpHdImagePath;
            _tmpHdImagePath = _cursor.getString(_cursorIndexOfHdImagePath);
            _item.setHdImagePath(_tmpHdImagePath);
            _result.add(_item);
          }
          // Each item is a new object, so subscribers may change items without affecting other
          // emissions.
          return _result;
        } finally {
          // The finally block closes the cursor on normal return and on exception alike.
          _cursor.close();
        }
      }

      // Releasing the statement here ties its lifetime to the Callable, so it stays usable for
      // every re-run until the Flowable is dropped.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Emits only rows whose msgType is 2, newest favoritesTime first, updating when
  // collection_message changes.
  @Override
  public Flowable<List<CollectionMessage>> queryVoiceCollectionMessage() {
    // Rows with msgType 2 are kept and ordered by favoritesTime descending; rows sharing the same
    // favoritesTime come out in no fixed order.
    final String _sql = "SELECT * FROM collection_message WHERE msgType = 2 ORDER BY favoritesTime desc";
    // A 0-argument statement is enough because the filter value is written into the SQL text.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The tables array holds only collection_message, so writes to other tables do not trigger a
    // new emission from this Flowable.
    return RxRoom.createFlowable(db, new String[]{"collection_message"}, new Callable<List<CollectionMessage>>() {
      @Override
      public List<CollectionMessage> call() throws Exception {
        // An exception thrown here or in the mapping passes to the Flowable's subscriber as an
        // error.
        final Cursor _cursor = db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfCollectionId = _cursor.getColumnIndexOrThrow("collectionId");
          final int _cursorIndexOfSessionId = _cursor.getColumnIndexOrThrow("sessionId");
          final int _cursorIndexOfMessageId = _cursor.getColumnIndexOrThrow("messageId");
          final int _cursorIndexOfMsgType = _cursor.getColumnIndexOrThrow("msgType");
          final int _cursorIndexOfSenderName = _cursor.getColumnIndexOrThrow("senderName");
          final int _cursorIndexOfIconUrl = _cursor.getColumnIndexOrThrow("iconUrl");
          final int _cursorIndexOfGroupName = _cursor.getColumnIndexOrThrow("groupName");
          final int _cursorIndexOfBody = _cursor.getColumnIndexOrThrow("body");
          final int _cursorIndexOfSenderTime = _cursor.getColumnIndexOrThrow("senderTime");
          final int _cursorIndexOfFavoritesTime = _cursor.getColumnIndexOrThrow("favoritesTime");
          final int _cursorIndexOfCustomerData = _cursor.getColumnIndexOrThrow("customerData");
          final int _cursorIndexOfFileUrl = _cursor.getColumnIndexOrThrow("fileUrl");
          final int _cursorIndexOfLocalPath = _cursor.getColumnIndexOrThrow("localPath");
          final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
          final int _cursorIndexOfBigImgPath = _cursor.getColumnIndexOrThrow("bigImgPath");
          final int _cursorIndexOfThumbImgPath = _cursor.getColumnIndexOrThrow("thumbImgPath");
          final int _cursorIndexOfOriginFileLength = _cursor.getColumnIndexOrThrow("originFileLength");
          final int _cursorIndexOfHdImagePath = _cursor.getColumnIndexOrThrow("hdImagePath");
          // The list is sized for the rows with msgType 2.
          final List<CollectionMessage> _result = new ArrayList<CollectionMessage>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final CollectionMessage _item;
            _item = new CollectionMessage();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpCollectionId;
            _tmpCollectionId = _cursor.getString(_cursorIndexOfCollectionId);
            _item.setCollectionId(_tmpCollectionId);
            final String _tmpSessionId;
            _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
            _item.setSessionId(_tmpSessionId);
            final String _tmpMessageId;
            _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
            _item.setMessageId(_tmpMessageId);
            final int _tmpMsgType;
            // Read with getInt to match the int setter, so every item here carries msgType 2.
            _tmpMsgType = _cursor.getInt(_cursorIndexOfMsgType);
            _item.setMsgType(_tmpMsgType);
            final String _tmpSenderName;
            _tmpSenderName = _cursor.getString(_cursorIndexOfSenderName);
            _item.setSenderName(_tmpSenderName);
            final String _tmpIconUrl;
            _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
            _item.setIconUrl(_tmpIconUrl);
            final String _tmpGroupName;
            _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
            _item.setGroupName(_tmpGroupName);
            final String _tmpBody;
            _tmpBody = _cursor.getString(_cursorIndexOfBody);
            _item.setBody(_tmpBody);
            final long _tmpSenderTime;
            _tmpSenderTime = _cursor.getLong(_cursorIndexOfSenderTime);
            _item.setSenderTime(_tmpSenderTime);
            final long _tmpFavoritesTime;
            _tmpFavoritesTime = _cursor.getLong(_cursorIndexOfFavoritesTime);
            _item.setFavoritesTime(_tmpFavoritesTime);
            final String _tmpCustomerData;
            _tmpCustomerData = _cursor.getString(_cursorIndexOfCustomerData);
            _item.setCustomerData(_tmpCustomerData);
            // fileUrl and the path fields below are read with getString and set as stored, with
            // null kept as null.
            final String _tmpFileUrl;
            _tmpFileUrl = _cursor.getString(_cursorIndexOfFileUrl);
            _item.setFileUrl(_tmpFileUrl);
            final String _tmpLocalPath;
            _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath);
            _item.setLocalPath(_tmpLocalPath);
            final int _tmpDuration;
            _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
            _item.setDuration(_tmpDuration);
            final String _tmpBigImgPath;
            _tmpBigImgPath = _cursor.getString(_cursorIndexOfBigImgPath);
            _item.setBigImgPath(_tmpBigImgPath);
            final String _tmpThumbImgPath;
            _tmpThumbImgPath = _cursor.getString(_cursorIndexOfThumbImgPath);
            _item.setThumbImgPath(_tmpThumbImgPath);
            final long _tmpOriginFileLength;
            _tmpOriginFileLength = _cursor.getLong(_cursorIndexOfOriginFileLength);
            _item.setOriginFileLength(_tmpOriginFileLength);
            final String _tmpHdImagePath;
            _tmpHdImagePath = _cursor.getString(_cursorIndexOfHdImagePath);
            _item.setHdImagePath(_tmpHdImagePath);
            _result.add(_item);
          }
          // The list holds the msgType 2 rows in favoritesTime descending order.
          return _result;
        } finally {
          // Closing in finally keeps a failed mapping from leaving the cursor open.
          _cursor.close();
        }
      }

      // Gives the statement back to the pool only once the Callable can no longer run.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Emits only rows whose msgType is 1, newest favoritesTime first, with a fresh list after each
  // change to collection_message.
  @Override
  public Flowable<List<CollectionMessage>> queryTxTCollectionMessage() {
    // For rows with msgType 1, 2 and 1 and favoritesTime 50, 60 and 70, the result holds the two
    // msgType 1 rows in the order 70, 50.
    final String _sql = "SELECT * FROM collection_message WHERE msgType = 1 ORDER BY favoritesTime desc";
    // The statement has no placeholders, so the count passed here is 0.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // A subscriber receives the first list once the query has run and another whenever
    // collection_message is written through db.
    return RxRoom.createFlowable(db, new String[]{"collection_message"}, new Callable<List<CollectionMessage>>() {
      @Override
      public List<CollectionMessage> call() throws Exception {
        // The prepared statement is reused on every call, so its SQL and filter stay the same for
        // the Flowable's life.
        final Cursor _cursor = db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfCollectionId = _cursor.getColumnIndexOrThrow("collectionId");
          final int _cursorIndexOfSessionId = _cursor.getColumnIndexOrThrow("sessionId");
          final int _cursorIndexOfMessageId = _cursor.getColumnIndexOrThrow("messageId");
          final int _cursorIndexOfMsgType = _cursor.getColumnIndexOrThrow("msgType");
          final int _cursorIndexOfSenderName = _cursor.getColumnIndexOrThrow("senderName");
          final int _cursorIndexOfIconUrl = _cursor.getColumnIndexOrThrow("iconUrl");
          final int _cursorIndexOfGroupName = _cursor.getColumnIndexOrThrow("groupName");
          final int _cursorIndexOfBody = _cursor.getColumnIndexOrThrow("body");
          final int _cursorIndexOfSenderTime = _cursor.getColumnIndexOrThrow("senderTime");
          final int _cursorIndexOfFavoritesTime = _cursor.getColumnIndexOrThrow("favoritesTime");
          final int _cursorIndexOfCustomerData = _cursor.getColumnIndexOrThrow("customerData");
          final int _cursorIndexOfFileUrl = _cursor.getColumnIndexOrThrow("fileUrl");
          final int _cursorIndexOfLocalPath = _cursor.getColumnIndexOrThrow("localPath");
          final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
          final int _cursorIndexOfBigImgPath = _cursor.getColumnIndexOrThrow("bigImgPath");
          final int _cursorIndexOfThumbImgPath = _cursor.getColumnIndexOrThrow("thumbImgPath");
          final int _cursorIndexOfOriginFileLength = _cursor.getColumnIndexOrThrow("originFileLength");
          final int _cursorIndexOfHdImagePath = _cursor.getColumnIndexOrThrow("hdImagePath");
          final List<CollectionMessage> _result = new ArrayList<CollectionMessage>(_cursor.getCount());
          // Only rows with msgType 1 reach this loop, and they arrive already sorted by the SQL.
          while(_cursor.moveToNext()) {
            final CollectionMessage _item;
            _item = new CollectionMessage();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpCollectionId;
            _tmpCollectionId = _cursor.getString(_cursorIndexOfCollectionId);
            _item.setCollectionId(_tmpCollectionId);
            final String _tmpSessionId;
            _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
            _item.setSessionId(_tmpSessionId);
            final String _tmpMessageId;
            _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
            _item.setMessageId(_tmpMessageId);
            final int _tmpMsgType;
            _tmpMsgType = _cursor.getInt(_cursorIndexOfMsgType);
            _item.setMsgType(_tmpMsgType);
            final String _tmpSenderName;
            _tmpSenderName = _cursor.getString(_cursorIndexOfSenderName);
            _item.setSenderName(_tmpSenderName);
            final String _tmpIconUrl;
            _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
            _item.setIconUrl(_tmpIconUrl);
            final String _tmpGroupName;
            _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
            _item.setGroupName(_tmpGroupName);
            final String _tmpBody;
            // body is copied as text, with null kept as null, matching how bind stored it.
            _tmpBody = _cursor.getString(_cursorIndexOfBody);
            _item.setBody(_tmpBody);
            final long _tmpSenderTime;
            _tmpSenderTime = _cursor.getLong(_cursorIndexOfSenderTime);
            _item.setSenderTime(_tmpSenderTime);
            final long _tmpFavoritesTime;
            _tmpFavoritesTime = _cursor.getLong(_cursorIndexOfFavoritesTime);
            _item.setFavoritesTime(_tmpFavoritesTime);
            final String _tmpCustomerData;
            _tmpCustomerData = _cursor.getString(_cursorIndexOfCustomerData);
            _item.setCustomerData(_tmpCustomerData);
            final String _tmpFileUrl;
            _tmpFileUrl = _cursor.getString(_cursorIndexOfFileUrl);
            _item.setFileUrl(_tmpFileUrl);
            final String _tmpLocalPath;
            _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath);
            _item.setLocalPath(_tmpLocalPath);
            final int _tmpDuration;
            _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
            _item.setDuration(_tmpDuration);
            final String _tmpBigImgPath;
            _tmpBigImgPath = _cursor.getString(_cursorIndexOfBigImgPath);
            _item.setBigImgPath(_tmpBigImgPath);
            final String _tmpThumbImgPath;
            _tmpThumbImgPath = _cursor.getString(_cursorIndexOfThumbImgPath);
            _item.setThumbImgPath(_tmpThumbImgPath);
            final long _tmpOriginFileLength;
            _tmpOriginFileLength = _cursor.getLong(_cursorIndexOfOriginFileLength);
            _item.setOriginFileLength(_tmpOriginFileLength);
            final String _tmpHdImagePath;
            _tmpHdImagePath = _cursor.getString(_cursorIndexOfHdImagePath);
            _item.setHdImagePath(_tmpHdImagePath);
            _result.add(_item);
          }
          // Returns the msgType 1 rows as a new list on every run.
          return _result;
        } finally {
          // Closing here keeps repeated runs from leaving cursors open.
          _cursor.close();
        }
      }

      // Releases the pooled statement when this Callable is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Emits rows whose msgType is 3 or 4 together in one list, newest favoritesTime first, refreshed
  // when collection_message changes.
  @Override
  public Flowable<List<CollectionMessage>> queryMediaCollectionMessage() {
    // The OR keeps rows of both types in one ordering; e.g. rows with msgType 3, 1 and 4 and
    // favoritesTime 10, 20 and 30 yield the msgType 4 row then the msgType 3 row.
    final String _sql = "SELECT * FROM collection_message WHERE msgType = 3 OR msgType = 4 ORDER BY favoritesTime desc";
    // Both filter values are literals, so the statement takes no arguments.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The same table observer drives this Flowable as the other queries, so one write can cause
    // every live query here to emit again.
    return RxRoom.createFlowable(db, new String[]{"collection_message"}, new Callable<List<CollectionMessage>>() {
      @Override
      public List<CollectionMessage> call() throws Exception {
        // The filtered query runs fresh on each call.
        final Cursor _cursor = db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfCollectionId = _cursor.getColumnIndexOrThrow("collectionId");
          final int _cursorIndexOfSessionId = _cursor.getColumnIndexOrThrow("sessionId");
          final int _cursorIndexOfMessageId = _cursor.getColumnIndexOrThrow("messageId");
          final int _cursorIndexOfMsgType = _cursor.getColumnIndexOrThrow("msgType");
          final int _cursorIndexOfSenderName = _cursor.getColumnIndexOrThrow("senderName");
          final int _cursorIndexOfIconUrl = _cursor.getColumnIndexOrThrow("iconUrl");
          final int _cursorIndexOfGroupName = _cursor.getColumnIndexOrThrow("groupName");
          final int _cursorIndexOfBody = _cursor.getColumnIndexOrThrow("body");
          final int _cursorIndexOfSenderTime = _cursor.getColumnIndexOrThrow("senderTime");
          final int _cursorIndexOfFavoritesTime = _cursor.getColumnIndexOrThrow("favoritesTime");
          final int _cursorIndexOfCustomerData = _cursor.getColumnIndexOrThrow("customerData");
          final int _cursorIndexOfFileUrl = _cursor.getColumnIndexOrThrow("fileUrl");
          final int _cursorIndexOfLocalPath = _cursor.getColumnIndexOrThrow("localPath");
          final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
          final int _cursorIndexOfBigImgPath = _cursor.getColumnIndexOrThrow("bigImgPath");
          final int _cursorIndexOfThumbImgPath = _cursor.getColumnIndexOrThrow("thumbImgPath");
          final int _cursorIndexOfOriginFileLength = _cursor.getColumnIndexOrThrow("originFileLength");
          final int _cursorIndexOfHdImagePath = _cursor.getColumnIndexOrThrow("hdImagePath");
          // Sized from the count of rows with msgType 3 or 4.
          final List<CollectionMessage> _result = new ArrayList<CollectionMessage>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final CollectionMessage _item;
            _item = new CollectionMessage();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpCollectionId;
            _tmpCollectionId = _cursor.getString(_cursorIndexOfCollectionId);
            _item.setCollectionId(_tmpCollectionId);
            final String _tmpSessionId;
            _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
            _item.setSessionId(_tmpSessionId);
            final String _tmpMessageId;
            _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
            _item.setMessageId(_tmpMessageId);
            final int _tmpMsgType;
            // Items in this list can hold either 3 or 4 here, so callers that need one type must
            // check msgType themselves.
            _tmpMsgType = _cursor.getInt(_cursorIndexOfMsgType);
            _item.setMsgType(_tmpMsgType);
            final String _tmpSenderName;
            _tmpSenderName = _cursor.getString(_cursorIndexOfSenderName);
            _item.setSenderName(_tmpSenderName);
            final String _tmpIconUrl;
            _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
            _item.setIconUrl(_tmpIconUrl);
            final String _tmpGroupName;
            _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
            _item.setGroupName(_tmpGroupName);
            final String _tmpBody;
            _tmpBody = _cursor.getString(_cursorIndexOfBody);
            _item.setBody(_tmpBody);
            final long _tmpSenderTime;
            _tmpSenderTime = _cursor.getLong(_cursorIndexOfSenderTime);
            _item.setSenderTime(_tmpSenderTime);
            final long _tmpFavoritesTime;
            _tmpFavoritesTime = _cursor.getLong(_cursorIndexOfFavoritesTime);
            _item.setFavoritesTime(_tmpFavoritesTime);
            final String _tmpCustomerData;
            _tmpCustomerData = _cursor.getString(_cursorIndexOfCustomerData);
            _item.setCustomerData(_tmpCustomerData);
            final String _tmpFileUrl;
            _tmpFileUrl = _cursor.getString(_cursorIndexOfFileUrl);
            _item.setFileUrl(_tmpFileUrl);
            final String _tmpLocalPath;
            _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath);
            _item.setLocalPath(_tmpLocalPath);
            final int _tmpDuration;
            // duration comes back with getInt, matching the int type of its setter.
            _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
            _item.setDuration(_tmpDuration);
            final String _tmpBigImgPath;
            _tmpBigImgPath = _cursor.getString(_cursorIndexOfBigImgPath);
            _item.setBigImgPath(_tmpBigImgPath);
            final String _tmpThumbImgPath;
            _tmpThumbImgPath = _cursor.getString(_cursorIndexOfThumbImgPath);
            _item.setThumbImgPath(_tmpThumbImgPath);
            final long _tmpOriginFileLength;
            _tmpOriginFileLength = _cursor.getLong(_cursorIndexOfOriginFileLength);
            _item.setOriginFileLength(_tmpOriginFileLength);
            final String _tmpHdImagePath;
            _tmpHdImagePath = _cursor.getString(_cursorIndexOfHdImagePath);
            _item.setHdImagePath(_tmpHdImagePath);
            _result.add(_item);
          }
          // Returns one list mixing both types, ordered only by favoritesTime.
          return _result;
        } finally {
          // The cursor is closed whether the mapping finished or threw.
          _cursor.close();
        }
      }

      // Returns the statement to the pool when the Callable is no longer reachable.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Emits rows whose msgType equals the given value, newest favoritesTime first, and re-emits on
  // each change to collection_message.
  @Override
  public Flowable<List<CollectionMessage>> queryCollectionMessageByMsgtype(final int msgtype) {
    // The single placeholder takes the msgType value, so one method covers any type, e.g. passing
    // 2 selects the same rows as queryVoiceCollectionMessage.
    final String _sql = "SELECT * FROM collection_message WHERE msgType = ? ORDER BY favoritesTime desc";
    // The 1 here is the number of placeholders, which must match the single ? in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The argument is bound once, before the Flowable exists, so every re-run uses this same
    // msgtype; a different type needs a new call.
    _statement.bindLong(_argIndex, msgtype);
    // The Callable captures the already bound statement, so later emissions repeat the query with
    // the same argument.
    return RxRoom.createFlowable(db, new String[]{"collection_message"}, new Callable<List<CollectionMessage>>() {
      @Override
      public List<CollectionMessage> call() throws Exception {
        // Each run executes the bound statement again and reads the current matching rows.
        final Cursor _cursor = db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfCollectionId = _cursor.getColumnIndexOrThrow("collectionId");
          final int _cursorIndexOfSessionId = _cursor.getColumnIndexOrThrow("sessionId");
          final int _cursorIndexOfMessageId = _cursor.getColumnIndexOrThrow("messageId");
          final int _cursorIndexOfMsgType = _cursor.getColumnIndexOrThrow("msgType");
          final int _cursorIndexOfSenderName = _cursor.getColumnIndexOrThrow("senderName");
          final int _cursorIndexOfIconUrl = _cursor.getColumnIndexOrThrow("iconUrl");
          final int _cursorIndexOfGroupName = _cursor.getColumnIndexOrThrow("groupName");
          final int _cursorIndexOfBody = _cursor.getColumnIndexOrThrow("body");
          final int _cursorIndexOfSenderTime = _cursor.getColumnIndexOrThrow("senderTime");
          final int _cursorIndexOfFavoritesTime = _cursor.getColumnIndexOrThrow("favoritesTime");
          final int _cursorIndexOfCustomerData = _cursor.getColumnIndexOrThrow("customerData");
          final int _cursorIndexOfFileUrl = _cursor.getColumnIndexOrThrow("fileUrl");
          final int _cursorIndexOfLocalPath = _cursor.getColumnIndexOrThrow("localPath");
          final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
          final int _cursorIndexOfBigImgPath = _cursor.getColumnIndexOrThrow("bigImgPath");
          final int _cursorIndexOfThumbImgPath = _cursor.getColumnIndexOrThrow("thumbImgPath");
          final int _cursorIndexOfOriginFileLength = _cursor.getColumnIndexOrThrow("originFileLength");
          final int _cursorIndexOfHdImagePath = _cursor.getColumnIndexOrThrow("hdImagePath");
          // Sized for the rows that match the given msgtype; a value no row has yields an empty
          // list.
          final List<CollectionMessage> _result = new ArrayList<CollectionMessage>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final CollectionMessage _item;
            _item = new CollectionMessage();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpCollectionId;
            _tmpCollectionId = _cursor.getString(_cursorIndexOfCollectionId);
            _item.setCollectionId(_tmpCollectionId);
            final String _tmpSessionId;
            _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
            _item.setSessionId(_tmpSessionId);
            final String _tmpMessageId;
            _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
            _item.setMessageId(_tmpMessageId);
            final int _tmpMsgType;
            // Every item read here carries the msgtype that was passed in.
            _tmpMsgType = _cursor.getInt(_cursorIndexOfMsgType);
            _item.setMsgType(_tmpMsgType);
            final String _tmpSenderName;
            _tmpSenderName = _cursor.getString(_cursorIndexOfSenderName);
            _item.setSenderName(_tmpSenderName);
            final String _tmpIconUrl;
            _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
            _item.setIconUrl(_tmpIconUrl);
            final String _tmpGroupName;
            _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
            _item.setGroupName(_tmpGroupName);
            final String _tmpBody;
            _tmpBody = _cursor.getString(_cursorIndexOfBody);
            _item.setBody(_tmpBody);
            final long _tmpSenderTime;
            _tmpSenderTime = _cursor.getLong(_cursorIndexOfSenderTime);
            _item.setSenderTime(_tmpSenderTime);
            final long _tmpFavoritesTime;
            _tmpFavoritesTime = _cursor.getLong(_cursorIndexOfFavoritesTime);
            _item.setFavoritesTime(_tmpFavoritesTime);
            final String _tmpCustomerData;
            _tmpCustomerData = _cursor.getString(_cursorIndexOfCustomerData);
            _item.setCustomerData(_tmpCustomerData);
            final String _tmpFileUrl;
            _tmpFileUrl = _cursor.getString(_cursorIndexOfFileUrl);
            _item.setFileUrl(_tmpFileUrl);
            final String _tmpLocalPath;
            _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath);
            _item.setLocalPath(_tmpLocalPath);
            final int _tmpDuration;
            _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
            _item.setDuration(_tmpDuration);
            final String _tmpBigImgPath;
            _tmpBigImgPath = _cursor.getString(_cursorIndexOfBigImgPath);
            _item.setBigImgPath(_tmpBigImgPath);
            final String _tmpThumbImgPath;
            _tmpThumbImgPath = _cursor.getString(_cursorIndexOfThumbImgPath);
            _item.setThumbImgPath(_tmpThumbImgPath);
            final long _tmpOriginFileLength;
            _tmpOriginFileLength = _cursor.getLong(_cursorIndexOfOriginFileLength);
            _item.setOriginFileLength(_tmpOriginFileLength);
            final String _tmpHdImagePath;
            _tmpHdImagePath = _cursor.getString(_cursorIndexOfHdImagePath);
            _item.setHdImagePath(_tmpHdImagePath);
            _result.add(_item);
          }
          // Returns the matching rows as a new list in favoritesTime descending order.
          return _result;
        } finally {
          // The finally block closes the cursor even if the mapping throws.
          _cursor.close();
        }
      }

      // Releases the bound statement back to the pool only when this Callable is
      // garbage-collected, so it stays bound for every re-run before then.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
