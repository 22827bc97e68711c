/*
 * Carries out the ExpressionDao contract against a RoomDatabase using SQLite statements and
 * cursors. Writes go through three adapters built once in the constructor; each pairs an SQL
 * string with a bind method that fills its placeholders from an Expression. Every write runs
 * inside a transaction, so a batch commits or rolls back as a whole. Reads acquire a pooled
 * RoomSQLiteQuery, map each cursor row to a new Expression column by column, and close the cursor
 * and release the statement in finally blocks. The Flowable read re-runs its query whenever Room
 * reports a change to the expression table.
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

public class ExpressionDao_Impl implements ExpressionDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfExpression;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfExpression;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfExpression;

  public ExpressionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Placeholders are 1-based and follow the column list in the SQL: 1 imgMd, 2 imgUrl, 3 id, 4
    // weight. Null strings bind as SQL NULL, while id and weight are primitives and always bind a
    // number.
    this.__insertionAdapterOfExpression = new EntityInsertionAdapter<Expression>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `expression`(`imgMd`,`imgUrl`,`id`,`weight`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Expression value) {
        if (value.getImgMd() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getImgMd());
        }
        if (value.getImgUrl() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getImgUrl());
        }
        stmt.bindLong(3, value.getId());
        stmt.bindLong(4, value.getWeight());
      }
    };
    // Deletes match on the key column alone, so only the imgMd of each passed Expression matters.
    // A null imgMd binds NULL, and since NULL never equals anything in SQL, that entry deletes no
    // row.
    this.__deletionAdapterOfExpression = new EntityDeletionOrUpdateAdapter<Expression>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `expression` WHERE `imgMd` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Expression value) {
        if (value.getImgMd() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getImgMd());
        }
      }
    };
    // UPDATE OR ABORT stops the statement and undoes its changes on a constraint conflict. imgMd
    // is bound twice from the same getter, at 1 in SET and at 5 in WHERE, so the key itself never
    // changes here. A record whose imgMd matches no row updates nothing.
    this.__updateAdapterOfExpression = new EntityDeletionOrUpdateAdapter<Expression>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `expression` SET `imgMd` = ?,`imgUrl` = ?,`id` = ?,`weight` = ? WHERE `imgMd` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Expression value) {
        if (value.getImgMd() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getImgMd());
        }
        if (value.getImgUrl() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getImgUrl());
        }
        stmt.bindLong(3, value.getId());
        stmt.bindLong(4, value.getWeight());
        if (value.getImgMd() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getImgMd());
        }
      }
    };
  }

  @Override
  public List<Long> insertExpressions(final List<Expression> logs) {
    // setTransactionSuccessful must run before endTransaction in finally for the inserts to
    // commit. If the insertion throws, endTransaction runs without it and every row of the batch
    // is rolled back.
    __db.beginTransaction();
    try {
      // Returns one SQLite rowid per element, in list order. The table key is the text imgMd, so
      // these are internal rowids, not the key. A replaced row is deleted and reinserted, so its
      // rowid may differ from before.
      List<Long> _result = __insertionAdapterOfExpression.insertAndReturnIdsList(logs);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Long insertExpression(final Expression log) {
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfExpression.insertAndReturnId(log);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteExpressions(final Expression... expression) {
    __db.beginTransaction();
    try {
      int _total = 0;
      // handleMultiple runs the delete once per element and sums the affected-row counts. For
      // example, three records of which two exist give 2.
      _total += __deletionAdapterOfExpression.handleMultiple(expression);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int updateExpression(final Expression... expression) {
    __db.beginTransaction();
    try {
      int _total = 0;
      _total += __updateAdapterOfExpression.handleMultiple(expression);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Expression> getExpressions() {
    final String _sql = "SELECT * FROM expression ORDER BY weight DESC";
    // The query takes zero bind arguments. The query object comes from a shared pool and must be
    // released, which the finally block does after closing the cursor.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up once, before the loop. getColumnIndexOrThrow throws
      // IllegalArgumentException if the cursor lacks a column, for example after an incompatible
      // schema change.
      final int _cursorIndexOfImgMd = _cursor.getColumnIndexOrThrow("imgMd");
      final int _cursorIndexOfImgUrl = _cursor.getColumnIndexOrThrow("imgUrl");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfWeight = _cursor.getColumnIndexOrThrow("weight");
      // The list is sized to the row count, and an empty table yields an empty list rather than
      // null. Rows come in descending weight; rows with equal weight have no defined order among
      // themselves.
      final List<Expression> _result = new ArrayList<Expression>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Expression _item;
        _item = new Expression();
        final String _tmpImgMd;
        _tmpImgMd = _cursor.getString(_cursorIndexOfImgMd);
        _item.setImgMd(_tmpImgMd);
        final String _tmpImgUrl;
        _tmpImgUrl = _cursor.getString(_cursorIndexOfImgUrl);
        _item.setImgUrl(_tmpImgUrl);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpWeight;
        _tmpWeight = _cursor.getInt(_cursorIndexOfWeight);
        _item.setWeight(_tmpWeight);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Flowable<List<Expression>> getExpressionsRx() {
    final String _sql = "SELECT * FROM expression ORDER BY weight DESC";
    // Acquired once and captured by the callable, so every re-run of the query reuses it. It is
    // released only in finalize, when the callable is garbage-collected, not after each run; that
    // is why the finally below closes just the cursor.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // createFlowable watches the table named in the array and calls call() again after each change
    // to it, emitting a fresh list each time.
    return RxRoom.createFlowable(__db, new String[]{"expression"}, new Callable<List<Expression>>() {
      @Override
      public List<Expression> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfImgMd = _cursor.getColumnIndexOrThrow("imgMd");
          final int _cursorIndexOfImgUrl = _cursor.getColumnIndexOrThrow("imgUrl");
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfWeight = _cursor.getColumnIndexOrThrow("weight");
          final List<Expression> _result = new ArrayList<Expression>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Expression _item;
            _item = new Expression();
            final String _tmpImgMd;
            _tmpImgMd = _cursor.getString(_cursorIndexOfImgMd);
            _item.setImgMd(_tmpImgMd);
            final String _tmpImgUrl;
            _tmpImgUrl = _cursor.getString(_cursorIndexOfImgUrl);
            _item.setImgUrl(_tmpImgUrl);
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.setId(_tmpId);
            final int _tmpWeight;
            _tmpWeight = _cursor.getInt(_cursorIndexOfWeight);
            _item.setWeight(_tmpWeight);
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
  public Expression getExpressionByMd(final String imgMd) {
    final String _sql = "SELECT * FROM expression where imgMd = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null argument binds SQL NULL, and imgMd = NULL is never true, so a null key always yields
    // null.
    if (imgMd == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, imgMd);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfImgMd = _cursor.getColumnIndexOrThrow("imgMd");
      final int _cursorIndexOfImgUrl = _cursor.getColumnIndexOrThrow("imgUrl");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfWeight = _cursor.getColumnIndexOrThrow("weight");
      final Expression _result;
      // imgMd is the primary key, so at most one row matches. No match returns null rather than
      // throwing.
      if(_cursor.moveToFirst()) {
        _result = new Expression();
        final String _tmpImgMd;
        _tmpImgMd = _cursor.getString(_cursorIndexOfImgMd);
        _result.setImgMd(_tmpImgMd);
        final String _tmpImgUrl;
        _tmpImgUrl = _cursor.getString(_cursorIndexOfImgUrl);
        _result.setImgUrl(_tmpImgUrl);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final int _tmpWeight;
        _tmpWeight = _cursor.getInt(_cursorIndexOfWeight);
        _result.setWeight(_tmpWeight);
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
  public int getMaxWeight() {
    final String _sql = "SELECT max(weight) FROM expression";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // An aggregate without GROUP BY yields one row even on an empty table, where that row holds
      // NULL and is read here through getInt. The else branch covers only a cursor with no row.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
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
  public int getExpressionCnt() {
    final String _sql = "SELECT COUNT(*) FROM expression";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // COUNT(*) returns one row holding 0 for an empty table, so the value read is the row count
      // directly.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
