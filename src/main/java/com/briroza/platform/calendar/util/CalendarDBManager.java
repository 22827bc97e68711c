/*
 * Caches one raw JSON response per user and month in the SQLite table meetings. Each instance is
 * bound to one displayName. add inserts a row or updates the existing one inside a transaction,
 * and getResponse returns the cached text or null.
 */
package com.briroza.platform.calendar.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class CalendarDBManager {
    private CalendarDBHelper helper;
    private SQLiteDatabase db;
    private String displayName;

    public CalendarDBManager(Context context,String displayName){
        helper = new CalendarDBHelper(context);
        // 因为getWritableDatabase内部调用了mContext.openOrCreateDatabase(mName, 0, mFactory);
        // 所以要确保context已初始化,我们可以把实例化DBManager的步骤放在Activity的onCreate里
        db = helper.getWritableDatabase();
        this.displayName = displayName;
    }

    /**
     * 保存或更新指定月份的日程响应
     * @param time
     * @param response
     */
    public void add(String time, String response) {
        db.beginTransaction();  //开始事务
        try {
            // Looks up an existing row for this user and month, so that a second save updates that
            // row instead of adding a duplicate.
            Cursor cursor = db.query("meetings", new String[]{ "rowid" },
                    "name=? and time=?", new String[]{displayName,time}, null, null, null );
            if (cursor.moveToNext()) {
                String rowid = cursor.getString(0);
                cursor.close();
                ContentValues contentValues = new ContentValues();
                contentValues.put("time",time);
                contentValues.put("response",response);
                db.update("meetings", contentValues, "rowid=?", new String[]{rowid} );
            } else {
                cursor.close();
                Object[] args = {displayName, time, response};
                // The positional insert relies on the table's column order being name, time,
                // response.
                db.execSQL("INSERT INTO meetings VALUES(?, ?, ?)", args);
            }

            // Without this mark, endTransaction rolls the changes back.
            db.setTransactionSuccessful();  //设置事务标志为成功，当结束事务时就会提交事务
        } finally {
            db.endTransaction(); //结束事务
        }
    }

    public String getResponse(String time) {
        String response = null;
        Cursor c = db.rawQuery("SELECT * FROM meetings where name==? and time==?",new String[]{displayName,time});
        // Only the first matching row is read; when there is no match the method returns null.
        if (c.moveToNext()) {
            response = c.getString(c.getColumnIndex("response"));
        }
        c.close();
        return response;
    }
}
