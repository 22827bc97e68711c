/*
 * Wraps the xlog native logger so the app can log through static methods with a default tag, and
 * collects log files for upload. initialize must run first. It records whether xlog is on, loads
 * the native libraries, and opens the file appender with PUB_KEY, a cache directory in app storage
 * and a log directory on external storage. It then writes an app and system info line. The level
 * methods forward to Log and use the default TAG when a tag is empty. appenderClose and
 * appenderFlush do nothing when xlog is off. uploadFile sends files from one of the two
 * directories through FileNetUtil and reports the result as a string resource id.
 */
package com.briroza.platform.framework.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import com.briroza.platform.common.R;
import com.briroza.platform.framework.core.file.FileNetUtil;
import com.tencent.mars.xlog.Log;
import com.tencent.mars.xlog.Xlog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *     desc  : XLog简单封装用于替换Log调用
 * </pre>
 */
public class XLog {
    /**
     * Separates the app info from the system info in the first log line.
     */
    private static final String LINE_SEP  = System.getProperty("line.separator");
    /**
     * Passed to appenderOpen as the public key for the log files.
     */
    private static final String PUB_KEY   = "e688faee891cce200f18be57b515a1f2d4cf0ba1311377d09ec6665da8b726f6b37a411e5207ce5527c07e85d83dfccec75d51bd7b542cf10e507f05cb9bc25b";
    /**
     * Default tag. initTAG replaces it, and every level method uses it when its tag argument is
     * empty.
     */
    private static       String TAG       = "TAG";
    /**
     * cachePath and logPath stay null until initialize runs with xlog enabled, and uploadFile
     * reads both.
     */
    private static       String cachePath;
    private static       String logPath;
    private static boolean ISXLOG  = true;

    private XLog(){
        throw new UnsupportedOperationException("XLog can't be instantiated ...");
    }

    public static void initialize(Context context, boolean IS_XLOG){
        // Xlog初始化
        ISXLOG  = IS_XLOG;
        // When xlog is off, initialize returns before any native code loads or any appender opens.
        // That is why appenderClose and appenderFlush check ISXLOG.
        if (!IS_XLOG){
            return;
        }
        System.loadLibrary("stlport_shared");
        System.loadLibrary("marsxlog");
        // Example: package com.example.app gives <external storage>/com.example.app/xlog.
        logPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + context.getPackageName() + "/xlog";
        cachePath = context.getFilesDir() + "/xlog";
        // 日志级别 2，异步写入
        Xlog.appenderOpen(2, 0, cachePath, logPath, "Geely_", PUB_KEY);
        Xlog.setConsoleLogOpen(false);
        // Installing Xlog as Log's implementation sends every level method here to the file
        // appender, and console output was turned off just before.
        Log.setLogImp(new Xlog());
        i(getAppInfo(context) + LINE_SEP + Log.getSysInfo());
        // A synchronous flush, so the startup info line is written to the file right away.
        Log.appenderFlush(true);
    }

    /**
     * 上传日志到云端
     */
    public static void uploadFile(OnUpLoadEventListener listener){

        // The external log directory is preferred. The cache directory is read only when the
        // external one does not exist, even if the external one is empty.
        File targetFile = new File(logPath);
        List<File> files = new ArrayList<>();
        if (targetFile.exists()){
            File[] files1 = targetFile.listFiles();
            // listFiles returns null on an I/O error or for a non-directory, so null becomes an
            // empty array. Subdirectories are skipped.
            for (File file: files1 != null ? files1 : new File[0]){
                if (file.isFile()){
                    files.add(file);
                }
            }
        } else {
            File targetFile1 = new File(cachePath);
            if (targetFile1.exists()){
                File[] files1 = targetFile1.listFiles();
                for (File file: files1 != null ? files1 : new File[0]){
                    if (file.isFile()){
                        files.add(file);
                    }
                }
            }
        }

        if (files.size() > 0) {
            FileNetUtil.getInstance().uploadFile(files)
                    .subscribe(strings -> {
                        // A non-empty result list means success. A null or empty result reports
                        // upgrade_uploading_no, and an upload error reports
                        // upgrade_uploading_fail.
                        if (strings != null && strings.size() > 0){
                            listener.onUpLoadEvent(true, R.string.upgrade_uploading_success);
                        } else {
                            listener.onUpLoadEvent(false, R.string.upgrade_uploading_no);
                        }
                    }, throwable -> listener.onUpLoadEvent(false, R.string.upgrade_uploading_fail));
        } else {
            // Finding no files gives the same fail message as an upload error.
            listener.onUpLoadEvent(false, R.string.upgrade_uploading_fail);
        }
    }

    public interface OnUpLoadEventListener{
        void onUpLoadEvent(boolean isSuccess, int msg);
    }

    public static void initTAG(String tag){
        TAG = tag;
    }

    public static void appenderClose(){
        if (ISXLOG){
            Log.appenderClose();
        }
    }

    public static void appenderFlush(){
        if (ISXLOG){
            Log.appenderFlush(true);
        }
    }

    public static void v(String msg){
        Log.v(TAG, msg);
    }

    public static void v(String tag, String msg){
        Log.v(TextUtils.isEmpty(tag) ? TAG : tag, msg);
    }

    public static void d(String msg){
        Log.d(TAG, msg);
    }

    public static void d(String tag, String msg){
        Log.d(TextUtils.isEmpty(tag) ? TAG : tag, msg);
    }

    public static void i(String msg){
        Log.i(TAG, msg);
    }

    public static void i(String tag, String msg){
        Log.i(TextUtils.isEmpty(tag) ? TAG : tag, msg);
    }

    public static void w(String msg){
        Log.w(TAG, msg);
    }

    public static void w(String tag, String msg){
        Log.w(TextUtils.isEmpty(tag) ? TAG : tag, msg);
    }

    public static void e(String msg){
        Log.e(TAG, msg);
    }

    public static void e(String tag, String msg){
        Log.e(TextUtils.isEmpty(tag) ? TAG : tag, msg);
    }

    //不要直接使用
    public static void e(Throwable throwable){
        if (throwable != null){
            Log.printErrStackTrace(TAG, throwable, "", "");
        }
    }
    //不要直接使用
    public static void e(String tag, Throwable throwable){
        tag = TextUtils.isEmpty(tag) ? TAG : tag;
        if (throwable != null){
            Log.printErrStackTrace(tag, throwable, "", "");
        }
    }

    /**
     * 获取app信息
     * @return
     */
    private static String getAppInfo(Context context){
        // Returns "versionName--->>versionCode", for example "1.2.0--->>12", or the text "null"
        // when the package info is unavailable.
        PackageManager pm = context.getPackageManager();
        String str = "null";
        try {
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            if(pi == null) {
                return str;
            } else {
                return pi.versionName + "--->>" + pi.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Logs through XLog itself, and by this point in initialize the xlog implementation is
            // already installed.
            XLog.e(e);
            return str;
        }
    }



}
