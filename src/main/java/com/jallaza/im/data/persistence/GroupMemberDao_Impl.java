/*
 * Stores and reads group_members rows through a RoomDatabase. Two statement adapters, built once
 * in the constructor, bind a GroupMember's fields for inserts and its id alone for deletes, and
 * each write wraps one adapter call in a transaction on the shared database. Each query binds its
 * arguments into a pooled RoomSQLiteQuery, opens a cursor, resolves column positions by name and
 * copies each row into a new GroupMember. Flowable-returning methods put that copy inside a
 * Callable that RxRoom runs again after changes to group_members, so their bound statement lives
 * as long as the Callable; the blocking methods run once and release it at the end.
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
 * Implementation of GroupMemberDao over the group_members table. Each write runs in its own transaction, so it
 * commits or rolls back alone.
 */
public class GroupMemberDao_Impl implements GroupMemberDao {
  /**
   * Shared by both adapters and every query; the write methods open and end a transaction on it
   * around each adapter call, and the Flowable queries watch its group_members table for changes.
   */
  private final RoomDatabase __db;

  /**
   * Built once with the INSERT OR REPLACE statement and reused for both single and list inserts.
   */
  private final EntityInsertionAdapter __insertionAdapterOfGroupMember;

  /**
   * Issues a delete keyed on id only, so the other fields of the passed member play no part in
   * which row goes.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfGroupMember;

  /**
   * The insert adapter binds positions 1 to 9 in the same order as the column list in its SQL, so
   * a column added to the list needs a bind step at the matching position.
   */
  public GroupMemberDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The anonymous subclass supplies only the SQL and the binding; the adapter binds each member
    // into that statement before executing it.
    this.__insertionAdapterOfGroupMember = new EntityInsertionAdapter<GroupMember>(__db) {
      @Override
      public String createQuery() {
        // REPLACE drops any row that conflicts on the key or a unique index before inserting.
        return "INSERT OR REPLACE INTO `group_members`(`id`,`group_id`,`mail`,`display_name`,`tel`,`role`,`is_ban`,`sex`,`account`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GroupMember value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getGroupId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getGroupId());
        }
        if (value.getMail() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMail());
        }
        if (value.getDisplayName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDisplayName());
        }
        if (value.getTel() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTel());
        }
        // Each nullable number goes in as NULL rather than 0, so a member with no role is stored
        // without one and later drops out of every role filter.
        if (value.getRole() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getRole());
        }
        if (value.getIsBan() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getIsBan());
        }
        if (value.getSex() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getSex());
        }
        if (value.getAccount() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getAccount());
        }
      }
    };
    // A null id binds NULL, and id = NULL is never true in SQL, so such a delete removes nothing;
    // the insert methods return the new id without writing it into the member, so a member
    // inserted with a null id must have its id set before this can delete it.
    this.__deletionAdapterOfGroupMember = new EntityDeletionOrUpdateAdapter<GroupMember>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `group_members` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GroupMember value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
  }

  /**
   * Returns the row id of the stored row. Example: row 5 holds group g1 and account a; inserting
   * another member for g1 and a with a null id makes REPLACE remove row 5 and store a new row, so
   * the return is a new id such as 6 and any copy still holding 5 no longer matches a row.
   */
  @Override
  public Long insertGroupMember(GroupMember groupMember) {
    __db.beginTransaction();
    try {
      Long _result = __insertionAdapterOfGroupMember.insertAndReturnId(groupMember);
      // Reached only when the adapter did not throw; otherwise endTransaction in finally rolls the
      // insert back and the exception reaches the caller.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * All rows go in under a single transaction, so if one insert throws, none of the list is kept;
   * ids come back in input order, and an empty list gives an empty list.
   */
  @Override
  public List<Long> insertGroupMembers(List<GroupMember> groupMembers) {
    __db.beginTransaction();
    try {
      // Each member is bound and executed in turn on the same statement, and each executed insert
      // adds its row id to the list.
      List<Long> _result = __insertionAdapterOfGroupMember.insertAndReturnIdsList(groupMembers);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns the count of rows removed: 1 when a row with the member's id exists, 0 when none does.
   */
  @Override
  public int deleteGroupMember(GroupMember groupMembers) {
    int _total = 0;
    __db.beginTransaction();
    try {
      // handle binds the member's id and runs the delete, giving the number of rows it changed.
      _total +=__deletionAdapterOfGroupMember.handle(groupMembers);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Adds up rows removed across the whole list in one transaction. Example: ids 4, 4 and 9 where
   * only 4 exists give 1, since the second delete of 4 finds nothing and 9 matches no row; an
   * empty list gives 0.
   */
  @Override
  public int deleteGroupsMembers(List<GroupMember> groupMembers) {
    int _total = 0;
    __db.beginTransaction();
    try {
      // handleMultiple repeats that for each member and returns the summed count.
      _total +=__deletionAdapterOfGroupMember.handleMultiple(groupMembers);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Binds account to the first placeholder and group id to the second, matching the order in the
   * SQL; a null for either binds NULL, and since a comparison with NULL is never true, no row is
   * found.
   */
  @Override
  public Flowable<GroupMember> getTargetMemberByIdRx(String account, String groupId) {
    final String _sql = "SELECT * FROM group_members WHERE account = ? AND group_id = ?";
    // The second argument is the placeholder count and must equal the number of ? marks in the
    // SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (account == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, account);
    }
    _argIndex = 2;
    if (groupId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, groupId);
    }
    // The statement is bound here once and then reused on every run of the callable, which is why
    // no run releases it.
    return RxRoom.createFlowable(__db, new String[]{"group_members"}, new Callable<GroupMember>() {
      @Override
      public GroupMember call() throws Exception {
        // Runs the query afresh on each call, so every emission reflects the table as it stands
        // after the latest change.
        final Cursor _cursor = __db.query(_statement);
        try {
          // Each lookup throws IllegalArgumentException if the named column is absent from the
          // result, before any row is read.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfGroupId = _cursor.getColumnIndexOrThrow("group_id");
          final int _cursorIndexOfMail = _cursor.getColumnIndexOrThrow("mail");
          final int _cursorIndexOfDisplayName = _cursor.getColumnIndexOrThrow("display_name");
          final int _cursorIndexOfTel = _cursor.getColumnIndexOrThrow("tel");
          final int _cursorIndexOfRole = _cursor.getColumnIndexOrThrow("role");
          final int _cursorIndexOfIsBan = _cursor.getColumnIndexOrThrow("is_ban");
          final int _cursorIndexOfSex = _cursor.getColumnIndexOrThrow("sex");
          final int _cursorIndexOfAccount = _cursor.getColumnIndexOrThrow("account");
          final GroupMember _result;
          // The unique index on group_id and account allows at most one matching row when both
          // arguments are non-null, so reading only the first row drops nothing.
          if(_cursor.moveToFirst()) {
            _result = new GroupMember();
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
            final String _tmpMail;
            _tmpMail = _cursor.getString(_cursorIndexOfMail);
            _result.setMail(_tmpMail);
            final String _tmpDisplayName;
            _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
            _result.setDisplayName(_tmpDisplayName);
            final String _tmpTel;
            _tmpTel = _cursor.getString(_cursorIndexOfTel);
            _result.setTel(_tmpTel);
            final Integer _tmpRole;
            // role, is_ban and sex are checked with isNull first so a NULL column stays null in
            // the member instead of being read as a number.
            if (_cursor.isNull(_cursorIndexOfRole)) {
              _tmpRole = null;
            } else {
              _tmpRole = _cursor.getInt(_cursorIndexOfRole);
            }
            _result.setRole(_tmpRole);
            final Integer _tmpIsBan;
            if (_cursor.isNull(_cursorIndexOfIsBan)) {
              _tmpIsBan = null;
            } else {
              _tmpIsBan = _cursor.getInt(_cursorIndexOfIsBan);
            }
            _result.setIsBan(_tmpIsBan);
            final Integer _tmpSex;
            if (_cursor.isNull(_cursorIndexOfSex)) {
              _tmpSex = null;
            } else {
              _tmpSex = _cursor.getInt(_cursorIndexOfSex);
            }
            _result.setSex(_tmpSex);
            final String _tmpAccount;
            _tmpAccount = _cursor.getString(_cursorIndexOfAccount);
            _result.setAccount(_tmpAccount);
          } else {
            // No matching row makes the callable return null, not an empty member.
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed on every run, while the statement stays bound for the next one.
          _cursor.close();
        }
      }

      // Returns the shared statement to its pool only once this callable is garbage-collected,
      // because each re-run needs it still bound.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * The same lookup as the Flowable version but run once on the calling thread; it returns null
   * when no row matches, including when either argument is null.
   */
  @Override
  public GroupMember getTargetMemberById(String account, String groupId) {
    final String _sql = "SELECT * FROM group_members WHERE account = ? AND group_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (account == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, account);
    }
    _argIndex = 2;
    if (groupId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, groupId);
    }
    // The query runs right away on the calling thread, unlike the Flowable versions, which defer
    // it to their callable.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfGroupId = _cursor.getColumnIndexOrThrow("group_id");
      final int _cursorIndexOfMail = _cursor.getColumnIndexOrThrow("mail");
      final int _cursorIndexOfDisplayName = _cursor.getColumnIndexOrThrow("display_name");
      final int _cursorIndexOfTel = _cursor.getColumnIndexOrThrow("tel");
      final int _cursorIndexOfRole = _cursor.getColumnIndexOrThrow("role");
      final int _cursorIndexOfIsBan = _cursor.getColumnIndexOrThrow("is_ban");
      final int _cursorIndexOfSex = _cursor.getColumnIndexOrThrow("sex");
      final int _cursorIndexOfAccount = _cursor.getColumnIndexOrThrow("account");
      final GroupMember _result;
      if(_cursor.moveToFirst()) {
        _result = new GroupMember();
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
        final String _tmpMail;
        _tmpMail = _cursor.getString(_cursorIndexOfMail);
        _result.setMail(_tmpMail);
        final String _tmpDisplayName;
        _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
        _result.setDisplayName(_tmpDisplayName);
        final String _tmpTel;
        _tmpTel = _cursor.getString(_cursorIndexOfTel);
        _result.setTel(_tmpTel);
        final Integer _tmpRole;
        if (_cursor.isNull(_cursorIndexOfRole)) {
          _tmpRole = null;
        } else {
          _tmpRole = _cursor.getInt(_cursorIndexOfRole);
        }
        _result.setRole(_tmpRole);
        final Integer _tmpIsBan;
        if (_cursor.isNull(_cursorIndexOfIsBan)) {
          _tmpIsBan = null;
        } else {
          _tmpIsBan = _cursor.getInt(_cursorIndexOfIsBan);
        }
        _result.setIsBan(_tmpIsBan);
        final Integer _tmpSex;
        if (_cursor.isNull(_cursorIndexOfSex)) {
          _tmpSex = null;
        } else {
          _tmpSex = _cursor.getInt(_cursorIndexOfSex);
        }
        _result.setSex(_tmpSex);
        final String _tmpAccount;
        _tmpAccount = _cursor.getString(_cursorIndexOfAccount);
        _result.setAccount(_tmpAccount);
      } else {
        // Returns null for no row, so callers must check before using the result.
        _result = null;
      }
      return _result;
    } finally {
      // Closed and released in finally, so an exception from a column lookup or a read still frees
      // the cursor and the pooled statement.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Lists one group's members ordered by role ascending, so lower role numbers come first; rows
   * with a NULL role sort ahead of all numbered ones in SQLite, and a null group id yields an
   * empty list.
   */
  @Override
  public Flowable<List<GroupMember>> getGroupMembersByIdRx(String groupId) {
    final String _sql = "SELECT * FROM group_members WHERE group_id = ? ORDER BY role";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (groupId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, groupId);
    }
    // Listening on the whole group_members table means an insert or delete in any group re-runs
    // this query, not only a change to this group.
    return RxRoom.createFlowable(__db, new String[]{"group_members"}, new Callable<List<GroupMember>>() {
      @Override
      public List<GroupMember> call() throws Exception {
        // Each run reopens the cursor on the same bound statement, so the group id stays fixed for
        // the life of the Flowable; a different group needs a new call.
        final Cursor _cursor = __db.query(_statement);
        try {
          // Column positions are resolved by name once per run, before the loop, and reused for
          // every row.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfGroupId = _cursor.getColumnIndexOrThrow("group_id");
          final int _cursorIndexOfMail = _cursor.getColumnIndexOrThrow("mail");
          final int _cursorIndexOfDisplayName = _cursor.getColumnIndexOrThrow("display_name");
          final int _cursorIndexOfTel = _cursor.getColumnIndexOrThrow("tel");
          final int _cursorIndexOfRole = _cursor.getColumnIndexOrThrow("role");
          final int _cursorIndexOfIsBan = _cursor.getColumnIndexOrThrow("is_ban");
          final int _cursorIndexOfSex = _cursor.getColumnIndexOrThrow("sex");
          final int _cursorIndexOfAccount = _cursor.getColumnIndexOrThrow("account");
          // Sized from the row count so the list does not grow while filling; zero rows give an
          // empty list, never null.
          final List<GroupMember> _result = new ArrayList<GroupMember>(_cursor.getCount());
          // moveToNext starts before the first row, so the loop visits every row once and stops at
          // the end.
          while(_cursor.moveToNext()) {
            final GroupMember _item;
            _item = new GroupMember();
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
            final String _tmpMail;
            _tmpMail = _cursor.getString(_cursorIndexOfMail);
            _item.setMail(_tmpMail);
            final String _tmpDisplayName;
            _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
            _item.setDisplayName(_tmpDisplayName);
            final String _tmpTel;
            _tmpTel = _cursor.getString(_cursorIndexOfTel);
            _item.setTel(_tmpTel);
            final Integer _tmpRole;
            if (_cursor.isNull(_cursorIndexOfRole)) {
              _tmpRole = null;
            } else {
              _tmpRole = _cursor.getInt(_cursorIndexOfRole);
            }
            _item.setRole(_tmpRole);
            final Integer _tmpIsBan;
            if (_cursor.isNull(_cursorIndexOfIsBan)) {
              _tmpIsBan = null;
            } else {
              _tmpIsBan = _cursor.getInt(_cursorIndexOfIsBan);
            }
            _item.setIsBan(_tmpIsBan);
            final Integer _tmpSex;
            if (_cursor.isNull(_cursorIndexOfSex)) {
              _tmpSex = null;
            } else {
              _tmpSex = _cursor.getInt(_cursorIndexOfSex);
            }
            _item.setSex(_tmpSex);
            final String _tmpAccount;
            _tmpAccount = _cursor.getString(_cursorIndexOfAccount);
            _item.setAccount(_tmpAccount);
            // Each row becomes a new GroupMember, so members in one emission are never shared with
            // another.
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

  /**
   * A one-time snapshot of the same query as the Flowable version; the returned list does not
   * change when the table does.
   */
  @Override
  public List<GroupMember> getGroupMembersById(String groupId) {
    final String _sql = "SELECT * FROM group_members WHERE group_id = ? ORDER BY role";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (groupId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, groupId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfGroupId = _cursor.getColumnIndexOrThrow("group_id");
      final int _cursorIndexOfMail = _cursor.getColumnIndexOrThrow("mail");
      final int _cursorIndexOfDisplayName = _cursor.getColumnIndexOrThrow("display_name");
      final int _cursorIndexOfTel = _cursor.getColumnIndexOrThrow("tel");
      final int _cursorIndexOfRole = _cursor.getColumnIndexOrThrow("role");
      final int _cursorIndexOfIsBan = _cursor.getColumnIndexOrThrow("is_ban");
      final int _cursorIndexOfSex = _cursor.getColumnIndexOrThrow("sex");
      final int _cursorIndexOfAccount = _cursor.getColumnIndexOrThrow("account");
      final List<GroupMember> _result = new ArrayList<GroupMember>(_cursor.getCount());
      // Rows are copied in the order the ORDER BY role clause returns them.
      while(_cursor.moveToNext()) {
        final GroupMember _item;
        _item = new GroupMember();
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
        final String _tmpMail;
        _tmpMail = _cursor.getString(_cursorIndexOfMail);
        _item.setMail(_tmpMail);
        final String _tmpDisplayName;
        _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
        _item.setDisplayName(_tmpDisplayName);
        final String _tmpTel;
        _tmpTel = _cursor.getString(_cursorIndexOfTel);
        _item.setTel(_tmpTel);
        final Integer _tmpRole;
        if (_cursor.isNull(_cursorIndexOfRole)) {
          _tmpRole = null;
        } else {
          _tmpRole = _cursor.getInt(_cursorIndexOfRole);
        }
        _item.setRole(_tmpRole);
        final Integer _tmpIsBan;
        if (_cursor.isNull(_cursorIndexOfIsBan)) {
          _tmpIsBan = null;
        } else {
          _tmpIsBan = _cursor.getInt(_cursorIndexOfIsBan);
        }
        _item.setIsBan(_tmpIsBan);
        final Integer _tmpSex;
        if (_cursor.isNull(_cursorIndexOfSex)) {
          _tmpSex = null;
        } else {
          _tmpSex = _cursor.getInt(_cursorIndexOfSex);
        }
        _item.setSex(_tmpSex);
        final String _tmpAccount;
        _tmpAccount = _cursor.getString(_cursorIndexOfAccount);
        _item.setAccount(_tmpAccount);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Released right after the cursor closes, since this version never runs the statement again.
      _statement.release();
    }
  }

  /**
   * Keeps only rows whose role is 2; with no ORDER BY, the list comes in whatever order SQLite
   * returns rows.
   */
  @Override
  public Flowable<List<GroupMember>> getGroupManagersById(String groupId) {
    final String _sql = "SELECT * FROM group_members WHERE role = 2 AND group_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (groupId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, groupId);
    }
    // The list for the same group is re-emitted after any write to group_members, even when no row
    // with role 2 changed.
    return RxRoom.createFlowable(__db, new String[]{"group_members"}, new Callable<List<GroupMember>>() {
      @Override
      public List<GroupMember> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfGroupId = _cursor.getColumnIndexOrThrow("group_id");
          final int _cursorIndexOfMail = _cursor.getColumnIndexOrThrow("mail");
          final int _cursorIndexOfDisplayName = _cursor.getColumnIndexOrThrow("display_name");
          final int _cursorIndexOfTel = _cursor.getColumnIndexOrThrow("tel");
          final int _cursorIndexOfRole = _cursor.getColumnIndexOrThrow("role");
          final int _cursorIndexOfIsBan = _cursor.getColumnIndexOrThrow("is_ban");
          final int _cursorIndexOfSex = _cursor.getColumnIndexOrThrow("sex");
          final int _cursorIndexOfAccount = _cursor.getColumnIndexOrThrow("account");
          final List<GroupMember> _result = new ArrayList<GroupMember>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final GroupMember _item;
            _item = new GroupMember();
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
            final String _tmpMail;
            _tmpMail = _cursor.getString(_cursorIndexOfMail);
            _item.setMail(_tmpMail);
            final String _tmpDisplayName;
            _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
            _item.setDisplayName(_tmpDisplayName);
            final String _tmpTel;
            _tmpTel = _cursor.getString(_cursorIndexOfTel);
            _item.setTel(_tmpTel);
            final Integer _tmpRole;
            if (_cursor.isNull(_cursorIndexOfRole)) {
              _tmpRole = null;
            } else {
              _tmpRole = _cursor.getInt(_cursorIndexOfRole);
            }
            _item.setRole(_tmpRole);
            final Integer _tmpIsBan;
            if (_cursor.isNull(_cursorIndexOfIsBan)) {
              _tmpIsBan = null;
            } else {
              _tmpIsBan = _cursor.getInt(_cursorIndexOfIsBan);
            }
            _item.setIsBan(_tmpIsBan);
            final Integer _tmpSex;
            if (_cursor.isNull(_cursorIndexOfSex)) {
              _tmpSex = null;
            } else {
              _tmpSex = _cursor.getInt(_cursorIndexOfSex);
            }
            _item.setSex(_tmpSex);
            final String _tmpAccount;
            _tmpAccount = _cursor.getString(_cursorIndexOfAccount);
            _item.setAccount(_tmpAccount);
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

  /**
   * Keeps only rows whose role is 3, in whatever order SQLite returns them, since the SQL has no
   * ORDER BY.
   */
  @Override
  public Flowable<List<GroupMember>> getGroupNormalMembersById(String groupId) {
    final String _sql = "SELECT * FROM group_members WHERE role = 3 AND group_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (groupId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, groupId);
    }
    // Like the role 2 query, this re-runs after every write to the table, and a member moved off
    // role 3 drops out of the next emission.
    return RxRoom.createFlowable(__db, new String[]{"group_members"}, new Callable<List<GroupMember>>() {
      @Override
      public List<GroupMember> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfGroupId = _cursor.getColumnIndexOrThrow("group_id");
          final int _cursorIndexOfMail = _cursor.getColumnIndexOrThrow("mail");
          final int _cursorIndexOfDisplayName = _cursor.getColumnIndexOrThrow("display_name");
          final int _cursorIndexOfTel = _cursor.getColumnIndexOrThrow("tel");
          final int _cursorIndexOfRole = _cursor.getColumnIndexOrThrow("role");
          final int _cursorIndexOfIsBan = _cursor.getColumnIndexOrThrow("is_ban");
          final int _cursorIndexOfSex = _cursor.getColumnIndexOrThrow("sex");
          final int _cursorIndexOfAccount = _cursor.getColumnIndexOrThrow("account");
          final List<GroupMember> _result = new ArrayList<GroupMember>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final GroupMember _item;
            _item = new GroupMember();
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
            final String _tmpMail;
            _tmpMail = _cursor.getString(_cursorIndexOfMail);
            _item.setMail(_tmpMail);
            final String _tmpDisplayName;
            _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
            _item.setDisplayName(_tmpDisplayName);
            final String _tmpTel;
            _tmpTel = _cursor.getString(_cursorIndexOfTel);
            _item.setTel(_tmpTel);
            final Integer _tmpRole;
            if (_cursor.isNull(_cursorIndexOfRole)) {
              _tmpRole = null;
            } else {
              _tmpRole = _cursor.getInt(_cursorIndexOfRole);
            }
            _item.setRole(_tmpRole);
            final Integer _tmpIsBan;
            if (_cursor.isNull(_cursorIndexOfIsBan)) {
              _tmpIsBan = null;
            } else {
              _tmpIsBan = _cursor.getInt(_cursorIndexOfIsBan);
            }
            _item.setIsBan(_tmpIsBan);
            final Integer _tmpSex;
            if (_cursor.isNull(_cursorIndexOfSex)) {
              _tmpSex = null;
            } else {
              _tmpSex = _cursor.getInt(_cursorIndexOfSex);
            }
            _item.setSex(_tmpSex);
            final String _tmpAccount;
            _tmpAccount = _cursor.getString(_cursorIndexOfAccount);
            _item.setAccount(_tmpAccount);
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

  /**
   * Lists a group's members without one account. Example: a group holding accounts a, b and c with
   * b as the argument yields a and c ordered by role; a row whose account is NULL is also left
   * out, since != against NULL is not true, and a null argument yields no rows at all.
   */
  @Override
  public Flowable<List<GroupMember>> getGroupMembersByIdExceptTarget(String account, String groupId) {
    final String _sql = "SELECT * FROM group_members WHERE account != ? AND group_id = ? ORDER BY role";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (account == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, account);
    }
    _argIndex = 2;
    if (groupId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, groupId);
    }
    // The excluded account is fixed when this method is called; re-runs keep using the same bound
    // value.
    return RxRoom.createFlowable(__db, new String[]{"group_members"}, new Callable<List<GroupMember>>() {
      @Override
      public List<GroupMember> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfGroupId = _cursor.getColumnIndexOrThrow("group_id");
          final int _cursorIndexOfMail = _cursor.getColumnIndexOrThrow("mail");
          final int _cursorIndexOfDisplayName = _cursor.getColumnIndexOrThrow("display_name");
          final int _cursorIndexOfTel = _cursor.getColumnIndexOrThrow("tel");
          final int _cursorIndexOfRole = _cursor.getColumnIndexOrThrow("role");
          final int _cursorIndexOfIsBan = _cursor.getColumnIndexOrThrow("is_ban");
          final int _cursorIndexOfSex = _cursor.getColumnIndexOrThrow("sex");
          final int _cursorIndexOfAccount = _cursor.getColumnIndexOrThrow("account");
          final List<GroupMember> _result = new ArrayList<GroupMember>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final GroupMember _item;
            _item = new GroupMember();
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
            final String _tmpMail;
            _tmpMail = _cursor.getString(_cursorIndexOfMail);
            _item.setMail(_tmpMail);
            final String _tmpDisplayName;
            _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
            _item.setDisplayName(_tmpDisplayName);
            final String _tmpTel;
            _tmpTel = _cursor.getString(_cursorIndexOfTel);
            _item.setTel(_tmpTel);
            final Integer _tmpRole;
            if (_cursor.isNull(_cursorIndexOfRole)) {
              _tmpRole = null;
            } else {
              _tmpRole = _cursor.getInt(_cursorIndexOfRole);
            }
            _item.setRole(_tmpRole);
            final Integer _tmpIsBan;
            if (_cursor.isNull(_cursorIndexOfIsBan)) {
              _tmpIsBan = null;
            } else {
              _tmpIsBan = _cursor.getInt(_cursorIndexOfIsBan);
            }
            _item.setIsBan(_tmpIsBan);
            final Integer _tmpSex;
            if (_cursor.isNull(_cursorIndexOfSex)) {
              _tmpSex = null;
            } else {
              _tmpSex = _cursor.getInt(_cursorIndexOfSex);
            }
            _item.setSex(_tmpSex);
            final String _tmpAccount;
            _tmpAccount = _cursor.getString(_cursorIndexOfAccount);
            _item.setAccount(_tmpAccount);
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

  /**
   * Keeps rows whose role number is strictly greater than mRole. Example: mRole 1 yields roles 2
   * and 3, mRole 3 yields nothing, and a NULL role never passes the test.
   */
  @Override
  public Flowable<List<GroupMember>> getGroupLowerRoleMembers(String groupId, int mRole) {
    final String _sql = "SELECT * FROM group_members WHERE role > ? AND group_id = ? ORDER BY role";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // mRole is a primitive int, so it is always bound as a number and needs no null branch; it
    // takes the first placeholder because role > ? comes first in the SQL.
    _statement.bindLong(_argIndex, mRole);
    _argIndex = 2;
    if (groupId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, groupId);
    }
    // Re-runs keep the same mRole, so moving the cutoff to a different role needs a fresh call.
    return RxRoom.createFlowable(__db, new String[]{"group_members"}, new Callable<List<GroupMember>>() {
      @Override
      public List<GroupMember> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfGroupId = _cursor.getColumnIndexOrThrow("group_id");
          final int _cursorIndexOfMail = _cursor.getColumnIndexOrThrow("mail");
          final int _cursorIndexOfDisplayName = _cursor.getColumnIndexOrThrow("display_name");
          final int _cursorIndexOfTel = _cursor.getColumnIndexOrThrow("tel");
          final int _cursorIndexOfRole = _cursor.getColumnIndexOrThrow("role");
          final int _cursorIndexOfIsBan = _cursor.getColumnIndexOrThrow("is_ban");
          final int _cursorIndexOfSex = _cursor.getColumnIndexOrThrow("sex");
          final int _cursorIndexOfAccount = _cursor.getColumnIndexOrThrow("account");
          final List<GroupMember> _result = new ArrayList<GroupMember>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final GroupMember _item;
            _item = new GroupMember();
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
            final String _tmpMail;
            _tmpMail = _cursor.getString(_cursorIndexOfMail);
            _item.setMail(_tmpMail);
            final String _tmpDisplayName;
            _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
            _item.setDisplayName(_tmpDisplayName);
            final String _tmpTel;
            _tmpTel = _cursor.getString(_cursorIndexOfTel);
            _item.setTel(_tmpTel);
            final Integer _tmpRole;
            if (_cursor.isNull(_cursorIndexOfRole)) {
              _tmpRole = null;
            } else {
              _tmpRole = _cursor.getInt(_cursorIndexOfRole);
            }
            _item.setRole(_tmpRole);
            final Integer _tmpIsBan;
            if (_cursor.isNull(_cursorIndexOfIsBan)) {
              _tmpIsBan = null;
            } else {
              _tmpIsBan = _cursor.getInt(_cursorIndexOfIsBan);
            }
            _item.setIsBan(_tmpIsBan);
            final Integer _tmpSex;
            if (_cursor.isNull(_cursorIndexOfSex)) {
              _tmpSex = null;
            } else {
              _tmpSex = _cursor.getInt(_cursorIndexOfSex);
            }
            _item.setSex(_tmpSex);
            final String _tmpAccount;
            _tmpAccount = _cursor.getString(_cursorIndexOfAccount);
            _item.setAccount(_tmpAccount);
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

  /**
   * COUNT always yields exactly one row, so a group with no members, or a null group id, gives 0
   * rather than null.
   */
  @Override
  public Flowable<Integer> getMemberCount(String groupId) {
    // COUNT(1) counts rows, not values, so NULL columns in a row do not lower it.
    final String _sql = "SELECT COUNT(1) FROM group_members WHERE group_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (groupId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, groupId);
    }
    // Like the list queries, the count is recomputed after any write to group_members.
    return RxRoom.createFlowable(__db, new String[]{"group_members"}, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final Integer _result;
          if(_cursor.moveToFirst()) {
            // Column 0 is the only column, the count itself.
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getInt(0);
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
}
