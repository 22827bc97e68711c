/*
 * Opens a per-user SQLite message database through a lazily created singleton and hands out one
 * shared writable connection. The file name comes from values in MFSPHelper, so the singleton has
 * to be created after those are saved, and release must be called before a different user's file
 * can be opened. Schema changes happen only through registered version-change actions: onCreate
 * does nothing, and onUpgrade or onDowngrade run the registered up or down actions.
 */
package com.jallaza.im.data.persistence;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.briroza.platform.common.application.BaseApplication;
import com.briroza.platform.framework.helper.MFSPHelper;
import com.briroza.platform.framework.utils.XLog;

import java.util.HashSet;
import java.util.Set;

public class MessageSqliteManager extends SQLiteOpenHelper {
    private static final String TAG = "MessageSqliteManager";
    /**
     * When the file's stored version is lower than this, SQLiteOpenHelper calls onUpgrade on open;
     * when it is higher, onDowngrade. Both hooks only run registered actions.
     */
    private static final int DB_VERSION = 5;
    private static volatile MessageSqliteManager mInstance;
    private SQLiteDatabase mSqliteDatabase;

    private MessageSqliteManager() {
        super(BaseApplication.getInstance(), MessageSqliteManager.getDBName(), null, DB_VERSION);
    }

    /**
     * Left empty, so a new file gets no tables from this helper.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVerstion, int newVersion) {
        XLog.d(TAG,"[onUpgrade] oldVerstion=" + oldVerstion + "/newVersion=" + newVersion);
        // A HashSet gives no iteration order, so no action may depend on another running first.
        // Each action receives the raw version pair and must decide for itself which steps apply,
        // for example old 3 and new 5.
        if (mUpActions.size() > 0){
            for (VersionChangeAction action: mUpActions){
                action.accept(db,oldVerstion,newVersion);
            }
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVerstion, int newVersion) {
        XLog.d(TAG,"[onDowngrade] oldVerstion=" + oldVerstion + "/newVersion=" + newVersion);
        if (mDownActions.size() > 0){
            for (VersionChangeAction action: mDownActions){
                action.accept(db,oldVerstion,newVersion);
            }
        }
    }

    /**
     * Both sets belong to the current instance, so after release clears the singleton, actions
     * must be registered again on the new one. They must also be registered before the first
     * getConnection, because the open performed there triggers the upgrade or downgrade.
     */
    private Set<VersionChangeAction> mUpActions = new HashSet<>();
    private Set<VersionChangeAction> mDownActions = new HashSet<>();

    @FunctionalInterface
    interface VersionChangeAction{
        void accept(SQLiteDatabase db, int oldVerstion, int newVersion);
    }


    /**
     * The volatile field combined with the second null check inside the lock means concurrent
     * first calls create only one helper.
     */
    public static MessageSqliteManager getInstance() {
        //双重锁
        if (mInstance == null) {
            synchronized (MessageSqliteManager.class) {
                if (mInstance == null) {
                    mInstance = new MessageSqliteManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * 支持注册升级以及降级的处理动作
     */
    public void registerVersionChangerAction(VersionChangeAction upAction,VersionChangeAction downAction){
        if (upAction != null){
            mUpActions.add(upAction);
        }
        if (downAction != null){
            mDownActions.add(downAction);
        }
    }

    /**
     * Closes an open connection, sets the field to null even when closing throws, then drops the
     * singleton so the next getInstance builds a new helper and recomputes the file name. If no
     * connection was ever opened, the isOpen call fails inside the try and is logged, and the
     * reset still happens.
     */
    public void release() {
        try {
            if (mSqliteDatabase.isOpen()) {
                mSqliteDatabase.close();
            }
        } catch (Exception e) {
            XLog.e(TAG, "[release]");
        }
        finally {
            mSqliteDatabase = null;
        }
        MessageSqliteManager.mInstance = null;
    }

    /**
     * The open runs under the class lock, but the null test sits outside it. A failed open is
     * logged, and null is returned, so callers must handle a null connection.
     */
    public SQLiteDatabase getConnection() {
        if (mSqliteDatabase == null) {
            synchronized (MessageSqliteManager.class) {
                try {
                    mSqliteDatabase = getWritableDatabase();
                } catch (Exception e) {
                    XLog.e(TAG, "[getConnection]");
                }
            }
        }
        return mSqliteDatabase;
    }

    /**
     * empAdname takes precedence and empId is the fallback when empAdname is empty. For example,
     * an empAdname of "u42" gives im_msg_u42.db, whatever empId holds.
     */
    private static String getDBName() {
        String empAdname = MFSPHelper.getString("empAdname");
        String empId = MFSPHelper.getString("empId");
        if (TextUtils.isEmpty(empAdname)) {
            empAdname = !TextUtils.isEmpty(empId) ? empId : "";
        }
        return "im_msg_".concat(empAdname).concat(".db");
    }
}
