/*
 * Stores and reads subscription records in the `subscriptions` table of a Room database, mapping
 * each `Subscription` to thirteen columns and back. Writes go through reusable adapters or shared
 * statements built once in the constructor, and each write runs inside its own transaction so a
 * failure leaves the table unchanged. Reads bind a pooled `RoomSQLiteQuery`, walk a cursor, and
 * copy each column into a new `Subscription` by column name. The two `Rx` readers wrap the same
 * query in an RxJava `Flowable` that re-runs whenever the `subscriptions` table changes, so those
 * queries must outlive one run and are released only when their callable is finalized.
 */
package com.jallaza.im.data.persistence;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.RxRoom;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Unchecked warnings are suppressed because the adapter fields are declared with raw types, while
 * the methods below pass typed `Subscription` values and lists to them.
 */
@SuppressWarnings("unchecked")
public class SubscriptionDao_Impl implements SubscriptionDao {
  /**
   * The database every statement and query runs against; its begin, set-successful and end
   * transaction calls frame each write below.
   */
  private final RoomDatabase __db;

  /**
   * Builds and binds the insert-or-replace statement used by both insert methods, so the single
   * and list inserts share one column order.
   */
  private final EntityInsertionAdapter __insertionAdapterOfSubscription;

  /**
   * Binds a full-row update keyed on `id`, used only by `updateSubscription(Subscription)`.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfSubscription;

  /**
   * Shared statement for the partial update keyed on `subsId`; it is acquired and released around
   * each call of the seven-argument `updateSubscription`.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateSubscription;

  /**
   * Shared statement that empties the whole table, used only by `deleteAllSubscriptions`.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllSubscriptions;

  /**
   * Only builds the adapter and statement objects holding SQL text and binding logic; no SQL runs
   * against the database here.
   */
  public SubscriptionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSubscription = new EntityInsertionAdapter<Subscription>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a new row that clashes with an existing one on a unique or primary key
        // removes the old row and stores the new one instead of failing. The column order here
        // fixes the bind indexes 1 to 13 used just below.
        return "INSERT OR REPLACE INTO `subscriptions`(`id`,`subsId`,`subsName`,`subsType`,`logoUrl`,`introduction`,`setTime`,`type`,`updateTime`,`subsMenus`,`historyUrl`,`hasIt`,`isDelete`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Subscription value) {
        // Every nullable field is bound as SQL NULL when absent rather than skipped, because a
        // skipped index would keep whatever the statement last held for it.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getSubsId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSubsId());
        }
        if (value.getSubsName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSubsName());
        }
        // `subsType` is bound with no null branch, unlike the text columns, so it always stores a
        // number.
        stmt.bindLong(4, value.getSubsType());
        if (value.getLogoUrl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLogoUrl());
        }
        if (value.getIntroduction() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getIntroduction());
        }
        if (value.getSetTime() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getSetTime());
        }
        if (value.getType() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getType());
        }
        if (value.getUpdateTime() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getUpdateTime());
        }
        if (value.getSubsMenus() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getSubsMenus());
        }
        if (value.getHistoryUrl() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getHistoryUrl());
        }
        final int _tmp;
        // Booleans are stored as 1 or 0; the readers below turn any nonzero integer back into
        // true.
        _tmp = value.getHasIt() ? 1 : 0;
        stmt.bindLong(12, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isDelete() ? 1 : 0;
        stmt.bindLong(13, _tmp_1);
      }
    };
    this.__updateAdapterOfSubscription = new EntityDeletionOrUpdateAdapter<Subscription>(__db) {
      @Override
      public String createQuery() {
        // All thirteen columns are overwritten, `id` included, and parameter 14 is the `id` in the
        // WHERE clause that picks the row. OR ABORT makes a constraint clash fail the statement
        // rather than replace another row.
        return "UPDATE OR ABORT `subscriptions` SET `id` = ?,`subsId` = ?,`subsName` = ?,`subsType` = ?,`logoUrl` = ?,`introduction` = ?,`setTime` = ?,`type` = ?,`updateTime` = ?,`subsMenus` = ?,`historyUrl` = ?,`hasIt` = ?,`isDelete` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Subscription value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getSubsId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSubsId());
        }
        if (value.getSubsName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSubsName());
        }
        stmt.bindLong(4, value.getSubsType());
        if (value.getLogoUrl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLogoUrl());
        }
        if (value.getIntroduction() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getIntroduction());
        }
        if (value.getSetTime() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getSetTime());
        }
        if (value.getType() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getType());
        }
        if (value.getUpdateTime() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getUpdateTime());
        }
        if (value.getSubsMenus() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getSubsMenus());
        }
        if (value.getHistoryUrl() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getHistoryUrl());
        }
        final int _tmp;
        _tmp = value.getHasIt() ? 1 : 0;
        stmt.bindLong(12, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isDelete() ? 1 : 0;
        stmt.bindLong(13, _tmp_1);
        // Parameter 14 takes the same `id` as parameter 1, so the row keeps its key. A null `id`
        // binds NULL, and `id = NULL` is never true in SQL, so that update changes no row.
        if (value.getId() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.getId());
        }
      }
    };
    // Updates only six descriptive columns of the rows with a given `subsId`; `subsType`,
    // `subsMenus`, `historyUrl`, `hasIt`, `isDelete` and `id` keep their stored values.
    this.__preparedStmtOfUpdateSubscription = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The placeholders run 1 to 7 in this text's order, with `subsId` last, and the bind code
        // in the seven-argument `updateSubscription` must follow that order.
        String _query = "UPDATE subscriptions SET subsName = ?, logoUrl = ?,introduction = ?,type =? ,updateTime =? ,setTime =? WHERE subsId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllSubscriptions = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "DELETE FROM subscriptions";
        return _query;
      }
    };
  }

  /**
   * Inserts the whole list in one transaction, so an exception on any element rolls back every row
   * already inserted by this call. The returned row ids follow the list's order.
   */
  @Override
  public List<Long> insertSubscris(List<Subscription> list) {
    __db.beginTransaction();
    try {
      List<Long> _result = __insertionAdapterOfSubscription.insertAndReturnIdsList(list);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Wraps a single insert in a transaction and returns the new row id boxed as a `Long`.
   */
  @Override
  public Long insertSubscri(Subscription info) {
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfSubscription.insertAndReturnId(info);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns how many rows the update touched, which is 0 when no row has the object's `id`. The
   * counter is accumulated with `+=` even though only one entity is handled.
   */
  @Override
  public int updateSubscription(Subscription info) {
    __db.beginTransaction();
    try {
      int _total = 0;
      _total += __updateAdapterOfSubscription.handle(info);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Partial update matched on `subsId`, not on the `id` column. Every row sharing that `subsId` is
   * changed, and the return value is that row count.
   */
  @Override
  public long updateSubscription(String subsId, String subsName, String logoUrl,
      String introduction, String type, String updateTime, String setTime) {
    // The shared statement is acquired before the transaction starts and released in the finally
    // block only after `endTransaction`, so it is handed back even when binding or execution
    // throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateSubscription.acquire();
    __db.beginTransaction();
    try {
      // Binding follows the SQL text, not the parameter list: `subsId`, the first argument, goes
      // to index 7, and `setTime`, the last argument, goes to index 6 while `updateTime` goes to
      // index 5.
      int _argIndex = 1;
      if (subsName == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, subsName);
      }
      _argIndex = 2;
      if (logoUrl == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, logoUrl);
      }
      _argIndex = 3;
      if (introduction == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, introduction);
      }
      _argIndex = 4;
      if (type == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, type);
      }
      _argIndex = 5;
      if (updateTime == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, updateTime);
      }
      _argIndex = 6;
      if (setTime == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, setTime);
      }
      _argIndex = 7;
      // A null `subsId` binds NULL, and `subsId = NULL` matches nothing, so the call returns 0 and
      // changes no row.
      if (subsId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, subsId);
      }
      // `setTransactionSuccessful` is reached only if execution did not throw; otherwise
      // `endTransaction` in the finally block rolls the update back.
      final long _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateSubscription.release(_stmt);
    }
  }

  /**
   * Deletes every row in one transaction and returns how many rows were removed, which is 0 on an
   * empty table.
   */
  @Override
  public int deleteAllSubscriptions() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllSubscriptions.acquire();
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllSubscriptions.release(_stmt);
    }
  }

  /**
   * Despite the method name, this looks up rows by the `subsId` column, not by the numeric `id`
   * key.
   */
  @Override
  public Subscription getSubscriById(String id) {
    final String _sql = "SELECT * FROM subscriptions WHERE subsId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null argument binds NULL, which no `subsId` can equal, so the method then returns null.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    // The query runs on the calling thread and blocks it until the cursor is returned.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once, so the row copy below does not depend on the
      // table's column order. A missing column throws before any row is read.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfSubsId = _cursor.getColumnIndexOrThrow("subsId");
      final int _cursorIndexOfSubsName = _cursor.getColumnIndexOrThrow("subsName");
      final int _cursorIndexOfSubsType = _cursor.getColumnIndexOrThrow("subsType");
      final int _cursorIndexOfLogoUrl = _cursor.getColumnIndexOrThrow("logoUrl");
      final int _cursorIndexOfIntroduction = _cursor.getColumnIndexOrThrow("introduction");
      final int _cursorIndexOfSetTime = _cursor.getColumnIndexOrThrow("setTime");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("updateTime");
      final int _cursorIndexOfSubsMenus = _cursor.getColumnIndexOrThrow("subsMenus");
      final int _cursorIndexOfHistoryUrl = _cursor.getColumnIndexOrThrow("historyUrl");
      final int _cursorIndexOfHasIt = _cursor.getColumnIndexOrThrow("hasIt");
      final int _cursorIndexOfIsDelete = _cursor.getColumnIndexOrThrow("isDelete");
      final Subscription _result;
      // Only the first matching row is read; other rows with the same `subsId` are ignored, and an
      // empty result gives null.
      if(_cursor.moveToFirst()) {
        _result = new Subscription();
        final Long _tmpId;
        // `id` is checked with `isNull` so a NULL stays null in the `Long` instead of being read
        // as 0.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final String _tmpSubsId;
        // Text columns are copied with `getString`, which gives null for a NULL column, so no null
        // check is needed for them.
        _tmpSubsId = _cursor.getString(_cursorIndexOfSubsId);
        _result.setSubsId(_tmpSubsId);
        final String _tmpSubsName;
        _tmpSubsName = _cursor.getString(_cursorIndexOfSubsName);
        _result.setSubsName(_tmpSubsName);
        final int _tmpSubsType;
        _tmpSubsType = _cursor.getInt(_cursorIndexOfSubsType);
        _result.setSubsType(_tmpSubsType);
        final String _tmpLogoUrl;
        _tmpLogoUrl = _cursor.getString(_cursorIndexOfLogoUrl);
        _result.setLogoUrl(_tmpLogoUrl);
        final String _tmpIntroduction;
        _tmpIntroduction = _cursor.getString(_cursorIndexOfIntroduction);
        _result.setIntroduction(_tmpIntroduction);
        final String _tmpSetTime;
        _tmpSetTime = _cursor.getString(_cursorIndexOfSetTime);
        _result.setSetTime(_tmpSetTime);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _result.setType(_tmpType);
        final String _tmpUpdateTime;
        _tmpUpdateTime = _cursor.getString(_cursorIndexOfUpdateTime);
        _result.setUpdateTime(_tmpUpdateTime);
        final String _tmpSubsMenus;
        _tmpSubsMenus = _cursor.getString(_cursorIndexOfSubsMenus);
        _result.setSubsMenus(_tmpSubsMenus);
        final String _tmpHistoryUrl;
        _tmpHistoryUrl = _cursor.getString(_cursorIndexOfHistoryUrl);
        _result.setHistoryUrl(_tmpHistoryUrl);
        final boolean _tmpHasIt;
        final int _tmp;
        // The stored integer becomes a boolean by comparing with zero: 1 or 2 read as true, and
        // only 0 reads as false.
        _tmp = _cursor.getInt(_cursorIndexOfHasIt);
        _tmpHasIt = _tmp != 0;
        _result.setHasIt(_tmpHasIt);
        final boolean _tmpIsDelete;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsDelete);
        _tmpIsDelete = _tmp_1 != 0;
        _result.setDelete(_tmpIsDelete);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed first and the query is then returned to its pool, so neither may be
      // used after this method returns.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Same lookup by `subsId` as `getSubscriById`, but delivered as a stream that re-queries each
   * time the table changes.
   */
  @Override
  public Flowable<Subscription> getSubscriByIdRx(String id) {
    final String _sql = "SELECT * FROM subscriptions WHERE subsId = ?";
    // The query is acquired and bound once here and reused by every run of `call`, so it cannot be
    // released after a single run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    // Naming `subscriptions` as the observed table makes any change to that table through this
    // database trigger another run of `call` and a new emission.
    return RxRoom.createFlowable(__db, new String[]{"subscriptions"}, new Callable<Subscription>() {
      @Override
      public Subscription call() throws Exception {
        // Each run opens a fresh cursor over the same bound query, so later runs see the current
        // table contents.
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfSubsId = _cursor.getColumnIndexOrThrow("subsId");
          final int _cursorIndexOfSubsName = _cursor.getColumnIndexOrThrow("subsName");
          final int _cursorIndexOfSubsType = _cursor.getColumnIndexOrThrow("subsType");
          final int _cursorIndexOfLogoUrl = _cursor.getColumnIndexOrThrow("logoUrl");
          final int _cursorIndexOfIntroduction = _cursor.getColumnIndexOrThrow("introduction");
          final int _cursorIndexOfSetTime = _cursor.getColumnIndexOrThrow("setTime");
          final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
          final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("updateTime");
          final int _cursorIndexOfSubsMenus = _cursor.getColumnIndexOrThrow("subsMenus");
          final int _cursorIndexOfHistoryUrl = _cursor.getColumnIndexOrThrow("historyUrl");
          final int _cursorIndexOfHasIt = _cursor.getColumnIndexOrThrow("hasIt");
          final int _cursorIndexOfIsDelete = _cursor.getColumnIndexOrThrow("isDelete");
          final Subscription _result;
          // As in `getSubscriById`, only the first matching row becomes the result and an empty
          // match yields null.
          if(_cursor.moveToFirst()) {
            _result = new Subscription();
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            _result.setId(_tmpId);
            final String _tmpSubsId;
            _tmpSubsId = _cursor.getString(_cursorIndexOfSubsId);
            _result.setSubsId(_tmpSubsId);
            final String _tmpSubsName;
            _tmpSubsName = _cursor.getString(_cursorIndexOfSubsName);
            _result.setSubsName(_tmpSubsName);
            final int _tmpSubsType;
            _tmpSubsType = _cursor.getInt(_cursorIndexOfSubsType);
            _result.setSubsType(_tmpSubsType);
            final String _tmpLogoUrl;
            _tmpLogoUrl = _cursor.getString(_cursorIndexOfLogoUrl);
            _result.setLogoUrl(_tmpLogoUrl);
            final String _tmpIntroduction;
            _tmpIntroduction = _cursor.getString(_cursorIndexOfIntroduction);
            _result.setIntroduction(_tmpIntroduction);
            final String _tmpSetTime;
            _tmpSetTime = _cursor.getString(_cursorIndexOfSetTime);
            _result.setSetTime(_tmpSetTime);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            _result.setType(_tmpType);
            final String _tmpUpdateTime;
            _tmpUpdateTime = _cursor.getString(_cursorIndexOfUpdateTime);
            _result.setUpdateTime(_tmpUpdateTime);
            final String _tmpSubsMenus;
            _tmpSubsMenus = _cursor.getString(_cursorIndexOfSubsMenus);
            _result.setSubsMenus(_tmpSubsMenus);
            final String _tmpHistoryUrl;
            _tmpHistoryUrl = _cursor.getString(_cursorIndexOfHistoryUrl);
            _result.setHistoryUrl(_tmpHistoryUrl);
            final boolean _tmpHasIt;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfHasIt);
            _tmpHasIt = _tmp != 0;
            _result.setHasIt(_tmpHasIt);
            final boolean _tmpIsDelete;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsDelete);
            _tmpIsDelete = _tmp_1 != 0;
            _result.setDelete(_tmpIsDelete);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Only the cursor is closed here; the query stays bound for the next run triggered by a
          // table change.
          _cursor.close();
        }
      }

      // The pooled query is handed back only when this callable is garbage-collected, because
      // until then another table change may need it again.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns every row with no filter, including rows whose `isDelete` flag is set and rows with
   * any `subsType`.
   */
  @Override
  public List<Subscription> getSubscriList() {
    final String _sql = "SELECT * FROM subscriptions";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfSubsId = _cursor.getColumnIndexOrThrow("subsId");
      final int _cursorIndexOfSubsName = _cursor.getColumnIndexOrThrow("subsName");
      final int _cursorIndexOfSubsType = _cursor.getColumnIndexOrThrow("subsType");
      final int _cursorIndexOfLogoUrl = _cursor.getColumnIndexOrThrow("logoUrl");
      final int _cursorIndexOfIntroduction = _cursor.getColumnIndexOrThrow("introduction");
      final int _cursorIndexOfSetTime = _cursor.getColumnIndexOrThrow("setTime");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("updateTime");
      final int _cursorIndexOfSubsMenus = _cursor.getColumnIndexOrThrow("subsMenus");
      final int _cursorIndexOfHistoryUrl = _cursor.getColumnIndexOrThrow("historyUrl");
      final int _cursorIndexOfHasIt = _cursor.getColumnIndexOrThrow("hasIt");
      final int _cursorIndexOfIsDelete = _cursor.getColumnIndexOrThrow("isDelete");
      // The list is sized from the cursor's row count; an empty table gives an empty list, never
      // null.
      final List<Subscription> _result = new ArrayList<Subscription>(_cursor.getCount());
      // The cursor starts before the first row, so `moveToNext` visits every row in turn, each
      // becoming a new `Subscription`.
      while(_cursor.moveToNext()) {
        final Subscription _item;
        _item = new Subscription();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final String _tmpSubsId;
        _tmpSubsId = _cursor.getString(_cursorIndexOfSubsId);
        _item.setSubsId(_tmpSubsId);
        final String _tmpSubsName;
        _tmpSubsName = _cursor.getString(_cursorIndexOfSubsName);
        _item.setSubsName(_tmpSubsName);
        final int _tmpSubsType;
        _tmpSubsType = _cursor.getInt(_cursorIndexOfSubsType);
        _item.setSubsType(_tmpSubsType);
        final String _tmpLogoUrl;
        _tmpLogoUrl = _cursor.getString(_cursorIndexOfLogoUrl);
        _item.setLogoUrl(_tmpLogoUrl);
        final String _tmpIntroduction;
        _tmpIntroduction = _cursor.getString(_cursorIndexOfIntroduction);
        _item.setIntroduction(_tmpIntroduction);
        final String _tmpSetTime;
        _tmpSetTime = _cursor.getString(_cursorIndexOfSetTime);
        _item.setSetTime(_tmpSetTime);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _item.setType(_tmpType);
        final String _tmpUpdateTime;
        _tmpUpdateTime = _cursor.getString(_cursorIndexOfUpdateTime);
        _item.setUpdateTime(_tmpUpdateTime);
        final String _tmpSubsMenus;
        _tmpSubsMenus = _cursor.getString(_cursorIndexOfSubsMenus);
        _item.setSubsMenus(_tmpSubsMenus);
        final String _tmpHistoryUrl;
        _tmpHistoryUrl = _cursor.getString(_cursorIndexOfHistoryUrl);
        _item.setHistoryUrl(_tmpHistoryUrl);
        final boolean _tmpHasIt;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfHasIt);
        _tmpHasIt = _tmp != 0;
        _item.setHasIt(_tmpHasIt);
        final boolean _tmpIsDelete;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsDelete);
        _tmpIsDelete = _tmp_1 != 0;
        _item.setDelete(_tmpIsDelete);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Streams the filtered list again each time the `subscriptions` table changes, using the same
   * one-time query and release-on-finalize pattern as `getSubscriByIdRx`.
   */
  @Override
  public Flowable<List<Subscription>> getSubscriListRx() {
    // Keeps rows with `hasIt` 1, `isDelete` 0 and a `subsId` matching GLOB 'C_*'. GLOB is
    // case-sensitive, `_` is a literal character there and `*` matches any run of characters, so
    // "C_12" and "C_" pass while "c_12" and "C12" do not.
    final String _sql = "SELECT * FROM subscriptions where hasIt = 1 and isDelete = 0 and subsId glob 'C_*'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createFlowable(__db, new String[]{"subscriptions"}, new Callable<List<Subscription>>() {
      @Override
      public List<Subscription> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfSubsId = _cursor.getColumnIndexOrThrow("subsId");
          final int _cursorIndexOfSubsName = _cursor.getColumnIndexOrThrow("subsName");
          final int _cursorIndexOfSubsType = _cursor.getColumnIndexOrThrow("subsType");
          final int _cursorIndexOfLogoUrl = _cursor.getColumnIndexOrThrow("logoUrl");
          final int _cursorIndexOfIntroduction = _cursor.getColumnIndexOrThrow("introduction");
          final int _cursorIndexOfSetTime = _cursor.getColumnIndexOrThrow("setTime");
          final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
          final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("updateTime");
          final int _cursorIndexOfSubsMenus = _cursor.getColumnIndexOrThrow("subsMenus");
          final int _cursorIndexOfHistoryUrl = _cursor.getColumnIndexOrThrow("historyUrl");
          final int _cursorIndexOfHasIt = _cursor.getColumnIndexOrThrow("hasIt");
          final int _cursorIndexOfIsDelete = _cursor.getColumnIndexOrThrow("isDelete");
          // An empty match emits an empty list rather than null, so subscribers get a value on
          // each change.
          final List<Subscription> _result = new ArrayList<Subscription>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Subscription _item;
            _item = new Subscription();
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            _item.setId(_tmpId);
            final String _tmpSubsId;
            _tmpSubsId = _cursor.getString(_cursorIndexOfSubsId);
            _item.setSubsId(_tmpSubsId);
            final String _tmpSubsName;
            _tmpSubsName = _cursor.getString(_cursorIndexOfSubsName);
            _item.setSubsName(_tmpSubsName);
            final int _tmpSubsType;
            _tmpSubsType = _cursor.getInt(_cursorIndexOfSubsType);
            _item.setSubsType(_tmpSubsType);
            final String _tmpLogoUrl;
            _tmpLogoUrl = _cursor.getString(_cursorIndexOfLogoUrl);
            _item.setLogoUrl(_tmpLogoUrl);
            final String _tmpIntroduction;
            _tmpIntroduction = _cursor.getString(_cursorIndexOfIntroduction);
            _item.setIntroduction(_tmpIntroduction);
            final String _tmpSetTime;
            _tmpSetTime = _cursor.getString(_cursorIndexOfSetTime);
            _item.setSetTime(_tmpSetTime);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            _item.setType(_tmpType);
            final String _tmpUpdateTime;
            _tmpUpdateTime = _cursor.getString(_cursorIndexOfUpdateTime);
            _item.setUpdateTime(_tmpUpdateTime);
            final String _tmpSubsMenus;
            _tmpSubsMenus = _cursor.getString(_cursorIndexOfSubsMenus);
            _item.setSubsMenus(_tmpSubsMenus);
            final String _tmpHistoryUrl;
            _tmpHistoryUrl = _cursor.getString(_cursorIndexOfHistoryUrl);
            _item.setHistoryUrl(_tmpHistoryUrl);
            final boolean _tmpHasIt;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfHasIt);
            _tmpHasIt = _tmp != 0;
            _item.setHasIt(_tmpHasIt);
            final boolean _tmpIsDelete;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsDelete);
            _tmpIsDelete = _tmp_1 != 0;
            _item.setDelete(_tmpIsDelete);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed after every run, while the query stays bound until `finalize`
          // below.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * A one-time, blocking read of all rows whose `subsType` is exactly 1, with no check on `hasIt`
   * or `isDelete`.
   */
  @Override
  public List<Subscription> getSecSubscriList() {
    final String _sql = "SELECT * FROM subscriptions where subsType = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfSubsId = _cursor.getColumnIndexOrThrow("subsId");
      final int _cursorIndexOfSubsName = _cursor.getColumnIndexOrThrow("subsName");
      final int _cursorIndexOfSubsType = _cursor.getColumnIndexOrThrow("subsType");
      final int _cursorIndexOfLogoUrl = _cursor.getColumnIndexOrThrow("logoUrl");
      final int _cursorIndexOfIntroduction = _cursor.getColumnIndexOrThrow("introduction");
      final int _cursorIndexOfSetTime = _cursor.getColumnIndexOrThrow("setTime");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("updateTime");
      final int _cursorIndexOfSubsMenus = _cursor.getColumnIndexOrThrow("subsMenus");
      final int _cursorIndexOfHistoryUrl = _cursor.getColumnIndexOrThrow("historyUrl");
      final int _cursorIndexOfHasIt = _cursor.getColumnIndexOrThrow("hasIt");
      final int _cursorIndexOfIsDelete = _cursor.getColumnIndexOrThrow("isDelete");
      // As in `getSubscriList`, the list is presized from the row count and is empty rather than
      // null when no row has `subsType` 1.
      final List<Subscription> _result = new ArrayList<Subscription>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Subscription _item;
        _item = new Subscription();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final String _tmpSubsId;
        _tmpSubsId = _cursor.getString(_cursorIndexOfSubsId);
        _item.setSubsId(_tmpSubsId);
        final String _tmpSubsName;
        _tmpSubsName = _cursor.getString(_cursorIndexOfSubsName);
        _item.setSubsName(_tmpSubsName);
        final int _tmpSubsType;
        _tmpSubsType = _cursor.getInt(_cursorIndexOfSubsType);
        _item.setSubsType(_tmpSubsType);
        final String _tmpLogoUrl;
        _tmpLogoUrl = _cursor.getString(_cursorIndexOfLogoUrl);
        _item.setLogoUrl(_tmpLogoUrl);
        final String _tmpIntroduction;
        _tmpIntroduction = _cursor.getString(_cursorIndexOfIntroduction);
        _item.setIntroduction(_tmpIntroduction);
        final String _tmpSetTime;
        _tmpSetTime = _cursor.getString(_cursorIndexOfSetTime);
        _item.setSetTime(_tmpSetTime);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _item.setType(_tmpType);
        final String _tmpUpdateTime;
        _tmpUpdateTime = _cursor.getString(_cursorIndexOfUpdateTime);
        _item.setUpdateTime(_tmpUpdateTime);
        final String _tmpSubsMenus;
        _tmpSubsMenus = _cursor.getString(_cursorIndexOfSubsMenus);
        _item.setSubsMenus(_tmpSubsMenus);
        final String _tmpHistoryUrl;
        _tmpHistoryUrl = _cursor.getString(_cursorIndexOfHistoryUrl);
        _item.setHistoryUrl(_tmpHistoryUrl);
        final boolean _tmpHasIt;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfHasIt);
        _tmpHasIt = _tmp != 0;
        _item.setHasIt(_tmpHasIt);
        final boolean _tmpIsDelete;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsDelete);
        _tmpIsDelete = _tmp_1 != 0;
        _item.setDelete(_tmpIsDelete);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor and the pooled query are both freed on every exit path, including an exception
      // thrown while copying a row.
      _cursor.close();
      _statement.release();
    }
  }
}
