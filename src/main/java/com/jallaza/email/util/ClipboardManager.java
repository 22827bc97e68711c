/*
 * Singleton that copies plain text to the system clipboard, using the legacy
 * android.text.ClipboardManager below API level 11 and ClipData from 11 on.
 */
package com.jallaza.email.util;

import android.content.ClipData;
import android.content.Context;
import android.os.Build;

/**
 * 剪切板Manager
 */

public class ClipboardManager {

    /** 剪切板管理工具类  */
    private static ClipboardManager sInstance;
    /** 上下文对象引用  */
    protected Context mContext;

    /**
     * 获取剪切板管理工具类实例
     *
     * @param context 上下文
     * @return 剪切板工具类实例
     */
    public static ClipboardManager getInstance(Context context) {
        // Only the application context is stored, so the singleton does not hold an Activity; the
        // context passed on the first call is the one kept.
        Context applicationContext = context.getApplicationContext();
        if (sInstance == null) {
            sInstance = new ClipboardManager(applicationContext);
        }
        return sInstance;
    }

    /**
     * 构造方法
     *
     * @param context 上下文
     */
    protected ClipboardManager(Context context) {
        mContext = context;
    }


    /**
     * 将文本信息复制到剪切板
     *
     * @param label 剪切数据的标签
     * @param text 要复制到剪切板中的文本字符串
     */
    public void setText(String label, String text) {
        // API level 11 以下
        if (getSDKVersionNumber() < 11) {
            android.text.ClipboardManager clipboard =
                    (android.text.ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(text);
        } else {
            // 得到剪贴板管理器
            android.content.ClipboardManager clipboard =
                    (android.content.ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            // The label is the clip's description stored alongside the text.
            ClipData clipData = ClipData.newPlainText(label, text);
            clipboard.setPrimaryClip(clipData);
        }
    }

    /**
     * 获取系统API Level
     *
     * @return 系统API Level
     */
    public static int getSDKVersionNumber() {

        int sdkVersion;
        try {
            // Build.VERSION.SDK is a string; if it cannot be parsed, the method returns 0, which
            // selects the legacy clipboard branch.
            sdkVersion = Integer.valueOf(Build.VERSION.SDK);
        } catch (NumberFormatException e) {
            sdkVersion = 0;
        }
        return sdkVersion;
    }
}
