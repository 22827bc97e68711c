/*
 * Stores chat messages in one SQLite table per session, named MESSAGE_TAG plus the session id, and
 * implements MessageDao over those tables. Most reads and writes first build the table name and
 * check it against sqlite_master through isTableExist; when the table is absent they return a
 * fallback such as -1, false, null or an empty result, and insertMessage is the only path here
 * that creates a missing table on demand. Rows become Message objects through getMessage, which
 * reads every column by name, so any query feeding it must return the full column set. Schema
 * changes to existing tables run in onUpgrade, which the constructor registers with the shared
 * MessageSqliteManager, and cross-session searches build UNION queries over every matching table.
 */
package com.jallaza.im.data.persistence;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.jallaza.im.common.Contants;
import com.jallaza.im.common.utils.IMUtil;
import com.jallaza.im.common.utils.UserTypeUtil;
import com.jallaza.im.data.SubscriDataSource;
import com.jallaza.im.ui.group.bean.FuzzyMessageBean;
import com.jallaza.im.ui.group.usercase.GroupMemberUserCase;
import com.jallaza.im.ui.subscription.entities.SubscribeMessageBean;
import com.briroza.platform.common.application.BaseApplication;
import com.briroza.platform.common.helper.CommonHelper;
import com.briroza.platform.common.module.user.db.UserDao;
import com.briroza.platform.common.module.user.entities.UserInfo;
import com.briroza.platform.framework.utils.XLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageDaoWithSession implements MessageDao {
    public static final String TAG = "MessageDaoWithSession";
    /**
     * Prefix of every per-session table name; operateAllMessageTables and dropAllMessageTable
     * select tables by it, so tables without this prefix are never touched by those loops.
     */
    public static final String MESSAGE_TAG = "im_message_";

    /**
     * Every message column in a fixed order, so a UNION over tables with different physical
     * column order lines the columns up by name.
     */
    private static final String MESSAGE_COLUMNS = "id, messageId, uniqueID, blockID, weight, msgType, cid, sender, readStatus, body, translate, "
            + "boxType, state, createTime, receiveTime, customerData, url, localPath, duration, version, readCount, bigImgPath, "
            + "thumbImgPath, sessionId, showNotice, hdImagePath, originFileLength, voiceRecognition";

    /**
     * Connection source for every query here; the constructor also registers this DAO's onUpgrade
     * and onDowngrade with it.
     */
    private MessageSqliteManager mMessageSqliteManager;
    /**
     * Used only by getImIDFormChatMember to match group member display names against a search
     * text.
     */
    private GroupMemberUserCase mGroupMemberUserCase;
    /**
     * Supplies the subscription list that getSubscribeMessageList turns into per-table queries.
     */
    private SubscriDataSource mSubscriDataSource;

    /**
     * Registers the migration callbacks first, then builds the helpers used by member search and
     * subscription queries; both helpers take the application instance from BaseApplication.
     */
    public MessageDaoWithSession() {
        mMessageSqliteManager = MessageSqliteManager.getInstance();
        mMessageSqliteManager.registerVersionChangerAction(this::onUpgrade, this::onDowngrade);
        mGroupMemberUserCase = new GroupMemberUserCase(BaseApplication.getInstance());
        mSubscriDataSource = new LocalSubscriDataSource(IMDatabase.getInstance(BaseApplication.getInstance()).subscriptionDao());
    }

    /**
     * If the manager throws, a fixed message is logged and the exception is rethrown wrapped in a
     * RuntimeException. Callers in this class use the result directly.
     */
    public SQLiteDatabase getConnection() {
        try {
            return mMessageSqliteManager.getConnection();
        } catch (Exception e) {
            exceptionHandler();
            throw new RuntimeException(e);
        }
    }

    /**
     * Logs only; getConnection still rethrows after calling it.
     */
    private void exceptionHandler() {
        XLog.e("exceptionHandler");
    }

    /**
     * Wraps a name in double quotes and doubles any quote inside, so a session id containing
     * spaces or quotes still forms one SQL identifier; for example a"b becomes "a""b". Table names
     * put into SQL text in this class go through here, while isTableExist binds the raw name as an
     * argument instead.
     */
    private static String quoteIdentifier(String name) {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }


    /**
     * Releases through the manager's getInstance() rather than through the stored field.
     */
    @Override
    public void release() {
        MessageSqliteManager.getInstance().release();
    }

    /**
     * Creates the per-session table with the same column set that MESSAGE_COLUMNS,
     * getContentValues and getMessage rely on. IF NOT EXISTS makes repeat calls harmless, and the
     * result is false only when execSQL throws SQLException.
     */
    public boolean createMessageTableBySession(String sessionId) {
        try {
            getConnection().execSQL(String.format("CREATE TABLE IF NOT EXISTS %s " +
                            "(`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `messageId` TEXT,`uniqueID` TEXT, `blockID` TEXT," +
                            "`weight` INTEGER NOT NULL DEFAULT 0, `msgType` INTEGER NOT NULL, `cid` INTEGER NOT NULL, `sender` TEXT, `readStatus` INTEGER NOT NULL, `body` TEXT, `translate` TEXT," +
                            "`boxType` INTEGER NOT NULL, `state` INTEGER NOT NULL, `createTime` INTEGER NOT NULL, `receiveTime` INTEGER " +
                            "NOT NULL, `customerData` TEXT, `url` TEXT, `localPath` TEXT, `duration` INTEGER NOT NULL, `version` INTEGER " +
                            "NOT NULL, `readCount` INTEGER NOT NULL, `bigImgPath` TEXT, `thumbImgPath` TEXT, `sessionId` TEXT, `showNotice` INTEGER " +
                            "NOT NULL, `hdImagePath` TEXT,`originFileLength` INTEGER NOT NULL DEFAULT 0,`voiceRecognition` TEXT)"
                    , quoteIdentifier(MessageDaoWithSession.MESSAGE_TAG + sessionId)));
        } catch (SQLException e) {
            return false;
        }
        return true;
    }

    /**
     * Migration callback registered with the manager. The version checks are separate ifs, not
     * else-if, and each block bumps oldVerstion, so an old database walks every later step in
     * turn: from version 2 it adds uniqueID, then blockID, weight and translate, then
     * voiceRecognition. newVersion is only logged.
     */
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVerstion, int newVersion) {
        XLog.d(TAG, "[onUpgrade] oldVerstion=" + oldVerstion + "/newVersion=" + newVersion);
        if (oldVerstion == 1) {
            // The DEFAULT 0 lets SQLite add a NOT NULL column to tables that already hold rows;
            // ALTER TABLE ADD rejects a NOT NULL column without a non-null default.
            operateAllMessageTables(sqLiteDatabase, tableName -> {
                sqLiteDatabase.execSQL("ALTER TABLE " + quoteIdentifier(tableName) + " ADD hdImagePath TEXT");
                sqLiteDatabase.execSQL("ALTER TABLE " + quoteIdentifier(tableName) + " ADD originFileLength INTEGER NOT NULL DEFAULT 0");
            });
            oldVerstion = 2;
        }

        if (oldVerstion == 2) {
            operateAllMessageTables(sqLiteDatabase, tableName -> sqLiteDatabase.execSQL("ALTER TABLE " + quoteIdentifier(tableName) + " ADD uniqueID TEXT"));
            oldVerstion = 3;
        }

        if (oldVerstion == 3) {
            operateAllMessageTables(sqLiteDatabase, tableName -> {
                sqLiteDatabase.execSQL("ALTER TABLE " + quoteIdentifier(tableName) + " ADD blockID TEXT");
                // Same DEFAULT 0 requirement as originFileLength above, since weight is also NOT
                // NULL.
                sqLiteDatabase.execSQL("ALTER TABLE " + quoteIdentifier(tableName) + " ADD weight INTEGER NOT NULL DEFAULT 0");
                sqLiteDatabase.execSQL("ALTER TABLE " + quoteIdentifier(tableName) + " ADD translate TEXT");
            });
            oldVerstion = 4;
        }

        // Last step, so no version bump follows.
        if (oldVerstion == 4) {
            operateAllMessageTables(sqLiteDatabase, tableName -> sqLiteDatabase.execSQL("ALTER TABLE " + quoteIdentifier(tableName) + " ADD voiceRecognition TEXT"));
        }
    }

    /**
     * Logs only; no schema change runs on downgrade.
     */
    public void onDowngrade(SQLiteDatabase sqLiteDatabase, int oldVerstion, int newVersion) {
        XLog.d(TAG, "[onDowngrade] oldVerstion=" + oldVerstion + "/newVersion=" + newVersion);
    }

    /**
     * Runs the action once per table whose name starts with MESSAGE_TAG. It uses the handle passed
     * in rather than getConnection, so it works on the database the upgrade callback was given.
     * The cursor is closed even if an action throws, and the exception then propagates out to
     * onUpgrade's caller.
     */
    private void operateAllMessageTables(SQLiteDatabase database, TableAction action) {
        Cursor cursor = database.rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null);
        try {
            // moveToFirst guards the do-while, which would otherwise read from an empty result.
            if (cursor.moveToFirst()) {
                do {
                    String tableName = cursor.getString(cursor.getColumnIndex("name"));
                    if (tableName.startsWith(MessageDaoWithSession.MESSAGE_TAG)) {
                        action.accept(tableName);
                    }
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }
    }

    /**
     * Drops one session's table together with all its rows; deleteMessage(String) calls this.
     */
    public void dropMessageTableBySession(String sessionId) {
        getConnection().execSQL("DROP TABLE IF EXISTS " + quoteIdentifier(MESSAGE_TAG + sessionId));
    }

    /**
     * Drops every table carrying MESSAGE_TAG; tables without the prefix survive.
     */
    public void dropAllMessageTable() {
        Cursor cursor = getConnection().rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null);
        try {
            while (cursor.moveToNext()) {
                String tableName = cursor.getString(cursor.getColumnIndex("name"));
                if (tableName.startsWith(MESSAGE_TAG)) {
                    getConnection().execSQL("DROP TABLE IF EXISTS " + quoteIdentifier(tableName));
                }
            }
        } finally {
            cursor.close();
        }
    }

    /**
     * Counts sqlite_master entries of type table with this exact name, binding the name as an
     * argument so no quoting is needed; a non-zero count sets the result to true.
     */
    public boolean isTableExist(String tableName) {
        XLog.d(TAG, "[checkMsgTableBySession]");
        boolean isTableExist = false;
        String sql = "SELECT count(*) FROM sqlite_master WHERE type='table' AND name=?";
        Cursor cursor = null;
        try {
            cursor = getConnection().rawQuery(sql, new String[]{tableName});
            if (!cursor.moveToFirst() || cursor.getInt(0) != 0) {
                isTableExist = true;
            }
        } finally {
            // The null check covers a rawQuery that throws before the cursor is assigned.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        XLog.d(TAG, "[isTableExist]tableName:" + tableName + ",isTableExist" + isTableExist);
        return isTableExist;
    }

    /**
     * Creates the table on first use; it is called only from insertMessage, inside that method's
     * transaction.
     */
    private void checkMsgTableBySession(String sessionId) {
        if (!isTableExist(MessageDaoWithSession.MESSAGE_TAG + sessionId)) {
            XLog.d(TAG, "[checkMsgTableBySession]");
            createMessageTableBySession(sessionId);
        }
    }

    /**
     * Table creation and the insert share one transaction. On success it returns the row id that
     * SQLiteDatabase.insert produced, and insert itself returns -1 on failure. Any exception also
     * yields -1, after endTransaction has rolled back because setTransactionSuccessful was never
     * reached.
     */
    @Override
    public long insertMessage(Message message) {
        XLog.i(TAG, "[insertMessage]+sessionId:" + message.getSessionId() + " messageId:" + message.getMessageId());
        long id = -1;
        SQLiteDatabase sqLiteDatabase = getConnection();
        try {
            sqLiteDatabase.beginTransaction();
            checkMsgTableBySession(message.getSessionId());
            ContentValues cv = getContentValues(message);
            // sessionId is the nullColumnHack column, which SQLiteDatabase.insert uses only when
            // the values are empty; getContentValues always fills them.
            id = sqLiteDatabase.insert(quoteIdentifier(MessageDaoWithSession.MESSAGE_TAG + message.getSessionId()), "sessionId", cv);
            XLog.i(TAG, "[insertMessage]+id:" + id);
            sqLiteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            XLog.e(TAG, e);
            return -1;
        } finally {
            // endTransaction runs on every path, and without the success flag it rolls back, so a
            // failed insert also undoes a table created in the same transaction.
            sqLiteDatabase.endTransaction();
        }
        return id;
    }

    /**
     * Shared by every update path here. CONFLICT_ROLLBACK makes a constraint conflict roll back
     * the current transaction, and the return value is the number of rows changed, 0 when no row
     * matches.
     */
    public int update(String tableName, ContentValues values, String whereClause, String[] whereArgs) {
        return getConnection().updateWithOnConflict(quoteIdentifier(tableName), values, whereClause, whereArgs, SQLiteDatabase.CONFLICT_ROLLBACK);
    }

    /**
     * Maps every column except id, which the AUTOINCREMENT key fills on insert, so update(Message)
     * rewrites all the other columns of the row it targets.
     */
    private ContentValues getContentValues(Message message) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("uniqueID ", message.getUniqueID());
        contentValues.put("blockID ", message.getBlockID());
        contentValues.put("weight ", message.getWeight());
        contentValues.put("messageId ", message.getMessageId());
        contentValues.put("msgType ", message.getMsgType());
        contentValues.put("cid", message.getCid());
        contentValues.put("sender", message.getSender());
        contentValues.put("readStatus", message.getReadStatus());
        contentValues.put("body", message.getBody());
        contentValues.put("translate", message.getTranslate());
        contentValues.put("voiceRecognition", message.getVoiceRecognition());
        contentValues.put("boxType", message.getBoxType());
        contentValues.put("state", message.getState());
        contentValues.put("createTime ", message.getCreateTime());
        contentValues.put("receiveTime", message.getReceiveTime());
        contentValues.put("customerData", message.getCustomerData());
        contentValues.put("url ", message.getUrl());
        contentValues.put("localPath ", message.getLocalPath());
        contentValues.put("duration ", message.getDuration());
        contentValues.put("version ", message.getVersion());
        contentValues.put("readCount", message.getReadCount());
        contentValues.put("bigImgPath", message.getBigImgPath());
        contentValues.put("originFileLength", message.getOriginFileLength());
        contentValues.put("thumbImgPath", message.getThumbImgPath());
        contentValues.put("hdImagePath", message.getHdImagePath());
        contentValues.put("sessionId", message.getSessionId());
        contentValues.put("showNotice", message.getShowNotice());
        return contentValues;
    }

    /**
     * Drops the whole session table rather than deleting its rows, and reports 1 whether or not
     * the table existed.
     */
    @Override
    public int deleteMessage(String sessionId) {
        dropMessageTableBySession(sessionId);
        return 1;
    }

    /**
     * Deletes by the local row id, not by messageId, so the Message must carry the id read back
     * from this table. -1 means the table is absent, and 0 means no row matched.
     */
    @Override
    public int deleteMessage(Message message) {
        String tableName =   MessageDaoWithSession.MESSAGE_TAG + message.getSessionId();
        if (!isTableExist(tableName)) {
            return -1;
        }
        return getConnection().delete(quoteIdentifier(tableName), "id = ?", new String[]{message.getId() + ""});
    }

    /**
     * Empties the table but keeps it, unlike deleteMessage(String); a null where clause deletes
     * all rows and returns their count.
     */
    @Override
    public int deleteLocalMessage(String sessionId) {
        String tableName = MESSAGE_TAG + sessionId;
        if (!isTableExist(tableName)) {
            return -1;
        }
        return getConnection().delete(quoteIdentifier(tableName), null, null);
    }

    /**
     * Returns 1 unconditionally after dropping every prefixed table.
     */
    @Override
    public int deleteAllMessage() {
        dropAllMessageTable();
        return 1;
    }

    /**
     * Rewrites all mapped columns of the row that has the message's local id.
     */
    @Override
    public int update(Message message) {
        String tableName = MESSAGE_TAG + message.getSessionId();
        if (!isTableExist(tableName)) {
            return -1;
        }
        return update(tableName, getContentValues(message), "id = ?", new String[]{message.getId() + ""});
    }

    /**
     * messageIds is bound as one value to messageId = ?, so only a row whose messageId equals the
     * whole string is updated.
     */
    @Override
    public int updateReadState(String sessionId, String messageIds, int readState) {
        String tableName = MESSAGE_TAG + sessionId;
        if (!isTableExist(tableName)) {
            return -1;
        }
        ContentValues values = new ContentValues();
        values.put("readStatus", readState);
        return update(tableName, values, "messageId = ?", new String[]{messageIds});
    }

    /**
     * A null where clause gives every row in the session the same read status.
     */
    @Override
    public int updateReadState(String sessionId, int readState) {
        String tableName = MESSAGE_TAG + sessionId;
        if (!isTableExist(tableName)) {
            return -1;
        }
        ContentValues values = new ContentValues();
        values.put("readStatus", readState);
        return update(tableName, values, null, null);
    }

    /**
     * Rewrites the row matched by messageId into a revoked placeholder with read status 1 and its
     * media and custom fields cleared.
     */
    @Override
    public int updateRevokeState(Message message) {
        String tableName = MESSAGE_TAG + message.getSessionId();
        if (!isTableExist(tableName)) {
            return -1;
        }
        ContentValues values = new ContentValues();
        // 16383 marks a revoked message
        values.put("msgType", 16383);
        values.put("readStatus", 1);
        String body = message.getBody();
        // only revoked and text messages keep their body
        if (message.getMsgType() != Contants.MSG_TYPE_REVOKE && message.getMsgType() != Contants.MSG_TYPE_TXT) {
            // Any other type loses its body; an image message, for example, ends up with an empty
            // body, and its url and paths are cleared below.
            body = "";
        }
        values.put("body", body);
        values.put("customerData", "");
        values.put("localPath", "");
        values.put("url", "");
        values.put("bigImgPath", "");
        values.put("thumbImgPath", "");
        return update(tableName, values, "messageId = ?", new String[]{message.getMessageId()});
    }

    /**
     * Takes the row with the highest id, which is the last one inserted and not necessarily the
     * one with the latest createTime. It returns false when the table is missing or empty.
     * messagesId must not be null, since equals is called on it; a null stored messageId simply
     * compares unequal.
     */
    @Override
    public boolean isLastMessage(String sessionId, String messagesId) {
        String tableName = MESSAGE_TAG + sessionId;
        if (isTableExist(tableName)) {

            String sql = "select messageId from "
                    + quoteIdentifier(tableName)
                    + " order by id desc limit 0,1";

            Cursor cursor = getConnection().rawQuery(sql, null);
            try {
                if (cursor.moveToFirst()) {
                    String message_id = cursor.getString(cursor.getColumnIndex("messageId"));
                    return messagesId.equals(message_id);
                }
            } finally {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * Defaults to true, which is also the result on a missing table. The inner query keeps the
     * newest recentUnreadNum rows by createTime, skipping msgType 16383 unless the row is the
     * asked message, and the outer count says whether the message is among them; a count of 0
     * means read. Example: with recentUnreadNum 3 and the message fourth newest, the window misses
     * it, the count is 0 and the result is true.
     */
    @Override
    public boolean hasReaded(String sessionId, String messagesId, int recentUnreadNum) {
        boolean hasReaded = true;
        String tableName = MESSAGE_TAG + sessionId;
        if (isTableExist(tableName)) {
            String sql = "select count(*) from (select messageId from "
                    + quoteIdentifier(tableName)
                    + " where msgType != ? or messageId = ? order by createTime desc limit 0,? ) a where messageId = ?";

            Cursor cursor = getConnection().rawQuery(sql, new String[]{"16383", messagesId, recentUnreadNum + "", messagesId});
            try {
                if (cursor.moveToFirst()) {
                    int count = cursor.getInt(0);
                    hasReaded = count == 0;
                }
            } finally {
                cursor.close();
            }
        }
        return hasReaded;
    }

    /**
     * synchronized, so concurrent calls on this instance cannot interleave the read of readCount
     * with the write. For a private chat the stored count grows by one, so 2 becomes 3 and num is
     * ignored; otherwise num replaces the count.
     */
    @Override
    public synchronized int updateReadCount(String sessionId, String messagesId, boolean isPrivate, int num) {
        String tableName = MESSAGE_TAG + sessionId;
        if (!isTableExist(tableName)) {
            return -1;
        }
        // A message that is not found reads as 0; the update below then matches no row and returns
        // 0.
        long readCount = isReadMsg(sessionId, messagesId);
        ContentValues values = new ContentValues();
        if (isPrivate) {
            values.put("readCount", readCount + 1);
        } else {
            values.put("readCount", num);
        }
        return update(tableName, values, "messageId = ?", new String[]{messagesId});
    }

    /**
     * Sets only state on the row matched by messageId.
     */
    @Override
    public int updateMessage(String sessionId, String messagesId, int state) {
        String tableName = MESSAGE_TAG + sessionId;
        if (!isTableExist(tableName)) {
            return -1;
        }
        ContentValues values = new ContentValues();
        values.put("state", state);
        return update(tableName, values, "messageId = ?", new String[]{messagesId});
    }

    /**
     * Updates state together with the big image path and the URL.
     */
    @Override
    public int updateState(String sessionId, String messagesId, int state, String bigPath, String url) {
        String tableName = MESSAGE_TAG + sessionId;
        if (!isTableExist(tableName)) {
            return -1;
        }
        ContentValues values = new ContentValues();
        values.put("state", state);
        values.put("bigImgPath", bigPath);
        values.put("url", url);
        return update(tableName, values, "messageId = ?", new String[]{messagesId});
    }

    /**
     * Updates state, customerData and localPath; the overload below also sets duration.
     */
    @Override
    public int updateMessage(String sessionId, String messagesId, int state, String customerData, String localPath) {
        String tableName = MESSAGE_TAG + sessionId;
        if (!isTableExist(tableName)) {
            return -1;
        }
        ContentValues values = new ContentValues();
        values.put("state", state);
        values.put("customerData", customerData);
        values.put("localPath", localPath);
        return update(tableName, values, "messageId = ?", new String[]{messagesId});
    }

    @Override
    public int updateMessage(String sessionId, String messagesId, int state, String customerData, String localPath, int duration) {
        String tableName = MESSAGE_TAG + sessionId;
        if (!isTableExist(tableName)) {
            return -1;
        }
        ContentValues values = new ContentValues();
        values.put("state", state);
        values.put("customerData", customerData);
        values.put("localPath", localPath);
        values.put("duration", duration);
        return update(tableName, values, "messageId = ?", new String[]{messagesId});
    }

    /**
     * Returns null when the table is missing, the id is empty or no row matches; if several rows
     * match, only the first one returned is used.
     */
    @Override
    public Message getMessageByMsgid(String sessionId, String messagesId) {
        Message message = null;
        String tableName = MESSAGE_TAG + sessionId;
        boolean isTableExist = isTableExist(tableName);
        if (isTableExist && (!TextUtils.isEmpty(messagesId))) {
            String sql = "SELECT * FROM " + quoteIdentifier(tableName) + " WHERE messageId=?";
            Cursor cursor = getConnection().rawQuery(sql, new String[]{messagesId});
            try {
                if (cursor.moveToFirst()) {
                    message = getMessage(cursor);
                }
            } finally {
                cursor.close();
            }
        }
        return message;
    }

    /**
     * Same lookup keyed on uniqueID instead of messageId.
     */
    @Override
    public Message getMessageByMsgUUID(String sessionId, String msgUUID) {
        Message message = null;
        String tableName = MESSAGE_TAG + sessionId;
        boolean isTableExist = isTableExist(tableName);
        if (isTableExist && (!TextUtils.isEmpty(msgUUID))) {
            String sql = "SELECT * FROM " + quoteIdentifier(tableName) + " WHERE uniqueID=?";
            Cursor cursor = getConnection().rawQuery(sql, new String[]{msgUUID});
            try {
                if (cursor.moveToFirst()) {
                    message = getMessage(cursor);
                }
            } finally {
                cursor.close();
            }
        }
        return message;
    }

    /**
     * Same lookup keyed on blockID.
     */
    @Override
    public Message getMessageByMsgBlockID(String sessionId, String msgBlockID) {
        Message message = null;
        String tableName = MESSAGE_TAG + sessionId;
        boolean isTableExist = isTableExist(tableName);
        if (isTableExist && (!TextUtils.isEmpty(msgBlockID))) {
            String sql = "SELECT * FROM " + quoteIdentifier(tableName) + " WHERE blockID=?";
            Cursor cursor = getConnection().rawQuery(sql, new String[]{msgBlockID});
            try {
                if (cursor.moveToFirst()) {
                    message = getMessage(cursor);
                }
            } finally {
                cursor.close();
            }
        }
        return message;
    }

    /**
     * Returns the newest row of that box type by createTime, or null when none exists or the table
     * is missing. boxType is an int concatenated into the SQL text, so the argument array stays
     * empty.
     */
    @Override
    public Message queryMessageByBoxType(String sessionId, int boxType) {

        String tableName = MESSAGE_TAG + sessionId;
        String sql = "select * from " + quoteIdentifier(tableName) + " where boxType = " + boxType + " order by createTime DESC limit 1";
        if (queryMessagesBySql(tableName, sql, new String[]{}).size() <= 0) {
            return null;
        } else {
            return queryMessagesBySql(tableName, sql, new String[]{}).get(0);
        }

    }

    /**
     * Returns the stored readCount of the message, or 0 when no row matches or the table is
     * missing.
     */
    @Override
    public int isReadMsg(String sessionId, String messagesId) {
        Message message = getMessageByMsgid(sessionId, messagesId);
        if (message == null) {
            return 0;
        } else {
            return message.getReadCount();
        }
    }

    /**
     * Pages backwards through history, newest first. With lasttime above 0 only strictly older
     * rows come back, so passing the createTime of the oldest row already shown fetches the next
     * page; for example, limitCount 20 and lasttime 5000 yield up to 20 rows with createTime below
     * 5000. A lasttime of 0 or less starts from the newest row.
     */
    @Override
    public List<Message> queryMessages(String sessionId, int limitCount, long lasttime) {
        XLog.d(TAG, "[queryMessages]");
        String tableName = MESSAGE_TAG + sessionId;
        String sql = "";
        String[] args;
        if (lasttime > 0) {
            sql = "select * from " + quoteIdentifier(tableName) + " where createTime<? order by createTime DESC limit ?";
            args = new String[]{lasttime + "", limitCount + ""};
        } else {
            sql = "select * from " + quoteIdentifier(tableName) + " order by createTime DESC limit ?";
            args = new String[]{limitCount + ""};
        }
        return queryMessagesBySql(tableName, sql, args);
    }

    /**
     * Returns the whole session, oldest first.
     */
    @Override
    public List<Message> queryMessages(String sessionId, long lasttime) {
        String tableName = MESSAGE_TAG + sessionId;
        String sql = "select * from " + quoteIdentifier(tableName) + " order by createTime ASC";
        String[] args = {};
        return queryMessagesBySql(tableName, sql, args);
    }

    /**
     * Oldest first, filtered on the type and box codes written in the query.
     */
    @Override
    public List<Message> queryPictureMessages(String sessionId) {
        String tableName = MESSAGE_TAG + sessionId;
        String sql = "select * from " + quoteIdentifier(tableName) + " where boxType!=2 and (msgType=4 or msgType=3) order by createTime ASC";
        String[] args = {};
        return queryMessagesBySql(tableName, sql, args);
    }

    /**
     * Query runner behind most list reads. A missing table gives a new empty list, never null, and
     * every row is mapped through getMessage, so sql must select all message columns and args must
     * match its placeholders.
     */
    private List<Message> queryMessagesBySql(String tableName, String sql, String[] args) {
        if (!isTableExist(tableName)) {
            return new ArrayList<>();
        }
        List<Message> messages;
        Cursor cursor = getConnection().rawQuery(sql, args);
        try {
            // Presizes the list from the cursor's row count.
            messages = new ArrayList<>(cursor.getCount());
            XLog.d(TAG, "[queryMessages]_cursor count" + cursor.getCount());
            while (cursor.moveToNext()) {
                messages.add(getMessage(cursor));
            }
            XLog.d(TAG, "[queryMessages]messages" + messages.size());
            XLog.d(TAG, "[queryMessages]end");
        } finally {
            cursor.close();
        }
        return messages;
    }

    /**
     * Searches message bodies across the tables that the sqlite_master patterns select. It joins
     * one count query per table with UNION, keeps the rows with a non-zero count, and returns one
     * bean per session with its hit count; a session with exactly one hit also gets that message
     * attached. Null or empty text returns an empty list without touching the database.
     */
    @Override
    public List<FuzzyMessageBean> getFuzzyMessagesInfo(String body) {
        Cursor tableNameCursor;
        Cursor sessionIdCursor = null, messageCursor = null;
        List<FuzzyMessageBean> fuzzyMessageBeans = new ArrayList<>();
        if (body == null || TextUtils.isEmpty(body)) {
            return fuzzyMessageBeans;
        }
        tableNameCursor = getConnection().rawQuery("select name from sqlite_master where type=\"table\" and name like 'im_message_A%' or name like 'im_message_g%'", null);
        try {
            StringBuilder sbSql = new StringBuilder();
            String sql2 = "";
            String sql3 = "";
            // The pattern becomes a quoted SQL literal because it is pasted into every subquery;
            // sqlEscapeString doubles any single quote in body.
            String likeBody = DatabaseUtils.sqlEscapeString("%" + body + "%");
            int tableNameIndex = tableNameCursor.getColumnIndexOrThrow("name");
            while (tableNameCursor.moveToNext()) {
                String tNameStr = tableNameCursor.getString(tableNameIndex);
                String sql1 = "SELECT " + " count(*) " + " as number" + ", sessionId" + " FROM " + quoteIdentifier(tNameStr)
                        + " WHERE body like " + likeBody;
                // UNION goes only between subqueries, so the last one is appended alone and the
                // text never ends with UNION.
                if (tableNameCursor.isLast()) {
                    sbSql.append(sql1);
                } else {
                    sbSql.append(sql1);
                    sbSql.append(" UNION");
                    sbSql.append("\n");
                }
            }
            sql2 = sbSql.toString();
            XLog.d("==", "===========sql2=" + sql2);
            // When no table matched, the builder stays empty and the outer query is never built.
            if (TextUtils.isEmpty(sql2)) {
                return fuzzyMessageBeans;
            }
            // Each subquery returns one row even without matches, since count(*) without GROUP BY
            // always yields a row; the outer filter keeps only tables with hits.
            sql3 = "SELECT " + " *" + " FROM " + "(" + sql2 + ") t" + " WHERE " + "t.number !=0";
            XLog.d("==", "===========sql3=" + sql3);
            sessionIdCursor = getConnection().rawQuery(sql3, null);
            FuzzyMessageBean fuzzyMessageBean;
            int sessionIdIndex = sessionIdCursor.getColumnIndexOrThrow("sessionId");
            while (sessionIdCursor.moveToNext()) {
                fuzzyMessageBean = new FuzzyMessageBean();
                // Column 0 is number, the first column each subquery selects.
                int count = sessionIdCursor.getInt(0);
                fuzzyMessageBean.setCount(count);
                String sessionId = sessionIdCursor.getString(sessionIdIndex);
                fuzzyMessageBean.setSessionId(sessionId);
                // only a single hit needs the matching message itself
                if (count == 1) {
                    String tableName = MESSAGE_TAG + sessionId;
                    String sql4Str = "SELECT " + " *" + " FROM " + quoteIdentifier(tableName) + " WHERE body like ?";
                    // Closes the previous hit's cursor before the variable is reused; the finally
                    // block closes the last one.
                    if (messageCursor != null) {
                        messageCursor.close();
                    }
                    // Here the same pattern is bound as an argument instead of being escaped into
                    // the text.
                    messageCursor = getConnection().rawQuery(sql4Str, new String[]{"%" + body + "%"});
                    if (messageCursor.moveToFirst()) {
                        Message message = getMessage(messageCursor);
                        fuzzyMessageBean.setMessage(message);
                    }
                }
                // A session with several hits gets a bean with its count set and no message.
                fuzzyMessageBeans.add(fuzzyMessageBean);
            }
            XLog.d("==", "======fuzzyMessageBeans=" + fuzzyMessageBeans.toString());

        } finally {
            tableNameCursor.close();
            if (sessionIdCursor != null) {
                sessionIdCursor.close();
            }
            if (messageCursor != null) {
                messageCursor.close();
            }
        }
        return fuzzyMessageBeans;
    }

    /**
     * Returns every message whose body contains content, newest first; a missing table or empty
     * content returns an empty list, never null.
     */
    @Override
    public List<Message> getFuzzyMessageList(String sessionId, String content) {
        List<Message> messages = null;
        String tableName = MESSAGE_TAG + sessionId;
        boolean tableExist = isTableExist(tableName);
        if (tableExist && !TextUtils.isEmpty(content)) {
            String sql = "select * from " + quoteIdentifier(tableName) + " where body like ? order by createTime DESC";
            Cursor cursor = getConnection().rawQuery(sql, new String[]{"%" + content + "%"});
            try {
                messages = new ArrayList<>();
                while (cursor.moveToNext()) {
                    Message message = getMessage(cursor);
                    messages.add(message);
                }
            } finally {
                cursor.close();
            }
        } else {
            messages = new ArrayList<>();
        }
        return messages;
    }

    /**
     * Paged variant that follows the same lasttime and limitCount rule as queryMessages.
     */
    @Override
    public List<Message> getFuzzyMessageList(String sessionId, String content, int limitCount, long lasttime) {
        XLog.d(TAG, "[getFuzzyMessageList]");
        List<Message> messages = null;
        String tableName = MESSAGE_TAG + sessionId;
        boolean tableExist = isTableExist(tableName);
        if (tableExist && !TextUtils.isEmpty(content)) {
            String sql;
            String[] args;
            if (lasttime > 0) {
                sql = "select * from " + quoteIdentifier(tableName) + " where body like ? and createTime<? order by createTime DESC limit ?";
                args = new String[]{"%" + content + "%", lasttime + "", limitCount + ""};
            } else {
                sql = "select * from " + quoteIdentifier(tableName) + " where body like ? order by createTime DESC limit ?";
                args = new String[]{"%" + content + "%", limitCount + ""};
            }
            messages = queryMessagesBySql(tableName, sql, args);
        } else {
            messages = new ArrayList<>();
        }
        return messages;
    }

    /**
     * Matches content against message bodies and against member names: getImIDFormChatMember turns
     * a matching display name into an account id, which then also matches rows by sender. Only P2P
     * and group sessions are searched, and other sessions get an empty list.
     */
    @Override
    public List<Message> getFuzzyMemberAndMessageList(String sessionId, String content) {
        List<Message> messages = null;
        String tableName = MESSAGE_TAG + sessionId;
        boolean tableExist = isTableExist(tableName);
        if (tableExist && !TextUtils.isEmpty(content)) {
            if (IMUtil.isP2P(sessionId) || IMUtil.isGroup(sessionId)) {
                String sql;
                String[] args;
                // 根据name,找到对应的属于id
                String memberId = getImIDFormChatMember(sessionId, content);
                // No member name matched, so only bodies of msgType 1 rows are searched.
                if (TextUtils.isEmpty(memberId)) {
                    sql = "select * from " + quoteIdentifier(tableName) + " where body like ? and msgType=1 order by createTime DESC";
                    args = new String[]{"%" + content + "%"};
                } else {
                    // When the named member is the logged-in user, rows with boxType 0 are
                    // included as well, as in getMessagesByMember.
                    String senderImId = UserTypeUtil.toImId(getLoginEmpId(), 1);
                    if (senderImId.equals(memberId) && !TextUtils.isEmpty(senderImId)) {
                        sql = "select * from " + quoteIdentifier(tableName) + " where body like ? or sender=? or boxType=0 and msgType=1 order by createTime DESC";
                    } else {
                        sql = "select * from " + quoteIdentifier(tableName) + " where body like ? or sender=? and msgType=1 order by createTime DESC";
                    }
                    args = new String[]{"%" + content + "%", memberId};
                }
                messages = queryMessagesBySql(tableName, sql, args);
            } else {
                messages = new ArrayList<>();
            }
        } else {
            messages = new ArrayList<>();
        }
        return messages;
    }

    /**
     * Paged form with the same member lookup. The lasttime branch adds createTime<? and every
     * branch ends with limit ?, so args carries one or two extra values to match.
     */
    @Override
    public List<Message> getFuzzyMemberAndMessageList(String sessionId, String content, int limitCount, long lasttime) {
        List<Message> messages = null;
        String tableName = MESSAGE_TAG + sessionId;
        boolean tableExist = isTableExist(tableName);
        if (tableExist && !TextUtils.isEmpty(content)) {
            if (IMUtil.isP2P(sessionId) || IMUtil.isGroup(sessionId)) {
                String sql;
                String[] args;
                // 根据name,找到对应的属于id
                String memberId = getImIDFormChatMember(sessionId, content);
                if (TextUtils.isEmpty(memberId)) {
                    if (lasttime > 0) {
                        sql = "select * from " + quoteIdentifier(tableName) + " where body like ? and msgType=1 and createTime<? order by createTime DESC limit ?";
                        args = new String[]{"%" + content + "%", lasttime + "", limitCount + ""};
                    } else {
                        sql = "select * from " + quoteIdentifier(tableName) + " where body like ? and msgType=1 order by createTime DESC limit ?";
                        args = new String[]{"%" + content + "%", limitCount + ""};
                    }
                } else {
                    String senderImId = UserTypeUtil.toImId(getLoginEmpId(), 1);
                    if (senderImId.equals(memberId) && !TextUtils.isEmpty(senderImId)) {
                        if (lasttime > 0) {
                            sql = "select * from " + quoteIdentifier(tableName) + " where (body like ? or sender=? or boxType=0) and msgType=1 and createTime<? order by createTime DESC limit ?";
                            args = new String[]{"%" + content + "%", memberId, lasttime + "", limitCount + ""};
                        } else {
                            sql = "select * from " + quoteIdentifier(tableName) + " where body like ? or sender=? or boxType=0 and msgType=1 order by createTime DESC limit ?";
                            args = new String[]{"%" + content + "%", memberId, limitCount + ""};
                        }
                    } else {
                        if (lasttime > 0) {
                            sql = "select * from " + quoteIdentifier(tableName) + " where (body like ? or sender=?) and msgType=1 and createTime<? order by createTime DESC limit ?";
                            args = new String[]{"%" + content + "%", memberId, lasttime + "", limitCount + ""};
                        } else {
                            sql = "select * from " + quoteIdentifier(tableName) + " where body like ? or sender=? and msgType=1 order by createTime DESC limit ?";
                            args = new String[]{"%" + content + "%", memberId, limitCount + ""};
                        }
                    }
                }
                messages = queryMessagesBySql(tableName, sql, args);
            } else {
                messages = new ArrayList<>();
            }
        } else {
            messages = new ArrayList<>();
        }
        return messages;
    }

    /**
     * For a group, it scans all members and keeps the account of the last one whose display name
     * contains content, since the loop never stops early; with names abc and xabc and content ab,
     * the second account wins. For other sessions, it returns the session id itself when the
     * peer's display name contains content, the peer being looked up by the emp id derived from
     * the session id. An empty string means no match.
     */
    private String getImIDFormChatMember(String sessionId, String content) {
        String imId = "";
        if (IMUtil.isGroup(sessionId)) {
            List<GroupMember> members = mGroupMemberUserCase.getGroupMembersById(sessionId);
            if (members == null || members.size() <= 0) {
                return imId;
            }
            for (GroupMember member : members) {
                if (member != null && member.getDisplayName() != null && member.getDisplayName().contains(content)) {
                    imId = member.getAccount();
                }
            }
        } else {
            UserInfo userinfo = UserDao.getInstance(BaseApplication.getInstance()).getUserInfoByEmpid(UserTypeUtil.toEmpId(sessionId));
            if (userinfo != null && userinfo.getDisplayName() != null && userinfo.getDisplayName().contains(content)) {
                imId = sessionId;
            }
        }
        return imId;
    }

    /**
     * Empty when no user info is present; callers pair the derived id with an isEmpty check.
     */
    private String getLoginEmpId() {
        String senderEmpId = "";
        if (CommonHelper.getLoginConfig().getmUserInfo() != null) {
            senderEmpId = CommonHelper.getLoginConfig().getmUserInfo().getEmpId();
        }
        return senderEmpId;
    }

    /**
     * Returns messages from one sender, newest first; when sender is the logged-in user's IM id,
     * rows with boxType 0 are returned too. A missing table, an empty sender or a session that is
     * neither P2P nor group gives an empty list.
     */
    @Override
    public List<Message> getMessagesByMember(String sessionId, String sender) {
        XLog.d(TAG, "[getMessagesByMember]");
        List<Message> messages = null;
        String tableName = MESSAGE_TAG + sessionId;
        boolean tableExist = isTableExist(tableName);
        if (tableExist && !TextUtils.isEmpty(sender)) {
            if (IMUtil.isP2P(sessionId) || IMUtil.isGroup(sessionId)) {
                String sql;
                String senderIm = UserTypeUtil.toImId(getLoginEmpId(), 1);
                if (senderIm.equals(sender) && !TextUtils.isEmpty(senderIm)) {
                    sql = "select * from " + quoteIdentifier(tableName) + " where boxType=0 or sender=? order by createTime DESC";
                } else {
                    sql = "select * from " + quoteIdentifier(tableName) + " where sender=? order by createTime DESC";
                }
                messages = queryMessagesBySql(tableName, sql, new String[]{sender});
            } else {
                messages = new ArrayList<>();
            }

        } else {
            messages = new ArrayList<>();
        }
        return messages;
    }

    /**
     * Paged form; a lasttime above 0 also requires createTime below it.
     */
    @Override
    public List<Message> getMessagesByMember(String sessionId, String sender, int limitCount, long lasttime) {
        XLog.d(TAG, "[getMessagesByMember]");
        List<Message> messages = null;
        String tableName = MESSAGE_TAG + sessionId;
        boolean tableExist = isTableExist(tableName);
        if (tableExist && !TextUtils.isEmpty(sender)) {
            if (IMUtil.isP2P(sessionId) || IMUtil.isGroup(sessionId)) {
                String sql;
                String[] args;
                String senderIm = UserTypeUtil.toImId(getLoginEmpId(), 1);
                if (senderIm.equals(sender) && !TextUtils.isEmpty(senderIm)) {
                    if (lasttime > 0) {
                        sql = "select * from " + quoteIdentifier(tableName) + " where (boxType=0 or sender=?) and createTime<? order by createTime DESC limit ?";
                        args = new String[]{sender, lasttime + "", limitCount + ""};
                    } else {
                        sql = "select * from " + quoteIdentifier(tableName) + " where boxType=0 or sender=? order by createTime DESC limit ?";
                        args = new String[]{sender, limitCount + ""};
                    }
                } else {
                    if (lasttime > 0) {
                        sql = "select * from " + quoteIdentifier(tableName) + " where sender=? and createTime<? order by createTime DESC limit ?";
                        args = new String[]{sender, lasttime + "", limitCount + ""};
                    } else {
                        sql = "select * from " + quoteIdentifier(tableName) + " where sender=? order by createTime DESC limit ?";
                        args = new String[]{sender, limitCount + ""};
                    }

                }
                messages = queryMessagesBySql(tableName, sql, args);
            } else {
                messages = new ArrayList<>();
            }

        } else {
            messages = new ArrayList<>();
        }
        return messages;
    }

    /**
     * msgType must be above 0, and 0 or a negative value returns an empty list. The type is
     * concatenated as an int rather than bound.
     */
    @Override
    public List<Message> getMessagesByType(String sessionId, int msgType) {
        XLog.d(TAG, "[getFuzzyMessageList]");
        List<Message> messages = null;
        String tableName = MESSAGE_TAG + sessionId;
        boolean tableExist = isTableExist(tableName);
        if (tableExist && msgType > 0) {
            if (IMUtil.isP2P(sessionId) || IMUtil.isGroup(sessionId)) {
                String sql = "select * from " + quoteIdentifier(tableName) + " where msgType=" + msgType + " order by createTime DESC";
                messages = queryMessagesBySql(tableName, sql, new String[]{});
            } else {
                messages = new ArrayList<>();
            }

        } else {
            messages = new ArrayList<>();
        }
        return messages;
    }

    /**
     * Paged form following the same lasttime and limitCount rules as queryMessages.
     */
    @Override
    public List<Message> getMessagesByType(String sessionId, int msgType, int limitCount, long lasttime) {
        XLog.d(TAG, "[getFuzzyMessageList]");
        List<Message> messages = null;
        String tableName = MESSAGE_TAG + sessionId;
        boolean tableExist = isTableExist(tableName);
        if (tableExist && msgType > 0) {
            if (IMUtil.isP2P(sessionId) || IMUtil.isGroup(sessionId)) {
                String sql;
                String[] args;
                if (lasttime > 0) {
                    sql = "select * from " + quoteIdentifier(tableName) + " where msgType=" + msgType + " and createTime<? order by createTime DESC limit ?";
                    args = new String[]{lasttime + "", limitCount + ""};
                } else {
                    sql = "select * from " + quoteIdentifier(tableName) + " where msgType=" + msgType + " order by createTime DESC limit ?";
                    args = new String[]{limitCount + ""};
                }
                messages = queryMessagesBySql(tableName, sql, args);
            } else {
                messages = new ArrayList<>();
            }

        } else {
            messages = new ArrayList<>();
        }
        return messages;
    }

    /**
     * Groups rows by calendar day and returns one single-entry map per day, mapping the day string
     * to its message count, in ascending day order. Sessions that are neither P2P nor group, and
     * missing tables, give an empty list.
     */
    @Override
    public List<Map<String, Integer>> getNumberPerDay(String sessionId) {
        XLog.d(TAG, "[getNumberPerDay]");
        List<Map<String, Integer>> countList = null;
        String tableName = MESSAGE_TAG + sessionId;
        boolean tableExist = isTableExist(tableName);
        if (tableExist) {
            if (IMUtil.isP2P(sessionId) || IMUtil.isGroup(sessionId)) {
                String sql;
                String[] args;
                // createTime holds milliseconds, so dividing by 1000 gives the Unix seconds that
                // 'unixepoch' expects; 90061000, for example, becomes 90061. date() then returns
                // the UTC day as YYYY-MM-DD, and the alias createTime reuses the column name for
                // that day string.
                sql = "select date(createTime/1000, 'unixepoch') as createTime,count(*) as count from " + quoteIdentifier(tableName) +
                        " group by date(createTime/1000, 'unixepoch') order by date(createTime/1000, 'unixepoch') ASC";
                args = new String[]{};
                Cursor cursor = getConnection().rawQuery(sql, args);
                try {
                    countList = new ArrayList<>();
                    while (cursor.moveToNext()) {
                        Map<String, Integer> map = new HashMap<>();
                        int index = cursor.getColumnIndexOrThrow("count");
                        int timeIndex = cursor.getColumnIndexOrThrow("createTime");
                        int count = cursor.getInt(index);
                        String createTime = cursor.getString(timeIndex);
                        map.put(createTime, count);
                        countList.add(map);
                    }
                } finally {
                    cursor.close();
                }
            } else {
                countList = new ArrayList<>();
            }

        } else {
            countList = new ArrayList<>();
        }
        return countList;
    }

    /**
     * Returns the earliest message at or after the start of earliestDate, or an empty Message,
     * never null, when nothing matches or the input is empty.
     */
    @Override
    public Message getFirstMessageByDate(String sessionId, String earliestDate) {
        XLog.d(TAG, "[getNumberPerDay]");
        Message message = null;
        String tableName = MESSAGE_TAG + sessionId;
        boolean tableExist = isTableExist(tableName);
        if (tableExist && !TextUtils.isEmpty(earliestDate)) {
            if (IMUtil.isP2P(sessionId) || IMUtil.isGroup(sessionId)) {
                // strftime('%s', ?) gives the Unix seconds of the date read as UTC, and
                // multiplying by 1000 compares it with the millisecond createTime; a YYYY-MM-DD
                // string maps to midnight UTC of that day.
                String sql = "select * from " + quoteIdentifier(tableName) + " where createTime>=strftime('%s',?)*1000 " + " order by createTime asc limit 1";
                List<Message> messages = queryMessagesBySql(tableName, sql, new String[]{earliestDate});
                message = messages.isEmpty() ? new Message() : messages.get(0);
            } else {
                message = new Message();
            }

        } else {
            message = new Message();
        }
        return message;
    }

    /**
     * Builds two UNION queries over the existing tables of the subscriptions from the data source:
     * one collects messages with msgType 10001 or 10006, and the other counts unread messages of
     * other types sent by the subscription itself. The result first holds one unread-count bean
     * per subscription with such unread messages, then one bean per collected message, newest
     * first. No subscriptions or no tables give an empty list.
     */
    @Override
    public List<SubscribeMessageBean> getSubscribeMessageList() {
        List<Subscription> subscriptions = mSubscriDataSource.getSecSubscriList();

        List<SubscribeMessageBean> subscribeMessageBeans = new ArrayList<>();
        Map<String, Subscription> subscriptionMap = new HashMap<>();
        StringBuilder stringBuilder = new StringBuilder();
        StringBuilder stringBuilder2 = new StringBuilder();
        if (subscriptions != null && !subscriptions.isEmpty()) {
            int size = subscriptions.size();
            for (int i = 0; i < size; i++) {
                Subscription subscription = subscriptions.get(i);
                String subsId = subscription.getSubsId();
                String tableName = MESSAGE_TAG + subsId;
                if (isTableExist(tableName)) {
                    // Each part is prefixed with UNION, and the leading one is cut off after the
                    // loop.
                    stringBuilder.append(" UNION ");
                    stringBuilder.append("select " + MESSAGE_COLUMNS + " from " + quoteIdentifier(tableName) + " where msgType = 10001 or msgType = 10006");
                    stringBuilder2.append(" UNION ");
                    // The subscription id is embedded as an escaped literal, because these queries
                    // run without an argument array.
                    stringBuilder2.append("select count(*) num , sessionId from " + quoteIdentifier(tableName) + " where sender = " + DatabaseUtils.sqlEscapeString(subsId)
                            + " and readStatus = 0 and msgType != 10001 and msgType != 10006");
                    // Keyed by subscription id so result rows can be matched back through their
                    // sessionId column.
                    subscriptionMap.put(subsId, subscription);
                }
            }
        }
        String sqlString = stringBuilder.toString();
        String sqlString2 = stringBuilder2.toString();
        // The two builders are filled together, so an empty one means no subscription table
        // existed and no query runs.
        if (TextUtils.isEmpty(sqlString) || TextUtils.isEmpty(sqlString2)) {
            return subscribeMessageBeans;
        }
        // drop the leading " UNION "
        sqlString2 = sqlString2.substring(7);
        XLog.d(TAG, "====sqlString2=" + sqlString2);

        // Cuts the leading UNION in the same way, and the ORDER BY applies to the whole union.
        sqlString = sqlString.substring(7) + " order by createTime DESC";
        XLog.d(TAG, "====sql2=" + sqlString);


        Cursor cursor2 = null;
        Cursor cursor = null;
        try {
            cursor2 = getConnection().rawQuery(sqlString2, null);
            int index2 = cursor2.getColumnIndexOrThrow("sessionId");
            while (cursor2.moveToNext()) {
                // Column 0 is num. A table with no matching rows still yields one row, with count
                // 0 and a NULL sessionId, so the map lookup misses and no bean is added for it.
                int count = cursor2.getInt(0);
                String sessionId = cursor2.getString(index2);
                Subscription subscription = subscriptionMap.get(sessionId);
                if (subscription != null) {
                    SubscribeMessageBean subscribeMessageBean = new SubscribeMessageBean();
                    subscribeMessageBean.setSubscription(subscription);
                    subscribeMessageBean.setUnreadCount(count);
                    subscribeMessageBeans.add(subscribeMessageBean);
                }
            }

            // getMessage can read these rows by name because MESSAGE_COLUMNS lists every column it
            // asks for.
            cursor = getConnection().rawQuery(sqlString, null);
            while (cursor.moveToNext()) {
                Message message = getMessage(cursor);
                Subscription subscription = subscriptionMap.get(message.getSessionId());
                if (subscription != null) {
                    SubscribeMessageBean subscribeMessageBean = new SubscribeMessageBean();
                    subscribeMessageBean.setMessage(message);
                    subscribeMessageBean.setSubscription(subscription);
                    subscribeMessageBeans.add(subscribeMessageBean);
                }
            }

        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (cursor2 != null) {
                cursor2.close();
            }
        }
        return subscribeMessageBeans;
    }

    /**
     * Builds a Message from the cursor's current row, resolving every column by name with
     * getColumnIndexOrThrow, so a result lacking any column throws IllegalArgumentException before
     * anything is read. Column order in the result does not matter, and the caller positions and
     * closes the cursor.
     */
    private Message getMessage(Cursor cursor) {
        int idIndex = cursor.getColumnIndexOrThrow("id");
        int messageIdIndex = cursor.getColumnIndexOrThrow("messageId");
        int uniqueIDIndex = cursor.getColumnIndexOrThrow("uniqueID");
        int blockID = cursor.getColumnIndexOrThrow("blockID");
        int msgTypeIndex = cursor.getColumnIndexOrThrow("msgType");
        int weightIndex = cursor.getColumnIndexOrThrow("weight");
        int cidIndex = cursor.getColumnIndexOrThrow("cid");
        int senderIndex = cursor.getColumnIndexOrThrow("sender");
        int readStatusIndex = cursor.getColumnIndexOrThrow("readStatus");
        int bodyIndex = cursor.getColumnIndexOrThrow("body");
        int translateIndex = cursor.getColumnIndexOrThrow("translate");
        int voiceRecognitionIndex = cursor.getColumnIndexOrThrow("voiceRecognition");
        int boxTypeIndex = cursor.getColumnIndexOrThrow("boxType");
        int stateIndex = cursor.getColumnIndexOrThrow("state");
        int createTimeIndex = cursor.getColumnIndexOrThrow("createTime");
        int receiveTimeTimeIndex = cursor.getColumnIndexOrThrow("receiveTime");
        int customerDataIndex = cursor.getColumnIndexOrThrow("customerData");
        int urlIndex = cursor.getColumnIndexOrThrow("url");
        int localPathIndex = cursor.getColumnIndexOrThrow("localPath");
        int durationIndex = cursor.getColumnIndexOrThrow("duration");
        int versionIndex = cursor.getColumnIndexOrThrow("version");
        int readCountIndex = cursor.getColumnIndexOrThrow("readCount");
        int bigImgPathIndex = cursor.getColumnIndexOrThrow("bigImgPath");
        int thumbImgPathIndex = cursor.getColumnIndexOrThrow("thumbImgPath");
        int sessionIdIndex = cursor.getColumnIndexOrThrow("sessionId");
        int showNoticeIndex = cursor.getColumnIndexOrThrow("showNotice");
        int smallImgPathIndex = cursor.getColumnIndexOrThrow("hdImagePath");
        int originIndex = cursor.getColumnIndexOrThrow("originFileLength");

        Message message = new Message();
        message.setId(cursor.getLong(idIndex));
        message.setMessageId(cursor.getString(messageIdIndex));
        message.setUniqueID(cursor.getString(uniqueIDIndex));
        message.setWeight(cursor.getInt(weightIndex));
        message.setBlockID(cursor.getString(blockID));
        message.setMsgType(cursor.getInt(msgTypeIndex));
        message.setCid(cursor.getLong(cidIndex));
        message.setSender(cursor.getString(senderIndex));
        message.setReadStatus(cursor.getInt(readStatusIndex));
        message.setBody(cursor.getString(bodyIndex));
        message.setTranslate(cursor.getString(translateIndex));
        message.setVoiceRecognition(cursor.getString(voiceRecognitionIndex));
        message.setBoxType(cursor.getInt(boxTypeIndex));
        message.setState(cursor.getInt(stateIndex));
        message.setCreateTime(cursor.getLong(createTimeIndex));
        message.setReceiveTime(cursor.getLong(receiveTimeTimeIndex));
        message.setCustomerData(cursor.getString(customerDataIndex));
        message.setUrl(cursor.getString(urlIndex));
        message.setLocalPath(cursor.getString(localPathIndex));
        message.setDuration(cursor.getInt(durationIndex));
        message.setVersion(cursor.getInt(versionIndex));
        message.setReadCount(cursor.getInt(readCountIndex));
        message.setBigImgPath(cursor.getString(bigImgPathIndex));
        message.setHdImagePath(cursor.getString(smallImgPathIndex));
        message.setOriginFileLength(cursor.getLong(originIndex));
        message.setThumbImgPath(cursor.getString(thumbImgPathIndex));
        message.setSessionId(cursor.getString(sessionIdIndex));
        message.setShowNotice(cursor.getInt(showNoticeIndex));
        return message;
    }

    /**
     * Per-table callback that operateAllMessageTables invokes with each prefixed table name;
     * onUpgrade passes lambdas that run ALTER TABLE on it.
     */
    @FunctionalInterface
    interface TableAction {
        void accept(String tableName);
    }
}
