package com.jallaza.im.data.persistence;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;
import android.text.TextUtils;

import com.briroza.platform.framework.helper.MFSPHelper;

/**
 * The IM Room database (one file per logged-in user): conversations, groups, members, system
 * notices, subscriptions, stickers and favourites. Messages live in per-session tables of
 * MessageSqliteManager's database and are reached through messageDao().
 */
@Database(entities = {Conversation.class, Group.class, GroupMember.class, NoticeMessage.class,
        Subscription.class, Expression.class, CollectionMessage.class}, version = 9, exportSchema = false)
public abstract class IMDatabase extends RoomDatabase {

    private static volatile IMDatabase sInstance;

    private volatile MessageDao mMessageDao;

    public abstract ConversationDao conversationDao();

    public abstract GroupDao groupDao();

    public abstract GroupMemberDao groupMemberDao();

    public abstract NoticeMessageDao noticeMessageDao();

    public abstract SubscriptionDao subscriptionDao();

    public abstract ExpressionDao expressionDao();

    public abstract CollectionMessageDao collectionMessageDao();

    /**
     * The per-session message store; one per database instance.
     */
    public MessageDao messageDao() {
        if (mMessageDao == null) {
            synchronized (this) {
                if (mMessageDao == null) {
                    mMessageDao = new MessageDaoWithSession();
                }
            }
        }
        return mMessageDao;
    }

    /**
     * Empties every table in one transaction, then vacuums outside it.
     */
    @Override
    public void clearAllTables() {
        super.assertNotMainThread();
        SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            db.execSQL("DELETE FROM `im_thread`");
            db.execSQL("DELETE FROM `groups`");
            db.execSQL("DELETE FROM `group_members`");
            db.execSQL("DELETE FROM `system_notice`");
            db.execSQL("DELETE FROM `subscriptions`");
            db.execSQL("DELETE FROM `expression`");
            db.execSQL("DELETE FROM `collection_message`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    public static IMDatabase getInstance(Context context) {
        if (sInstance == null) {
            synchronized (IMDatabase.class) {
                if (sInstance == null) {
                    sInstance = Room.databaseBuilder(context.getApplicationContext(), IMDatabase.class, getDBName())
                            .allowMainThreadQueries()
                            .build();
                }
            }
        }
        return sInstance;
    }

    /**
     * Closes the database and its message store; the next getInstance opens the file of the user
     * logged in then.
     */
    public static void release() {
        synchronized (IMDatabase.class) {
            if (sInstance != null) {
                if (sInstance.mMessageDao != null) {
                    sInstance.mMessageDao.release();
                }
                sInstance.close();
                sInstance = null;
            }
        }
    }

    /**
     * Named like the message database: empAdname, else empId, e.g. "im_abc.db".
     */
    private static String getDBName() {
        String empAdname = MFSPHelper.getString("empAdname");
        if (TextUtils.isEmpty(empAdname)) {
            String empId = MFSPHelper.getString("empId");
            empAdname = !TextUtils.isEmpty(empId) ? empId : "";
        }
        return "im_".concat(empAdname).concat(".db");
    }
}
