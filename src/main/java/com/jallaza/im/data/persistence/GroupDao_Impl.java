/*
 * Maps Group objects to and from rows of the groups table through Room. The constructor builds two
 * reusable adapters on the shared RoomDatabase, one writing all twelve columns with INSERT OR
 * REPLACE and one deleting by id, and each insert or delete method runs one inside a transaction.
 * Every read acquires a pooled RoomSQLiteQuery, binds its arguments, and copies each cursor row
 * into a new Group by column name. Blocking reads close the cursor and release the query before
 * returning; the two Flowable reads give RxRoom a Callable that re-runs on each change to groups
 * and release the query only on finalize.
 */
package com.jallaza.im.data.persistence;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.RxRoom;
import android.arch.persistence.room.util.StringUtil;
import android.database.Cursor;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implementation of GroupDao over the groups table. Each write runs in its own transaction, so it
 * commits or rolls back alone.
 */
public class GroupDao_Impl implements GroupDao {
  /**
   * Database every statement runs against; it also owns the transactions the write methods open
   * and the change tracking that the Flowable reads rely on.
   */
  private final RoomDatabase __db;

  /**
   * Statement wrapper for the twelve-column INSERT OR REPLACE; both insert methods go through it,
   * so a row written by either gets the same column mapping.
   */
  private final EntityInsertionAdapter __insertionAdapterOfGroup;

  /**
   * Deletes by the id column alone: only the id of the passed Group is read and every other field
   * is ignored.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfGroup;

  /**
   * Builds both adapters once against the same database, so every later insert or delete reuses
   * them instead of rebuilding the SQL text.
   */
  public GroupDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfGroup = new EntityInsertionAdapter<Group>(__db) {
      @Override
      public String createQuery() {
        // REPLACE drops any row that conflicts on the key or a unique index before inserting.
        return "INSERT OR REPLACE INTO `groups`(`id`,`group_id`,`name`,`owner`,`declared`,`type`,`permission`,`member_count`,`joined`,`is_notice`,`create_date`,`group_domain`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Fills the twelve placeholders in the column order written in createQuery, position 1 being
      // id and position 12 group_domain; adding, removing or reordering a column means shifting
      // every index here to match.
      @Override
      public void bind(SupportSQLiteStatement stmt, Group value) {
        // A null id binds SQL NULL rather than a number; what value the row then holds in id is
        // decided by the table definition, not by this code.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          // bindLong takes a primitive, so the Long is unboxed here; the null check above is what
          // keeps this from throwing NullPointerException.
          stmt.bindLong(1, value.getId());
        }
        if (value.getGroupId() == null) {
          stmt.bindNull(2);
        } else {
          // Text columns take the string as-is; a null field becomes SQL NULL, never the text
          // "null".
          stmt.bindString(2, value.getGroupId());
        }
        if (value.getGroupName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getGroupName());
        }
        if (value.getGroupOwner() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getGroupOwner());
        }
        if (value.getGroupDeclared() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getGroupDeclared());
        }
        if (value.getGroupType() == null) {
          stmt.bindNull(6);
        } else {
          // The Integer fields (type, permission, member_count, joined, is_notice) are widened to
          // long for bindLong; reading them back with getInt returns the same value because they
          // started as int.
          stmt.bindLong(6, value.getGroupType());
        }
        if (value.getGroupPermission() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getGroupPermission());
        }
        if (value.getMemberCount() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getMemberCount());
        }
        if (value.getJoined() == null) {
          stmt.bindNull(9);
        } else {
          // joined is the column the joined-group queries filter with joined = 1; a null here
          // binds NULL, and such a row is left out of those queries just as a 0 is.
          stmt.bindLong(9, value.getJoined());
        }
        if (value.getIsNotice() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getIsNotice());
        }
        if (value.getGroupCreateDate() == null) {
          stmt.bindNull(11);
        } else {
          // create_date is bound as text, so every ORDER BY create_date in the read methods
          // compares it as a string, not as a number or a date.
          stmt.bindString(11, value.getGroupCreateDate());
        }
        if (value.getGroupDomain() == null) {
          stmt.bindNull(12);
        } else {
          // group_domain is stored exactly as given; this adapter applies no encoding, parsing or
          // length check to it.
          stmt.bindString(12, value.getGroupDomain());
        }
      }
    };
    // Same adapter type Room uses for updates; here its SQL is a DELETE, and handle reports how
    // many rows that statement removed.
    this.__deletionAdapterOfGroup = new EntityDeletionOrUpdateAdapter<Group>(__db) {
      @Override
      public String createQuery() {
        // `id` = ? with a bound NULL is never true in SQL, so a Group without an id deletes
        // nothing and counts as 0.
        return "DELETE FROM `groups` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Group value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
  }

  /**
   * Writes one group and returns the rowid SQLite reports for the inserted row; because of
   * REPLACE, an existing row that conflicts on a key is removed first, so the call behaves as an
   * upsert.
   */
  @Override
  public Long insertGroup(Group groups) {
    // Opening the transaction before the insert means the row is kept only once endTransaction
    // sees the transaction marked successful.
    __db.beginTransaction();
    try {
      Long _result = __insertionAdapterOfGroup.insertAndReturnId(groups);
      // Reached only after the insert returned; if it threw, this line is skipped and
      // endTransaction in finally rolls the insert back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Runs on both the normal and the exceptional path, so no transaction is ever left open on
      // __db by this method.
      __db.endTransaction();
    }
  }

  /**
   * Writes the whole list in one transaction, so if any row fails none of the rows are kept; the
   * returned ids follow the order of the input list, one per Group.
   */
  @Override
  public List<Long> insertGroups(List<Group> groups) {
    __db.beginTransaction();
    try {
      // Groups in the list that conflict with each other on a key are written in list order, so
      // REPLACE leaves the last of them in the table.
      List<Long> _result = __insertionAdapterOfGroup.insertAndReturnIdsList(groups);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Removes the row whose id equals the Group's id and returns the number of rows removed: 0 when
   * no row matched or the id was null.
   */
  @Override
  public int deleteGroup(Group groups) {
    // _total starts at 0 and is only added to once, so the return value is exactly the count the
    // adapter reported for this statement.
    int _total = 0;
    __db.beginTransaction();
    try {
      _total +=__deletionAdapterOfGroup.handle(groups);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      // Without setTransactionSuccessful having run, ending here discards the delete, so a failed
      // delete leaves the table unchanged.
      __db.endTransaction();
    }
  }

  /**
   * Deletes every listed group by id in one transaction and returns the summed count; for example
   * three Groups, one with a null id and one whose row is already gone, give 1.
   */
  @Override
  public int deleteGroups(List<Group> groups) {
    int _total = 0;
    __db.beginTransaction();
    try {
      // handleMultiple runs the same DELETE once per element and adds up the counts; an empty list
      // runs nothing and returns 0.
      _total +=__deletionAdapterOfGroup.handleMultiple(groups);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Looks a group up by its group_id text, not by the numeric id column, and returns null when no
   * row matches.
   */
  @Override
  public Group getGroupById(String groupId) {
    final String _sql = "SELECT * FROM groups WHERE group_id = ?";
    // Takes a pooled query object with room for one argument; it goes back to the pool in the
    // finally block below, after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null groupId binds NULL, and group_id = NULL never matches, so the method returns null
    // instead of throwing.
    if (groupId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, groupId);
    }
    // Runs on the calling thread and blocks it until the cursor is ready.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Columns are found by name, so the order in which SELECT * returns them does not matter; a
      // missing column throws IllegalArgumentException before any row is read.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfGroupId = _cursor.getColumnIndexOrThrow("group_id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfOwner = _cursor.getColumnIndexOrThrow("owner");
      final int _cursorIndexOfDeclared = _cursor.getColumnIndexOrThrow("declared");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfPermission = _cursor.getColumnIndexOrThrow("permission");
      final int _cursorIndexOfMemberCount = _cursor.getColumnIndexOrThrow("member_count");
      final int _cursorIndexOfJoined = _cursor.getColumnIndexOrThrow("joined");
      final int _cursorIndexOfIsNotice = _cursor.getColumnIndexOrThrow("is_notice");
      final int _cursorIndexOfCreateDate = _cursor.getColumnIndexOrThrow("create_date");
      final int _cursorIndexOfGroupDomain = _cursor.getColumnIndexOrThrow("group_domain");
      final Group _result;
      // Only the first row is read; the query has no ORDER BY, so if several rows share a
      // group_id, which one comes back is not fixed by this code.
      if(_cursor.moveToFirst()) {
        _result = new Group();
        final Long _tmpId;
        // Number columns are checked with isNull first because getLong and getInt return a
        // primitive and would turn a SQL NULL into a number instead of keeping it null.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final String _tmpGroupId;
        // Text columns need no isNull check: getString gives null for a SQL NULL, so a missing
        // group_id stays null on the Group.
        _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
        _result.setGroupId(_tmpGroupId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setGroupName(_tmpName);
        final String _tmpOwner;
        _tmpOwner = _cursor.getString(_cursorIndexOfOwner);
        _result.setGroupOwner(_tmpOwner);
        final String _tmpDeclared;
        _tmpDeclared = _cursor.getString(_cursorIndexOfDeclared);
        _result.setGroupDeclared(_tmpDeclared);
        final Integer _tmpType;
        // type, permission, member_count, joined and is_notice all follow this pattern, so each
        // Integer on the Group stays null when its column is NULL.
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getInt(_cursorIndexOfType);
        }
        _result.setGroupType(_tmpType);
        final Integer _tmpPermission;
        if (_cursor.isNull(_cursorIndexOfPermission)) {
          _tmpPermission = null;
        } else {
          _tmpPermission = _cursor.getInt(_cursorIndexOfPermission);
        }
        _result.setGroupPermission(_tmpPermission);
        final Integer _tmpMemberCount;
        if (_cursor.isNull(_cursorIndexOfMemberCount)) {
          _tmpMemberCount = null;
        } else {
          _tmpMemberCount = _cursor.getInt(_cursorIndexOfMemberCount);
        }
        _result.setMemberCount(_tmpMemberCount);
        final Integer _tmpJoined;
        if (_cursor.isNull(_cursorIndexOfJoined)) {
          _tmpJoined = null;
        } else {
          _tmpJoined = _cursor.getInt(_cursorIndexOfJoined);
        }
        // joined is copied as stored; this lookup does not filter on it, so it also returns rows
        // whose joined is 0 or NULL.
        _result.setJoined(_tmpJoined);
        final Integer _tmpIsNotice;
        if (_cursor.isNull(_cursorIndexOfIsNotice)) {
          _tmpIsNotice = null;
        } else {
          _tmpIsNotice = _cursor.getInt(_cursorIndexOfIsNotice);
        }
        _result.setIsNotice(_tmpIsNotice);
        final String _tmpCreateDate;
        _tmpCreateDate = _cursor.getString(_cursorIndexOfCreateDate);
        // create_date comes back as the same text that was bound, with no parsing into a date.
        _result.setGroupCreateDate(_tmpCreateDate);
        final String _tmpGroupDomain;
        _tmpGroupDomain = _cursor.getString(_cursorIndexOfGroupDomain);
        _result.setGroupDomain(_tmpGroupDomain);
      } else {
        // No matching row: the method returns null, so callers must check before using the Group.
        _result = null;
      }
      return _result;
    } finally {
      // Both calls run even if the mapping threw, so neither the cursor nor the pooled query is
      // left open on an error.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Streams the group with this group_id: RxRoom runs the Callable when subscribed and again each
   * time the groups table is written, so any write to that table, not just to this row, triggers a
   * fresh read.
   */
  @Override
  public Flowable<Group> getGroupByIdRx(String groupId) {
    final String _sql = "SELECT * FROM groups WHERE group_id = ?";
    // Acquired and bound once here, outside the Callable, so every re-run of the query reuses the
    // same bound argument.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (groupId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, groupId);
    }
    // The table-name array lists what RxRoom watches; a query that also read another table would
    // need that name added here to refresh on its changes.
    return RxRoom.createFlowable(__db, new String[]{"groups"}, new Callable<Group>() {
      @Override
      public Group call() throws Exception {
        // Each run opens and closes its own cursor; only the query object outlives a single run.
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfGroupId = _cursor.getColumnIndexOrThrow("group_id");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfOwner = _cursor.getColumnIndexOrThrow("owner");
          final int _cursorIndexOfDeclared = _cursor.getColumnIndexOrThrow("declared");
          final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
          final int _cursorIndexOfPermission = _cursor.getColumnIndexOrThrow("permission");
          final int _cursorIndexOfMemberCount = _cursor.getColumnIndexOrThrow("member_count");
          final int _cursorIndexOfJoined = _cursor.getColumnIndexOrThrow("joined");
          final int _cursorIndexOfIsNotice = _cursor.getColumnIndexOrThrow("is_notice");
          final int _cursorIndexOfCreateDate = _cursor.getColumnIndexOrThrow("create_date");
          final int _cursorIndexOfGroupDomain = _cursor.getColumnIndexOrThrow("group_domain");
          final Group _result;
          // As in getGroupById, only the first matching row is mapped.
          if(_cursor.moveToFirst()) {
            _result = new Group();
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            _result.setId(_tmpId);
            final String _tmpGroupId;
            _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
            _result.setGroupId(_tmpGroupId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _result.setGroupName(_tmpName);
            final String _tmpOwner;
            _tmpOwner = _cursor.getString(_cursorIndexOfOwner);
            _result.setGroupOwner(_tmpOwner);
            final String _tmpDeclared;
            _tmpDeclared = _cursor.getString(_cursorIndexOfDeclared);
            _result.setGroupDeclared(_tmpDeclared);
            // Same null-preserving reads as getGroupById; a change to the column mapping must be
            // made in every read method of this class, since each carries its own copy.
            final Integer _tmpType;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getInt(_cursorIndexOfType);
            }
            _result.setGroupType(_tmpType);
            final Integer _tmpPermission;
            if (_cursor.isNull(_cursorIndexOfPermission)) {
              _tmpPermission = null;
            } else {
              _tmpPermission = _cursor.getInt(_cursorIndexOfPermission);
            }
            _result.setGroupPermission(_tmpPermission);
            final Integer _tmpMemberCount;
            if (_cursor.isNull(_cursorIndexOfMemberCount)) {
              _tmpMemberCount = null;
            } else {
              _tmpMemberCount = _cursor.getInt(_cursorIndexOfMemberCount);
            }
            _result.setMemberCount(_tmpMemberCount);
            final Integer _tmpJoined;
            if (_cursor.isNull(_cursorIndexOfJoined)) {
              _tmpJoined = null;
            } else {
              _tmpJoined = _cursor.getInt(_cursorIndexOfJoined);
            }
            _result.setJoined(_tmpJoined);
            final Integer _tmpIsNotice;
            if (_cursor.isNull(_cursorIndexOfIsNotice)) {
              _tmpIsNotice = null;
            } else {
              _tmpIsNotice = _cursor.getInt(_cursorIndexOfIsNotice);
            }
            _result.setIsNotice(_tmpIsNotice);
            final String _tmpCreateDate;
            _tmpCreateDate = _cursor.getString(_cursorIndexOfCreateDate);
            _result.setGroupCreateDate(_tmpCreateDate);
            final String _tmpGroupDomain;
            _tmpGroupDomain = _cursor.getString(_cursorIndexOfGroupDomain);
            _result.setGroupDomain(_tmpGroupDomain);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Only the cursor is closed here; the query is released in finalize, since call may run
          // many more times for this stream.
          _cursor.close();
        }
      }

      // Releases the pooled query when the Callable is garbage-collected, which can happen only
      // after the Flowable and its subscribers no longer hold it; until then the query stays out
      // of the pool.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Streams every joined group, re-read on each change to the groups table; each emission is a new
   * list built from scratch.
   */
  @Override
  public Flowable<List<Group>> getJoinedGroupsRx() {
    // joined = 1 excludes rows whose joined is 0, any other number or NULL. create_date is text,
    // so descending order is string order: "9" sorts before "10", which matches time order only if
    // every value shares one fixed-width layout.
    final String _sql = "SELECT * FROM groups WHERE joined = 1 ORDER BY create_date desc";
    // The query takes no arguments, so it is acquired with a count of 0 and nothing is bound.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createFlowable(__db, new String[]{"groups"}, new Callable<List<Group>>() {
      @Override
      public List<Group> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfGroupId = _cursor.getColumnIndexOrThrow("group_id");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfOwner = _cursor.getColumnIndexOrThrow("owner");
          final int _cursorIndexOfDeclared = _cursor.getColumnIndexOrThrow("declared");
          final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
          final int _cursorIndexOfPermission = _cursor.getColumnIndexOrThrow("permission");
          final int _cursorIndexOfMemberCount = _cursor.getColumnIndexOrThrow("member_count");
          final int _cursorIndexOfJoined = _cursor.getColumnIndexOrThrow("joined");
          final int _cursorIndexOfIsNotice = _cursor.getColumnIndexOrThrow("is_notice");
          final int _cursorIndexOfCreateDate = _cursor.getColumnIndexOrThrow("create_date");
          final int _cursorIndexOfGroupDomain = _cursor.getColumnIndexOrThrow("group_domain");
          // The list is presized to the row count; a read that finds no joined groups yields an
          // empty list, never null.
          final List<Group> _result = new ArrayList<Group>(_cursor.getCount());
          // A fresh cursor sits before the first row, so moveToNext makes the loop visit every row
          // exactly once.
          while(_cursor.moveToNext()) {
            final Group _item;
            _item = new Group();
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            _item.setId(_tmpId);
            final String _tmpGroupId;
            _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
            _item.setGroupId(_tmpGroupId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setGroupName(_tmpName);
            final String _tmpOwner;
            _tmpOwner = _cursor.getString(_cursorIndexOfOwner);
            _item.setGroupOwner(_tmpOwner);
            final String _tmpDeclared;
            _tmpDeclared = _cursor.getString(_cursorIndexOfDeclared);
            _item.setGroupDeclared(_tmpDeclared);
            final Integer _tmpType;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getInt(_cursorIndexOfType);
            }
            _item.setGroupType(_tmpType);
            final Integer _tmpPermission;
            if (_cursor.isNull(_cursorIndexOfPermission)) {
              _tmpPermission = null;
            } else {
              _tmpPermission = _cursor.getInt(_cursorIndexOfPermission);
            }
            _item.setGroupPermission(_tmpPermission);
            final Integer _tmpMemberCount;
            if (_cursor.isNull(_cursorIndexOfMemberCount)) {
              _tmpMemberCount = null;
            } else {
              _tmpMemberCount = _cursor.getInt(_cursorIndexOfMemberCount);
            }
            _item.setMemberCount(_tmpMemberCount);
            final Integer _tmpJoined;
            if (_cursor.isNull(_cursorIndexOfJoined)) {
              _tmpJoined = null;
            } else {
              _tmpJoined = _cursor.getInt(_cursorIndexOfJoined);
            }
            _item.setJoined(_tmpJoined);
            final Integer _tmpIsNotice;
            if (_cursor.isNull(_cursorIndexOfIsNotice)) {
              _tmpIsNotice = null;
            } else {
              _tmpIsNotice = _cursor.getInt(_cursorIndexOfIsNotice);
            }
            _item.setIsNotice(_tmpIsNotice);
            final String _tmpCreateDate;
            _tmpCreateDate = _cursor.getString(_cursorIndexOfCreateDate);
            _item.setGroupCreateDate(_tmpCreateDate);
            final String _tmpGroupDomain;
            _tmpGroupDomain = _cursor.getString(_cursorIndexOfGroupDomain);
            _item.setGroupDomain(_tmpGroupDomain);
            // Each row becomes a separate new Group; no object is shared between rows or between
            // emissions.
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Same deferred release as in getGroupByIdRx, tied to the lifetime of this Callable.
        _statement.release();
      }
    });
  }

  /**
   * One-time read of the same rows and order as getJoinedGroupsRx, blocking the caller and not
   * following later changes.
   */
  @Override
  public List<Group> getJoinedGroups() {
    final String _sql = "SELECT * FROM groups WHERE joined = 1 ORDER BY create_date desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfGroupId = _cursor.getColumnIndexOrThrow("group_id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfOwner = _cursor.getColumnIndexOrThrow("owner");
      final int _cursorIndexOfDeclared = _cursor.getColumnIndexOrThrow("declared");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfPermission = _cursor.getColumnIndexOrThrow("permission");
      final int _cursorIndexOfMemberCount = _cursor.getColumnIndexOrThrow("member_count");
      final int _cursorIndexOfJoined = _cursor.getColumnIndexOrThrow("joined");
      final int _cursorIndexOfIsNotice = _cursor.getColumnIndexOrThrow("is_notice");
      final int _cursorIndexOfCreateDate = _cursor.getColumnIndexOrThrow("create_date");
      final int _cursorIndexOfGroupDomain = _cursor.getColumnIndexOrThrow("group_domain");
      // The returned list reflects the table only at the moment of the query; later writes do not
      // update it.
      final List<Group> _result = new ArrayList<Group>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Group _item;
        _item = new Group();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final String _tmpGroupId;
        _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
        _item.setGroupId(_tmpGroupId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setGroupName(_tmpName);
        final String _tmpOwner;
        _tmpOwner = _cursor.getString(_cursorIndexOfOwner);
        _item.setGroupOwner(_tmpOwner);
        final String _tmpDeclared;
        _tmpDeclared = _cursor.getString(_cursorIndexOfDeclared);
        _item.setGroupDeclared(_tmpDeclared);
        final Integer _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getInt(_cursorIndexOfType);
        }
        _item.setGroupType(_tmpType);
        final Integer _tmpPermission;
        if (_cursor.isNull(_cursorIndexOfPermission)) {
          _tmpPermission = null;
        } else {
          _tmpPermission = _cursor.getInt(_cursorIndexOfPermission);
        }
        _item.setGroupPermission(_tmpPermission);
        final Integer _tmpMemberCount;
        if (_cursor.isNull(_cursorIndexOfMemberCount)) {
          _tmpMemberCount = null;
        } else {
          _tmpMemberCount = _cursor.getInt(_cursorIndexOfMemberCount);
        }
        _item.setMemberCount(_tmpMemberCount);
        final Integer _tmpJoined;
        if (_cursor.isNull(_cursorIndexOfJoined)) {
          _tmpJoined = null;
        } else {
          _tmpJoined = _cursor.getInt(_cursorIndexOfJoined);
        }
        _item.setJoined(_tmpJoined);
        final Integer _tmpIsNotice;
        if (_cursor.isNull(_cursorIndexOfIsNotice)) {
          _tmpIsNotice = null;
        } else {
          _tmpIsNotice = _cursor.getInt(_cursorIndexOfIsNotice);
        }
        _item.setIsNotice(_tmpIsNotice);
        final String _tmpCreateDate;
        _tmpCreateDate = _cursor.getString(_cursorIndexOfCreateDate);
        _item.setGroupCreateDate(_tmpCreateDate);
        final String _tmpGroupDomain;
        _tmpGroupDomain = _cursor.getString(_cursorIndexOfGroupDomain);
        _item.setGroupDomain(_tmpGroupDomain);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closed and released right here, unlike the Flowable versions, because this query runs only
      // once.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Every group row whether joined or not, highest create_date text first, with the same string
   * ordering as the joined queries.
   */
  @Override
  public List<Group> getGroups() {
    final String _sql = "SELECT * FROM groups ORDER BY create_date desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Reads every row at once; the whole result is built in memory before the method returns.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfGroupId = _cursor.getColumnIndexOrThrow("group_id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfOwner = _cursor.getColumnIndexOrThrow("owner");
      final int _cursorIndexOfDeclared = _cursor.getColumnIndexOrThrow("declared");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfPermission = _cursor.getColumnIndexOrThrow("permission");
      final int _cursorIndexOfMemberCount = _cursor.getColumnIndexOrThrow("member_count");
      final int _cursorIndexOfJoined = _cursor.getColumnIndexOrThrow("joined");
      final int _cursorIndexOfIsNotice = _cursor.getColumnIndexOrThrow("is_notice");
      final int _cursorIndexOfCreateDate = _cursor.getColumnIndexOrThrow("create_date");
      final int _cursorIndexOfGroupDomain = _cursor.getColumnIndexOrThrow("group_domain");
      final List<Group> _result = new ArrayList<Group>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Group _item;
        _item = new Group();
        final Long _tmpId;
        // id is the only Long column; the other numeric columns are Integer and are read with
        // getInt.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final String _tmpGroupId;
        _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
        _item.setGroupId(_tmpGroupId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setGroupName(_tmpName);
        final String _tmpOwner;
        _tmpOwner = _cursor.getString(_cursorIndexOfOwner);
        _item.setGroupOwner(_tmpOwner);
        final String _tmpDeclared;
        _tmpDeclared = _cursor.getString(_cursorIndexOfDeclared);
        _item.setGroupDeclared(_tmpDeclared);
        final Integer _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getInt(_cursorIndexOfType);
        }
        _item.setGroupType(_tmpType);
        final Integer _tmpPermission;
        if (_cursor.isNull(_cursorIndexOfPermission)) {
          _tmpPermission = null;
        } else {
          _tmpPermission = _cursor.getInt(_cursorIndexOfPermission);
        }
        _item.setGroupPermission(_tmpPermission);
        final Integer _tmpMemberCount;
        if (_cursor.isNull(_cursorIndexOfMemberCount)) {
          _tmpMemberCount = null;
        } else {
          _tmpMemberCount = _cursor.getInt(_cursorIndexOfMemberCount);
        }
        _item.setMemberCount(_tmpMemberCount);
        final Integer _tmpJoined;
        if (_cursor.isNull(_cursorIndexOfJoined)) {
          _tmpJoined = null;
        } else {
          _tmpJoined = _cursor.getInt(_cursorIndexOfJoined);
        }
        _item.setJoined(_tmpJoined);
        final Integer _tmpIsNotice;
        if (_cursor.isNull(_cursorIndexOfIsNotice)) {
          _tmpIsNotice = null;
        } else {
          _tmpIsNotice = _cursor.getInt(_cursorIndexOfIsNotice);
        }
        _item.setIsNotice(_tmpIsNotice);
        final String _tmpCreateDate;
        _tmpCreateDate = _cursor.getString(_cursorIndexOfCreateDate);
        _item.setGroupCreateDate(_tmpCreateDate);
        final String _tmpGroupDomain;
        _tmpGroupDomain = _cursor.getString(_cursorIndexOfGroupDomain);
        _item.setGroupDomain(_tmpGroupDomain);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Matches joined groups whose name fits a LIKE pattern. The argument is bound unchanged, so
   * wildcards must come with it: "%dev%" finds any name containing dev, while "dev" alone matches
   * only a name equal to it, ignoring ASCII case as SQLite's LIKE does by default.
   */
  @Override
  public List<Group> getFuzzyJoinedGroupsByName(String groupName) {
    final String _sql = "SELECT * FROM groups WHERE joined = 1 AND name LIKE ? ORDER BY create_date desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null pattern binds NULL; name LIKE NULL is never true, so the result is an empty list.
    if (groupName == null) {
      _statement.bindNull(_argIndex);
    } else {
      // Bound as a parameter, so quote characters in the text are matched literally, while % and _
      // in it still act as LIKE wildcards.
      _statement.bindString(_argIndex, groupName);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfGroupId = _cursor.getColumnIndexOrThrow("group_id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfOwner = _cursor.getColumnIndexOrThrow("owner");
      final int _cursorIndexOfDeclared = _cursor.getColumnIndexOrThrow("declared");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfPermission = _cursor.getColumnIndexOrThrow("permission");
      final int _cursorIndexOfMemberCount = _cursor.getColumnIndexOrThrow("member_count");
      final int _cursorIndexOfJoined = _cursor.getColumnIndexOrThrow("joined");
      final int _cursorIndexOfIsNotice = _cursor.getColumnIndexOrThrow("is_notice");
      final int _cursorIndexOfCreateDate = _cursor.getColumnIndexOrThrow("create_date");
      final int _cursorIndexOfGroupDomain = _cursor.getColumnIndexOrThrow("group_domain");
      final List<Group> _result = new ArrayList<Group>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Group _item;
        _item = new Group();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final String _tmpGroupId;
        _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
        _item.setGroupId(_tmpGroupId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setGroupName(_tmpName);
        final String _tmpOwner;
        _tmpOwner = _cursor.getString(_cursorIndexOfOwner);
        _item.setGroupOwner(_tmpOwner);
        final String _tmpDeclared;
        _tmpDeclared = _cursor.getString(_cursorIndexOfDeclared);
        _item.setGroupDeclared(_tmpDeclared);
        final Integer _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getInt(_cursorIndexOfType);
        }
        _item.setGroupType(_tmpType);
        final Integer _tmpPermission;
        if (_cursor.isNull(_cursorIndexOfPermission)) {
          _tmpPermission = null;
        } else {
          _tmpPermission = _cursor.getInt(_cursorIndexOfPermission);
        }
        _item.setGroupPermission(_tmpPermission);
        final Integer _tmpMemberCount;
        if (_cursor.isNull(_cursorIndexOfMemberCount)) {
          _tmpMemberCount = null;
        } else {
          _tmpMemberCount = _cursor.getInt(_cursorIndexOfMemberCount);
        }
        _item.setMemberCount(_tmpMemberCount);
        final Integer _tmpJoined;
        if (_cursor.isNull(_cursorIndexOfJoined)) {
          _tmpJoined = null;
        } else {
          _tmpJoined = _cursor.getInt(_cursorIndexOfJoined);
        }
        _item.setJoined(_tmpJoined);
        final Integer _tmpIsNotice;
        if (_cursor.isNull(_cursorIndexOfIsNotice)) {
          _tmpIsNotice = null;
        } else {
          _tmpIsNotice = _cursor.getInt(_cursorIndexOfIsNotice);
        }
        _item.setIsNotice(_tmpIsNotice);
        final String _tmpCreateDate;
        _tmpCreateDate = _cursor.getString(_cursorIndexOfCreateDate);
        _item.setGroupCreateDate(_tmpCreateDate);
        final String _tmpGroupDomain;
        _tmpGroupDomain = _cursor.getString(_cursorIndexOfGroupDomain);
        _item.setGroupDomain(_tmpGroupDomain);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Same LIKE matching as getFuzzyJoinedGroupsByName but over all groups, joined or not.
   */
  @Override
  public List<Group> getFuzzyGroupsByName(String groupName) {
    // The ORDER BY is applied after the LIKE filter, so matches come back with the highest
    // create_date text first.
    final String _sql = "SELECT * FROM groups WHERE name LIKE ? ORDER BY create_date desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (groupName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, groupName);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfGroupId = _cursor.getColumnIndexOrThrow("group_id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfOwner = _cursor.getColumnIndexOrThrow("owner");
      final int _cursorIndexOfDeclared = _cursor.getColumnIndexOrThrow("declared");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfPermission = _cursor.getColumnIndexOrThrow("permission");
      final int _cursorIndexOfMemberCount = _cursor.getColumnIndexOrThrow("member_count");
      final int _cursorIndexOfJoined = _cursor.getColumnIndexOrThrow("joined");
      final int _cursorIndexOfIsNotice = _cursor.getColumnIndexOrThrow("is_notice");
      final int _cursorIndexOfCreateDate = _cursor.getColumnIndexOrThrow("create_date");
      final int _cursorIndexOfGroupDomain = _cursor.getColumnIndexOrThrow("group_domain");
      final List<Group> _result = new ArrayList<Group>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Group _item;
        _item = new Group();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final String _tmpGroupId;
        _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
        _item.setGroupId(_tmpGroupId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setGroupName(_tmpName);
        final String _tmpOwner;
        _tmpOwner = _cursor.getString(_cursorIndexOfOwner);
        _item.setGroupOwner(_tmpOwner);
        final String _tmpDeclared;
        _tmpDeclared = _cursor.getString(_cursorIndexOfDeclared);
        _item.setGroupDeclared(_tmpDeclared);
        final Integer _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getInt(_cursorIndexOfType);
        }
        _item.setGroupType(_tmpType);
        final Integer _tmpPermission;
        if (_cursor.isNull(_cursorIndexOfPermission)) {
          _tmpPermission = null;
        } else {
          _tmpPermission = _cursor.getInt(_cursorIndexOfPermission);
        }
        _item.setGroupPermission(_tmpPermission);
        final Integer _tmpMemberCount;
        if (_cursor.isNull(_cursorIndexOfMemberCount)) {
          _tmpMemberCount = null;
        } else {
          _tmpMemberCount = _cursor.getInt(_cursorIndexOfMemberCount);
        }
        _item.setMemberCount(_tmpMemberCount);
        final Integer _tmpJoined;
        if (_cursor.isNull(_cursorIndexOfJoined)) {
          _tmpJoined = null;
        } else {
          _tmpJoined = _cursor.getInt(_cursorIndexOfJoined);
        }
        _item.setJoined(_tmpJoined);
        final Integer _tmpIsNotice;
        if (_cursor.isNull(_cursorIndexOfIsNotice)) {
          _tmpIsNotice = null;
        } else {
          _tmpIsNotice = _cursor.getInt(_cursorIndexOfIsNotice);
        }
        _item.setIsNotice(_tmpIsNotice);
        final String _tmpCreateDate;
        _tmpCreateDate = _cursor.getString(_cursorIndexOfCreateDate);
        _item.setGroupCreateDate(_tmpCreateDate);
        final String _tmpGroupDomain;
        _tmpGroupDomain = _cursor.getString(_cursorIndexOfGroupDomain);
        _item.setGroupDomain(_tmpGroupDomain);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Fetches the groups whose group_id is in the list, building one placeholder per id because a
   * single ? cannot take a whole list.
   */
  @Override
  public List<Group> getGroupsByIds(List<String> groupIds) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM groups WHERE group_id IN (");
    // A null list throws NullPointerException here, before any query is built.
    final int _inputSize = groupIds.size();
    // For example three ids give "IN (?,?,?)"; a list longer than SQLite's limit on bound
    // parameters makes the query fail.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The argument count equals the number of ids, so the acquired query has exactly one slot for
    // each bind below.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Ids are bound in list order to positions 1 through n; a null id binds NULL and matches no
    // row.
    for (String _item : groupIds) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      // Advances to the next placeholder; without it every id would overwrite position 1 and the
      // rest would stay unbound.
      _argIndex ++;
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfGroupId = _cursor.getColumnIndexOrThrow("group_id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfOwner = _cursor.getColumnIndexOrThrow("owner");
      final int _cursorIndexOfDeclared = _cursor.getColumnIndexOrThrow("declared");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfPermission = _cursor.getColumnIndexOrThrow("permission");
      final int _cursorIndexOfMemberCount = _cursor.getColumnIndexOrThrow("member_count");
      final int _cursorIndexOfJoined = _cursor.getColumnIndexOrThrow("joined");
      final int _cursorIndexOfIsNotice = _cursor.getColumnIndexOrThrow("is_notice");
      final int _cursorIndexOfCreateDate = _cursor.getColumnIndexOrThrow("create_date");
      final int _cursorIndexOfGroupDomain = _cursor.getColumnIndexOrThrow("group_domain");
      // Rows come back in the database's order, not the order of groupIds; a repeated id yields
      // its row once, and ids with no row are simply absent.
      final List<Group> _result = new ArrayList<Group>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Group _item;
        _item = new Group();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final String _tmpGroupId;
        _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
        _item.setGroupId(_tmpGroupId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setGroupName(_tmpName);
        final String _tmpOwner;
        _tmpOwner = _cursor.getString(_cursorIndexOfOwner);
        _item.setGroupOwner(_tmpOwner);
        final String _tmpDeclared;
        _tmpDeclared = _cursor.getString(_cursorIndexOfDeclared);
        _item.setGroupDeclared(_tmpDeclared);
        final Integer _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getInt(_cursorIndexOfType);
        }
        _item.setGroupType(_tmpType);
        final Integer _tmpPermission;
        if (_cursor.isNull(_cursorIndexOfPermission)) {
          _tmpPermission = null;
        } else {
          _tmpPermission = _cursor.getInt(_cursorIndexOfPermission);
        }
        _item.setGroupPermission(_tmpPermission);
        final Integer _tmpMemberCount;
        if (_cursor.isNull(_cursorIndexOfMemberCount)) {
          _tmpMemberCount = null;
        } else {
          _tmpMemberCount = _cursor.getInt(_cursorIndexOfMemberCount);
        }
        _item.setMemberCount(_tmpMemberCount);
        final Integer _tmpJoined;
        if (_cursor.isNull(_cursorIndexOfJoined)) {
          _tmpJoined = null;
        } else {
          _tmpJoined = _cursor.getInt(_cursorIndexOfJoined);
        }
        _item.setJoined(_tmpJoined);
        final Integer _tmpIsNotice;
        if (_cursor.isNull(_cursorIndexOfIsNotice)) {
          _tmpIsNotice = null;
        } else {
          _tmpIsNotice = _cursor.getInt(_cursorIndexOfIsNotice);
        }
        _item.setIsNotice(_tmpIsNotice);
        final String _tmpCreateDate;
        _tmpCreateDate = _cursor.getString(_cursorIndexOfCreateDate);
        _item.setGroupCreateDate(_tmpCreateDate);
        final String _tmpGroupDomain;
        _tmpGroupDomain = _cursor.getString(_cursorIndexOfGroupDomain);
        _item.setGroupDomain(_tmpGroupDomain);
        // The finished list can be shorter than groupIds, and nothing in it marks which ids were
        // not found.
        _result.add(_item);
      }
      return _result;
    } finally {
      // Released in finally like the other blocking reads, so a failed mapping still returns the
      // query to the pool.
      _cursor.close();
      _statement.release();
    }
  }
}
