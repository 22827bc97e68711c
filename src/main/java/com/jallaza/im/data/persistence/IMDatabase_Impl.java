/*
 * Builds and opens the app's SQLite database with seven tables and hands out one data-access
 * object per table family. createOpenHelper wires a RoomOpenHelper whose delegate creates tables
 * and indexes on a fresh file, drops them for a destructive reset, and checks the on-disk layout
 * against the expected one after a migration. onOpen stores the opened handle and prepares change
 * tracking before user callbacks run. createInvalidationTracker names the same seven tables so
 * observers learn of writes. Each DAO getter builds its object lazily on first call, passing this
 * database, and returns that same instance afterwards.
 */
package com.jallaza.im.data.persistence;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Concrete database whose parent IMDatabase declares the DAO getters overridden below; the
 * framework calls createOpenHelper and createInvalidationTracker while building the instance.
 */
public class IMDatabase_Impl extends IMDatabase {
  /**
   * Lazily created DAO, null until conversationDao() first runs. volatile lets the lock-free read
   * in the getter see a fully built object written by another thread; the six fields below follow
   * the same rule.
   */
  private volatile ConversationDao _conversationDao;

  private volatile GroupDao _groupDao;

  private volatile GroupMemberDao _groupMemberDao;

  private volatile NoticeMessageDao _noticeMessageDao;

  private volatile SubscriptionDao _subscriptionDao;

  private volatile ExpressionDao _expressionDao;

  private volatile CollectionMessageDao _collectionMessageDao;

  /**
   * Returns a helper for the file named in configuration. Schema creation, reset and validation
   * all run inside the callback built here, so they happen when the database is actually opened,
   * not when this method returns.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(9) sets the schema version to 9, which RoomOpenHelper compares with the file's
    // version to choose between creating, migrating or opening as is. The string passed as the
    // last argument must equal the hash that createAllTables writes into room_master_table, or
    // opening an existing file fails the identity check.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(9) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // AUTOINCREMENT makes SQLite assign ever-increasing ids that are not reused after deletes.
        // Every INTEGER column besides id is NOT NULL here, while TEXT columns accept null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `im_thread` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `sessionId` TEXT, `sumCount` TEXT, `contactId` TEXT, `contactName` TEXT, `snippet` TEXT, `unreadCount` INTEGER NOT NULL, `customerData` TEXT, `sendStatus` INTEGER NOT NULL, `boxType` INTEGER NOT NULL, `dateTime` INTEGER NOT NULL, `bitFlag` INTEGER NOT NULL, `messageType` INTEGER NOT NULL, `messageCount` INTEGER NOT NULL, `top` INTEGER NOT NULL, `topTime` INTEGER NOT NULL, `chatBg` TEXT, `notice` TEXT, `draft` TEXT, `isAt` INTEGER NOT NULL, `isVideoCall` INTEGER NOT NULL)");
        // At most one conversation per sessionId: inserting a second row with sessionId "s1"
        // breaks this constraint unless the insert statement resolves conflicts. SQLite treats
        // NULLs as distinct, so several rows with a null sessionId can coexist.
        _db.execSQL("CREATE UNIQUE INDEX `index_im_thread_sessionId` ON `im_thread` (`sessionId`)");
        // Unlike im_thread, id and every INTEGER column here lack NOT NULL, so null values can be
        // stored; validateMigration expects exactly this, with notNull false for every column of
        // groups.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `groups` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `group_id` TEXT, `name` TEXT, `owner` TEXT, `declared` TEXT, `type` INTEGER, `permission` INTEGER, `member_count` INTEGER, `joined` INTEGER, `is_notice` INTEGER, `create_date` TEXT, `group_domain` TEXT)");
        // One group per group_id, with the same duplicate and null rules as the sessionId index.
        _db.execSQL("CREATE UNIQUE INDEX `index_groups_group_id` ON `groups` (`group_id`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `group_members` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `group_id` TEXT, `mail` TEXT, `display_name` TEXT, `tel` TEXT, `role` INTEGER, `is_ban` INTEGER, `sex` INTEGER, `account` TEXT)");
        // The pair (group_id, account) must be unique, not each column alone. Rows ("g1","a") and
        // ("g1","b") both fit, as do ("g1","a") and ("g2","a"), but a second ("g1","a") is
        // rejected.
        _db.execSQL("CREATE UNIQUE INDEX `index_group_members_group_id_account` ON `group_members` (`group_id`, `account`)");
        // No unique index is declared for system_notice, so the table accepts repeated messageId
        // values; the only key is the generated id.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `system_notice` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `messageId` TEXT, `ownId` TEXT, `type` INTEGER NOT NULL, `adminId` TEXT, `adminName` TEXT, `memberId` TEXT, `memberName` TEXT, `groupId` TEXT, `groupName` TEXT, `dateCreated` INTEGER NOT NULL, `read` INTEGER NOT NULL, `role` INTEGER NOT NULL)");
        // Mixed nullability: id may be null, while subsType, hasIt and isDelete must always hold a
        // value.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `subscriptions` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `subsId` TEXT, `subsName` TEXT, `subsType` INTEGER NOT NULL, `logoUrl` TEXT, `introduction` TEXT, `setTime` TEXT, `type` TEXT, `updateTime` TEXT, `subsMenus` TEXT, `historyUrl` TEXT, `hasIt` INTEGER NOT NULL, `isDelete` INTEGER NOT NULL)");
        _db.execSQL("CREATE UNIQUE INDEX `index_subscriptions_subsId` ON `subscriptions` (`subsId`)");
        // The key is the text column imgMd, not id; id is an ordinary NOT NULL integer that may
        // repeat. Inserting a row whose imgMd already exists breaks the primary key unless the
        // statement resolves conflicts.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `expression` (`imgMd` TEXT NOT NULL, `imgUrl` TEXT, `id` INTEGER NOT NULL, `weight` INTEGER NOT NULL, PRIMARY KEY(`imgMd`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `collection_message` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `collectionId` TEXT, `sessionId` TEXT, `messageId` TEXT, `msgType` INTEGER NOT NULL, `senderName` TEXT, `iconUrl` TEXT, `groupName` TEXT, `body` TEXT, `senderTime` INTEGER NOT NULL, `favoritesTime` INTEGER NOT NULL, `customerData` TEXT, `fileUrl` TEXT, `localPath` TEXT, `duration` INTEGER NOT NULL, `bigImgPath` TEXT, `thumbImgPath` TEXT, `originFileLength` INTEGER NOT NULL, `hdImagePath` TEXT)");
        // A message can appear in collection_message only once per messageId, while collectionId
        // and sessionId may repeat across rows.
        _db.execSQL("CREATE UNIQUE INDEX `index_collection_message_messageId` ON `collection_message` (`messageId`)");
        // Bookkeeping table the open helper reads on later opens to check the schema identity;
        // dropAllTables leaves it in place.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row for this fixed id, so running the create step again
        // overwrites the stored hash instead of adding a row. The value must stay identical to the
        // hash given to RoomOpenHelper.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"900ffafffb8ed3a6e9c66beef979fe25\")");
      }

      // Drops only the seven entity tables; SQLite removes each table's indexes with it. After a
      // destructive reset createAllTables rebuilds the schema, and room_master_table, which
      // survives, is overwritten by its INSERT OR REPLACE.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `im_thread`");
        _db.execSQL("DROP TABLE IF EXISTS `groups`");
        _db.execSQL("DROP TABLE IF EXISTS `group_members`");
        _db.execSQL("DROP TABLE IF EXISTS `system_notice`");
        _db.execSQL("DROP TABLE IF EXISTS `subscriptions`");
        _db.execSQL("DROP TABLE IF EXISTS `expression`");
        _db.execSQL("DROP TABLE IF EXISTS `collection_message`");
      }

      // Runs after createAllTables on a brand-new file and forwards to each registered callback in
      // list order; the null check covers the case where no callback list was supplied.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on every open, after any creation or migration step has finished.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Storing the handle first makes it available to any queries issued from the callbacks
        // below.
        mDatabase = _db;
        // Prepares change tracking on this connection before the callbacks run, so the tracker is
        // ready before any callback touches the tables.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // After migrations, rebuilds the expected description of each table and compares it with
      // what TableInfo.read finds in the file. Tables are checked in a fixed order and the first
      // mismatch throws IllegalStateException holding both descriptions, so later tables go
      // unchecked. Any change to a CREATE statement in createAllTables needs the matching change
      // here, or a migrated database fails this check even when a fresh install works.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // The initial capacity equals the column count, 21 here; it only sizes the map and has no
        // effect on the comparison.
        final HashMap<String, TableInfo.Column> _columnsImThread = new HashMap<String, TableInfo.Column>(21);
        // Column arguments are name, declared type, NOT NULL flag, and position in the primary
        // key, where 0 means not part of it; id is the single key column, hence 1.
        _columnsImThread.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsImThread.put("sessionId", new TableInfo.Column("sessionId", "TEXT", false, 0));
        _columnsImThread.put("sumCount", new TableInfo.Column("sumCount", "TEXT", false, 0));
        _columnsImThread.put("contactId", new TableInfo.Column("contactId", "TEXT", false, 0));
        _columnsImThread.put("contactName", new TableInfo.Column("contactName", "TEXT", false, 0));
        _columnsImThread.put("snippet", new TableInfo.Column("snippet", "TEXT", false, 0));
        _columnsImThread.put("unreadCount", new TableInfo.Column("unreadCount", "INTEGER", true, 0));
        _columnsImThread.put("customerData", new TableInfo.Column("customerData", "TEXT", false, 0));
        _columnsImThread.put("sendStatus", new TableInfo.Column("sendStatus", "INTEGER", true, 0));
        _columnsImThread.put("boxType", new TableInfo.Column("boxType", "INTEGER", true, 0));
        _columnsImThread.put("dateTime", new TableInfo.Column("dateTime", "INTEGER", true, 0));
        _columnsImThread.put("bitFlag", new TableInfo.Column("bitFlag", "INTEGER", true, 0));
        _columnsImThread.put("messageType", new TableInfo.Column("messageType", "INTEGER", true, 0));
        _columnsImThread.put("messageCount", new TableInfo.Column("messageCount", "INTEGER", true, 0));
        _columnsImThread.put("top", new TableInfo.Column("top", "INTEGER", true, 0));
        _columnsImThread.put("topTime", new TableInfo.Column("topTime", "INTEGER", true, 0));
        _columnsImThread.put("chatBg", new TableInfo.Column("chatBg", "TEXT", false, 0));
        _columnsImThread.put("notice", new TableInfo.Column("notice", "TEXT", false, 0));
        _columnsImThread.put("draft", new TableInfo.Column("draft", "TEXT", false, 0));
        _columnsImThread.put("isAt", new TableInfo.Column("isAt", "INTEGER", true, 0));
        _columnsImThread.put("isVideoCall", new TableInfo.Column("isVideoCall", "INTEGER", true, 0));
        // No foreign keys and exactly one unique index are expected; the index name, uniqueness
        // and column list must match what createAllTables built.
        final HashSet<TableInfo.ForeignKey> _foreignKeysImThread = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesImThread = new HashSet<TableInfo.Index>(1);
        _indicesImThread.add(new TableInfo.Index("index_im_thread_sessionId", true, Arrays.asList("sessionId")));
        final TableInfo _infoImThread = new TableInfo("im_thread", _columnsImThread, _foreignKeysImThread, _indicesImThread);
        // Reads the live columns, foreign keys and indexes of im_thread from the migrated file.
        final TableInfo _existingImThread = TableInfo.read(_db, "im_thread");
        // equals compares the whole description, so a missing column, a different declared type or
        // a changed NOT NULL flag is enough to fail.
        if (! _infoImThread.equals(_existingImThread)) {
          // The message names the table and its entity class and prints the expected and found
          // layouts, which shows what a migration left different.
          throw new IllegalStateException("Migration didn't properly handle im_thread(com.jallaza.im.data.persistence.Conversation).\n"
                  + " Expected:\n" + _infoImThread + "\n"
                  + " Found:\n" + _existingImThread);
        }
        final HashMap<String, TableInfo.Column> _columnsGroups = new HashMap<String, TableInfo.Column>(12);
        // notNull is false even for the key, matching the id column that lacks NOT NULL in
        // createAllTables; setting true here would make every migrated database fail.
        _columnsGroups.put("id", new TableInfo.Column("id", "INTEGER", false, 1));
        _columnsGroups.put("group_id", new TableInfo.Column("group_id", "TEXT", false, 0));
        _columnsGroups.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsGroups.put("owner", new TableInfo.Column("owner", "TEXT", false, 0));
        _columnsGroups.put("declared", new TableInfo.Column("declared", "TEXT", false, 0));
        _columnsGroups.put("type", new TableInfo.Column("type", "INTEGER", false, 0));
        _columnsGroups.put("permission", new TableInfo.Column("permission", "INTEGER", false, 0));
        _columnsGroups.put("member_count", new TableInfo.Column("member_count", "INTEGER", false, 0));
        _columnsGroups.put("joined", new TableInfo.Column("joined", "INTEGER", false, 0));
        _columnsGroups.put("is_notice", new TableInfo.Column("is_notice", "INTEGER", false, 0));
        _columnsGroups.put("create_date", new TableInfo.Column("create_date", "TEXT", false, 0));
        _columnsGroups.put("group_domain", new TableInfo.Column("group_domain", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGroups = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGroups = new HashSet<TableInfo.Index>(1);
        _indicesGroups.add(new TableInfo.Index("index_groups_group_id", true, Arrays.asList("group_id")));
        final TableInfo _infoGroups = new TableInfo("groups", _columnsGroups, _foreignKeysGroups, _indicesGroups);
        final TableInfo _existingGroups = TableInfo.read(_db, "groups");
        if (! _infoGroups.equals(_existingGroups)) {
          throw new IllegalStateException("Migration didn't properly handle groups(com.jallaza.im.data.persistence.Group).\n"
                  + " Expected:\n" + _infoGroups + "\n"
                  + " Found:\n" + _existingGroups);
        }
        final HashMap<String, TableInfo.Column> _columnsGroupMembers = new HashMap<String, TableInfo.Column>(9);
        _columnsGroupMembers.put("id", new TableInfo.Column("id", "INTEGER", false, 1));
        _columnsGroupMembers.put("group_id", new TableInfo.Column("group_id", "TEXT", false, 0));
        _columnsGroupMembers.put("mail", new TableInfo.Column("mail", "TEXT", false, 0));
        _columnsGroupMembers.put("display_name", new TableInfo.Column("display_name", "TEXT", false, 0));
        _columnsGroupMembers.put("tel", new TableInfo.Column("tel", "TEXT", false, 0));
        _columnsGroupMembers.put("role", new TableInfo.Column("role", "INTEGER", false, 0));
        _columnsGroupMembers.put("is_ban", new TableInfo.Column("is_ban", "INTEGER", false, 0));
        _columnsGroupMembers.put("sex", new TableInfo.Column("sex", "INTEGER", false, 0));
        _columnsGroupMembers.put("account", new TableInfo.Column("account", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGroupMembers = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGroupMembers = new HashSet<TableInfo.Index>(1);
        // The column list is compared in order, so it must read group_id then account, as the
        // index was created.
        _indicesGroupMembers.add(new TableInfo.Index("index_group_members_group_id_account", true, Arrays.asList("group_id","account")));
        final TableInfo _infoGroupMembers = new TableInfo("group_members", _columnsGroupMembers, _foreignKeysGroupMembers, _indicesGroupMembers);
        final TableInfo _existingGroupMembers = TableInfo.read(_db, "group_members");
        if (! _infoGroupMembers.equals(_existingGroupMembers)) {
          throw new IllegalStateException("Migration didn't properly handle group_members(com.jallaza.im.data.persistence.GroupMember).\n"
                  + " Expected:\n" + _infoGroupMembers + "\n"
                  + " Found:\n" + _existingGroupMembers);
        }
        // Thirteen columns; type, dateCreated, read and role are the NOT NULL integers, matching
        // the CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsSystemNotice = new HashMap<String, TableInfo.Column>(13);
        _columnsSystemNotice.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsSystemNotice.put("messageId", new TableInfo.Column("messageId", "TEXT", false, 0));
        _columnsSystemNotice.put("ownId", new TableInfo.Column("ownId", "TEXT", false, 0));
        _columnsSystemNotice.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
        _columnsSystemNotice.put("adminId", new TableInfo.Column("adminId", "TEXT", false, 0));
        _columnsSystemNotice.put("adminName", new TableInfo.Column("adminName", "TEXT", false, 0));
        _columnsSystemNotice.put("memberId", new TableInfo.Column("memberId", "TEXT", false, 0));
        _columnsSystemNotice.put("memberName", new TableInfo.Column("memberName", "TEXT", false, 0));
        _columnsSystemNotice.put("groupId", new TableInfo.Column("groupId", "TEXT", false, 0));
        _columnsSystemNotice.put("groupName", new TableInfo.Column("groupName", "TEXT", false, 0));
        _columnsSystemNotice.put("dateCreated", new TableInfo.Column("dateCreated", "INTEGER", true, 0));
        _columnsSystemNotice.put("read", new TableInfo.Column("read", "INTEGER", true, 0));
        _columnsSystemNotice.put("role", new TableInfo.Column("role", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSystemNotice = new HashSet<TableInfo.ForeignKey>(0);
        // An empty set here means no index is expected on system_notice.
        final HashSet<TableInfo.Index> _indicesSystemNotice = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSystemNotice = new TableInfo("system_notice", _columnsSystemNotice, _foreignKeysSystemNotice, _indicesSystemNotice);
        final TableInfo _existingSystemNotice = TableInfo.read(_db, "system_notice");
        if (! _infoSystemNotice.equals(_existingSystemNotice)) {
          throw new IllegalStateException("Migration didn't properly handle system_notice(com.jallaza.im.data.persistence.NoticeMessage).\n"
                  + " Expected:\n" + _infoSystemNotice + "\n"
                  + " Found:\n" + _existingSystemNotice);
        }
        final HashMap<String, TableInfo.Column> _columnsSubscriptions = new HashMap<String, TableInfo.Column>(13);
        // Same nullable key as groups: primary key position 1 with notNull false.
        _columnsSubscriptions.put("id", new TableInfo.Column("id", "INTEGER", false, 1));
        _columnsSubscriptions.put("subsId", new TableInfo.Column("subsId", "TEXT", false, 0));
        _columnsSubscriptions.put("subsName", new TableInfo.Column("subsName", "TEXT", false, 0));
        _columnsSubscriptions.put("subsType", new TableInfo.Column("subsType", "INTEGER", true, 0));
        _columnsSubscriptions.put("logoUrl", new TableInfo.Column("logoUrl", "TEXT", false, 0));
        _columnsSubscriptions.put("introduction", new TableInfo.Column("introduction", "TEXT", false, 0));
        _columnsSubscriptions.put("setTime", new TableInfo.Column("setTime", "TEXT", false, 0));
        _columnsSubscriptions.put("type", new TableInfo.Column("type", "TEXT", false, 0));
        _columnsSubscriptions.put("updateTime", new TableInfo.Column("updateTime", "TEXT", false, 0));
        _columnsSubscriptions.put("subsMenus", new TableInfo.Column("subsMenus", "TEXT", false, 0));
        _columnsSubscriptions.put("historyUrl", new TableInfo.Column("historyUrl", "TEXT", false, 0));
        _columnsSubscriptions.put("hasIt", new TableInfo.Column("hasIt", "INTEGER", true, 0));
        _columnsSubscriptions.put("isDelete", new TableInfo.Column("isDelete", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSubscriptions = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSubscriptions = new HashSet<TableInfo.Index>(1);
        _indicesSubscriptions.add(new TableInfo.Index("index_subscriptions_subsId", true, Arrays.asList("subsId")));
        final TableInfo _infoSubscriptions = new TableInfo("subscriptions", _columnsSubscriptions, _foreignKeysSubscriptions, _indicesSubscriptions);
        final TableInfo _existingSubscriptions = TableInfo.read(_db, "subscriptions");
        if (! _infoSubscriptions.equals(_existingSubscriptions)) {
          throw new IllegalStateException("Migration didn't properly handle subscriptions(com.jallaza.im.data.persistence.Subscription).\n"
                  + " Expected:\n" + _infoSubscriptions + "\n"
                  + " Found:\n" + _existingSubscriptions);
        }
        final HashMap<String, TableInfo.Column> _columnsExpression = new HashMap<String, TableInfo.Column>(4);
        // imgMd is the key (position 1) and NOT NULL, matching TEXT NOT NULL with PRIMARY
        // KEY(`imgMd`); id below has position 0 because it is not part of the key.
        _columnsExpression.put("imgMd", new TableInfo.Column("imgMd", "TEXT", true, 1));
        _columnsExpression.put("imgUrl", new TableInfo.Column("imgUrl", "TEXT", false, 0));
        _columnsExpression.put("id", new TableInfo.Column("id", "INTEGER", true, 0));
        _columnsExpression.put("weight", new TableInfo.Column("weight", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysExpression = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesExpression = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoExpression = new TableInfo("expression", _columnsExpression, _foreignKeysExpression, _indicesExpression);
        final TableInfo _existingExpression = TableInfo.read(_db, "expression");
        if (! _infoExpression.equals(_existingExpression)) {
          throw new IllegalStateException("Migration didn't properly handle expression(com.jallaza.im.data.persistence.Expression).\n"
                  + " Expected:\n" + _infoExpression + "\n"
                  + " Found:\n" + _existingExpression);
        }
        // Last table checked; its 19 columns match the collection_message CREATE statement one for
        // one.
        final HashMap<String, TableInfo.Column> _columnsCollectionMessage = new HashMap<String, TableInfo.Column>(19);
        _columnsCollectionMessage.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsCollectionMessage.put("collectionId", new TableInfo.Column("collectionId", "TEXT", false, 0));
        _columnsCollectionMessage.put("sessionId", new TableInfo.Column("sessionId", "TEXT", false, 0));
        _columnsCollectionMessage.put("messageId", new TableInfo.Column("messageId", "TEXT", false, 0));
        _columnsCollectionMessage.put("msgType", new TableInfo.Column("msgType", "INTEGER", true, 0));
        _columnsCollectionMessage.put("senderName", new TableInfo.Column("senderName", "TEXT", false, 0));
        _columnsCollectionMessage.put("iconUrl", new TableInfo.Column("iconUrl", "TEXT", false, 0));
        _columnsCollectionMessage.put("groupName", new TableInfo.Column("groupName", "TEXT", false, 0));
        _columnsCollectionMessage.put("body", new TableInfo.Column("body", "TEXT", false, 0));
        _columnsCollectionMessage.put("senderTime", new TableInfo.Column("senderTime", "INTEGER", true, 0));
        _columnsCollectionMessage.put("favoritesTime", new TableInfo.Column("favoritesTime", "INTEGER", true, 0));
        _columnsCollectionMessage.put("customerData", new TableInfo.Column("customerData", "TEXT", false, 0));
        _columnsCollectionMessage.put("fileUrl", new TableInfo.Column("fileUrl", "TEXT", false, 0));
        _columnsCollectionMessage.put("localPath", new TableInfo.Column("localPath", "TEXT", false, 0));
        _columnsCollectionMessage.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0));
        _columnsCollectionMessage.put("bigImgPath", new TableInfo.Column("bigImgPath", "TEXT", false, 0));
        _columnsCollectionMessage.put("thumbImgPath", new TableInfo.Column("thumbImgPath", "TEXT", false, 0));
        _columnsCollectionMessage.put("originFileLength", new TableInfo.Column("originFileLength", "INTEGER", true, 0));
        _columnsCollectionMessage.put("hdImagePath", new TableInfo.Column("hdImagePath", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCollectionMessage = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCollectionMessage = new HashSet<TableInfo.Index>(1);
        // Expects the unique messageId index built in createAllTables.
        _indicesCollectionMessage.add(new TableInfo.Index("index_collection_message_messageId", true, Arrays.asList("messageId")));
        final TableInfo _infoCollectionMessage = new TableInfo("collection_message", _columnsCollectionMessage, _foreignKeysCollectionMessage, _indicesCollectionMessage);
        final TableInfo _existingCollectionMessage = TableInfo.read(_db, "collection_message");
        if (! _infoCollectionMessage.equals(_existingCollectionMessage)) {
          throw new IllegalStateException("Migration didn't properly handle collection_message(com.jallaza.im.data.persistence.CollectionMessage).\n"
                  + " Expected:\n" + _infoCollectionMessage + "\n"
                  + " Found:\n" + _existingCollectionMessage);
        }
      }
    }, "900ffafffb8ed3a6e9c66beef979fe25");
    // Wraps the callback in a helper configuration carrying the app context and the file name from
    // the database configuration.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory supplied in configuration decides which SQLite implementation backs the helper;
    // this class only provides the name and callback.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Names the tables observers may watch; a table left out here would not report changes, so the
   * list must follow the CREATE statements.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "im_thread","groups","group_members","system_notice","subscriptions","expression","collection_message");
  }

  /**
   * Double-checked lazy creation: the first read skips the lock once the DAO exists; inside the
   * lock the null test runs again because another thread may have created it while this one
   * waited. Without the second test two instances could be built, and without volatile another
   * thread could see the reference before the object's construction is visible.
   */
  @Override
  public ConversationDao conversationDao() {
    if (_conversationDao != null) {
      return _conversationDao;
    } else {
      synchronized(this) {
        if(_conversationDao == null) {
          // The DAO receives this database instance.
          _conversationDao = new ConversationDao_Impl(this);
        }
        return _conversationDao;
      }
    }
  }

  /**
   * Same double-checked scheme as conversationDao(), guarding _groupDao.
   */
  @Override
  public GroupDao groupDao() {
    if (_groupDao != null) {
      return _groupDao;
    } else {
      // Every getter locks the same object, so first-time creation of different DAOs happens one
      // at a time; later calls return before reaching the lock.
      synchronized(this) {
        if(_groupDao == null) {
          _groupDao = new GroupDao_Impl(this);
        }
        return _groupDao;
      }
    }
  }

  /**
   * Same lazy, locked creation, guarding _groupMemberDao.
   */
  @Override
  public GroupMemberDao groupMemberDao() {
    if (_groupMemberDao != null) {
      return _groupMemberDao;
    } else {
      synchronized(this) {
        if(_groupMemberDao == null) {
          _groupMemberDao = new GroupMemberDao_Impl(this);
        }
        return _groupMemberDao;
      }
    }
  }

  /**
   * Same lazy, locked creation, guarding _noticeMessageDao.
   */
  @Override
  public NoticeMessageDao noticeMessageDao() {
    if (_noticeMessageDao != null) {
      return _noticeMessageDao;
    } else {
      synchronized(this) {
        if(_noticeMessageDao == null) {
          _noticeMessageDao = new NoticeMessageDao_Impl(this);
        }
        return _noticeMessageDao;
      }
    }
  }

  /**
   * Same lazy, locked creation, guarding _subscriptionDao.
   */
  @Override
  public SubscriptionDao subscriptionDao() {
    if (_subscriptionDao != null) {
      return _subscriptionDao;
    } else {
      synchronized(this) {
        if(_subscriptionDao == null) {
          _subscriptionDao = new SubscriptionDao_Impl(this);
        }
        return _subscriptionDao;
      }
    }
  }

  /**
   * Same lazy, locked creation, guarding _expressionDao.
   */
  @Override
  public ExpressionDao expressionDao() {
    if (_expressionDao != null) {
      return _expressionDao;
    } else {
      synchronized(this) {
        if(_expressionDao == null) {
          _expressionDao = new ExpressionDao_Impl(this);
        }
        return _expressionDao;
      }
    }
  }

  /**
   * Same lazy, locked creation, guarding _collectionMessageDao; once set, the field is never
   * cleared by this class.
   */
  @Override
  public CollectionMessageDao collectionMessageDao() {
    if (_collectionMessageDao != null) {
      return _collectionMessageDao;
    } else {
      synchronized(this) {
        if(_collectionMessageDao == null) {
          _collectionMessageDao = new CollectionMessageDao_Impl(this);
        }
        return _collectionMessageDao;
      }
    }
  }
}
