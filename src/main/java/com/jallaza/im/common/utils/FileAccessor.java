/*
 * Builds and manages the app's folder layout on external storage. The path constants are fixed
 * once, when the class is first loaded, from the storage root, and initFileAccess creates the chat
 * media folders under them. The getters for the voice, avatar, file, image and video folders
 * recheck that storage is mounted and recreate their folder on demand. When either step fails they
 * show a toast and return null. The remaining helpers build image paths from the first four
 * characters of a file name, and save bitmaps, rename, copy and delete files, closing streams
 * through closeQuietly.
 */
package com.jallaza.im.common.utils;

import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;

import com.briroza.platform.common.application.BaseApplication;
import com.briroza.platform.framework.utils.ToastUtils;
import com.briroza.platform.framework.utils.XLog;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * All members are static. The path constants are computed in declaration order during class
 * initialization, so they reflect the mount state at that moment and are not rebuilt if storage is
 * mounted later.
 */
public class FileAccessor {

    public static final String TAG = FileAccessor.class.getName();
    
    /**SDcard根路径*/
    private static final String EXTERNAL_STOREPATH= getExternalStorePath();
    
    /**相机的输出路径*/
    public static final String CAMERA_PATH = EXTERNAL_STOREPATH + "/DCIM/geely_oa";
    
    /**应用目录*/
    public static final  String APPS_ROOT_DIR = getExternalStorePath()+"/geely/oa";
    
    /**应用存放聊天记录的目录*/
    public static final String EXPORT_DIR = APPS_ROOT_DIR + "/im";
    /**应用存放拍照类的聊天记录的目录*/
    public static final String TACK_PIC_PATH = APPS_ROOT_DIR +"/im/.tempchat";
    /**聊天记录中语音文件的导出路径*/
    public static final String IMESSAGE_VOICE = APPS_ROOT_DIR + "/im/voice";
    /**聊天记录中图片文件的导出路径*/
    public static final String IMESSAGE_IMAGE = APPS_ROOT_DIR + "/im/image";
    /**聊天记录中视频文件的导出路径*/
    public static final String IMESSAGE_VIDEO = APPS_ROOT_DIR + "/im/video";
    /**聊天记录中头像文件的导出路径*/
    public static final String IMESSAGE_AVATAR = APPS_ROOT_DIR + "/im/avatar";
    /**聊天记录中文件文件的导出路径*/
    public static final String IMESSAGE_FILE = APPS_ROOT_DIR + "/im/file";
    /**聊天记录中图文文件的导出路径*/
    public static final String IMESSAGE_RICH_TEXT = APPS_ROOT_DIR + "/im/richtext";
    /**应用配置文件*/
    public static final String LOCAL_PATH = APPS_ROOT_DIR + "/config.txt";
    
    /**应用初始化创建相应的文件目录*/
    public static void initFileAccess(){
        // mkdirs also creates any missing parent folders. Results are ignored; the getters below
        // retry with mkdirs.
        File appRootDir = new File(APPS_ROOT_DIR);
        if(!appRootDir.exists()){
            appRootDir.mkdirs();
        }
        File voice = new File(IMESSAGE_VOICE);
        if(!voice.exists()){
            voice.mkdirs();
        }
        File temp = new File(IMESSAGE_IMAGE);
        if(!temp.exists()){
            temp.mkdirs();
        }
        File file = new File(IMESSAGE_FILE);
        if(!file.exists()){
            file.mkdirs();
        }
        File avatar = new File(IMESSAGE_AVATAR);
        if(!avatar.exists()){
            avatar.mkdirs();
        }
        // The video folder is not created here; getVideoPathName creates it on first request.
        File richText = new File(IMESSAGE_RICH_TEXT);
        if(!richText.exists()){
            richText.mkdirs();
        }
    }
    
    

    /**
     * A null result means storage is unmounted or the folder could not be made, and the user has
     * already been shown a toast. Callers only need to check for null.
     */
    public static File getVoicePathName(){
        if(!isExistExternalStore()){
            ToastUtils.showToast(BaseApplication.getInstance().getApplicationContext(), "储存卡已拔出，语音功能将暂时不可用");
            return null;
        }
        File file = new File(IMESSAGE_VOICE);
        // Because of short-circuiting, mkdirs runs only when the folder is absent. An existing
        // folder is returned without further disk work.
        if(!file.exists() && !file.mkdirs()){
            ToastUtils.showToast(BaseApplication.getInstance().getApplicationContext(), "访问磁盘失败，语音功能将暂时不可用");
            return null;
        }
        return file;
    }
    
    /**
     * Same steps as getVoicePathName for the avatar folder, with the generic toast text; the next
     * three getters follow the same pattern.
     */
    public static File getAvatarPathName(){
        if(!isExistExternalStore()){
            ToastUtils.showToast(BaseApplication.getInstance().getApplicationContext(), "储存卡已拔出，功能将暂时不可用");
            return null;
        }
        File file = new File(IMESSAGE_AVATAR);
        if(!file.exists() && !file.mkdirs()){
            ToastUtils.showToast(BaseApplication.getInstance().getApplicationContext(), "访问磁盘失败，功能将暂时不可用");
            return null;
        }
        return file;
    }
    
    public static File getFilePathName(){
        if(!isExistExternalStore()){
            ToastUtils.showToast(BaseApplication.getInstance().getApplicationContext(), "储存卡已拔出，功能将暂时不可用");
            return null;
        }
        File file = new File(IMESSAGE_FILE);
        if(!file.exists() && !file.mkdirs()){
            ToastUtils.showToast(BaseApplication.getInstance().getApplicationContext(), "访问磁盘失败，功能将暂时不可用");
            return null;
        }
        return file;
    }
    
    public static File getImagePathName(){
        if(!isExistExternalStore()){
            ToastUtils.showToast(BaseApplication.getInstance().getApplicationContext(), "储存卡已拔出，功能将暂时不可用");
            return null;
        }
        File file = new File(IMESSAGE_IMAGE);
        if(!file.exists() && !file.mkdirs()){
            ToastUtils.showToast(BaseApplication.getInstance().getApplicationContext(), "访问磁盘失败，功能将暂时不可用");
            return null;
        }
        return file;
    }
    
    public static File getVideoPathName(){
        if(!isExistExternalStore()){
            ToastUtils.showToast(BaseApplication.getInstance().getApplicationContext(), "储存卡已拔出，功能将暂时不可用");
            return null;
        }
        File file = new File(IMESSAGE_VIDEO);
        if(!file.exists() && !file.mkdirs()){
            ToastUtils.showToast(BaseApplication.getInstance().getApplicationContext(), "访问磁盘失败，功能将暂时不可用");
            return null;
        }
        return file;
    }
    
    /**
     * 截取文件名称
     * @param fullPath
     * @return
     */
    public static String getFileName(String fullPath){
        // Example: "/a/b/c.jpg" gives index 4 and returns "c.jpg". A trailing slash gives an empty
        // string, and text with no "/" is returned unchanged. Only "/" counts as a separator.
        int index = fullPath.lastIndexOf("/");
        if(index!=-1){
            return fullPath.substring(index+1, fullPath.length());
        }
        return fullPath;
    }
    
    /**
     * 获取外部存储器SDcard根路径，不可用时返回null
     */
    public static String getExternalStorePath(){
        if(isExistExternalStore()){
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        return null;
    }
    
    public static boolean isExistExternalStore(){
        // Only the MEDIA_MOUNTED state counts, so a read-only mount is treated as absent.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }
    
    /**
     * 获取应用工程目录
     */
    public static String getAppContextPath(){
        // Uses the app's internal files directory, which does not depend on the external mount
        // state checked elsewhere.
        return BaseApplication.getInstance().getFilesDir().getAbsolutePath();
    }
    
    /**
     * 获取图片文件路径：图片目录+二级目录+文件名
     */
    public static String getFileUrlByFileName(String fileName){
        // Example: "abcdef.jpg" maps to IMESSAGE_IMAGE/ab/cd/abcdef.jpg, so images are spread
        // across subfolders keyed by the name's first four characters.
        return IMESSAGE_IMAGE + File.separator + getSecondLevelDirectory(fileName) + File.separator + fileName;
    }
    
    /**
     * Empty or null entries are skipped and each delFile result is ignored, so one failed delete
     * does not stop the rest.
     */
    public static void delFiles(ArrayList<String> files) {
        for (String file : files) {
            if (!TextUtils.isEmpty(file)) {
                delFile(file);
            }
        }
    }

    /**
     * 根据路径删除指定的目录或文件，无论存在与否
     * 
     * @param filePath
     */
    public static boolean delFile(String filePath) {
        File fileDelete = new File(filePath);
        // A missing path counts as success, so deleting twice returns true both times. File.delete
        // removes a directory only when it is empty and returns false otherwise.
        if (!fileDelete.exists()) {
            return true;
        }
        return fileDelete.delete();

    }

    /**返回图片hash名称的第二级文件目录*/
    public static String getSecondLevelDirectory(String fileName){
        // Example: "abcdef" gives "ab", a separator, then "cd". Names shorter than four characters
        // give null.
        if(!TextUtils.isEmpty(fileName) && fileName.length()>=4){
            String firstChild = fileName.substring(0, 2);
            String secondChild = fileName.substring(2, 4);
            return firstChild + File.separator + secondChild;
        }else{
            return null;
        }
    }
    
    /**
     * 图片文件重命名
     * @param fileDir
     * @param fileSrcName
     * @param fileTargetName
     */
    public static void renameTo(String fileDir, String fileSrcName ,String fileTargetName){
        // Does nothing if any argument is empty or the source is absent. The result of renameTo is
        // discarded, so a failed rename is silent.
        if(TextUtils.isEmpty(fileDir)
                ||TextUtils.isEmpty(fileSrcName)
                ||TextUtils.isEmpty(fileTargetName)){
            return;
        }
        if(!fileDir.endsWith(File.separator)){
            fileDir += File.separator;
        }
        File fileSrc = new File(fileDir + fileSrcName);
        File fileTarget = new File(fileDir + fileTargetName);
        if(fileSrc.exists()){
            fileSrc.renameTo(fileTarget);
        }
    }


    /**
     *@return file used for camera to take a picture
     */
    public static File getTackPicFilePath(){
        // Each call returns the same temp.jpg path in a photos folder under the storage root.
        File file = new File(FileAccessor.getExternalStorePath()+"/geely_camera_photos", "temp.jpg");
        //判断文件所在的目录是否存在
        if (!file.getParentFile().exists()) {
            //如果目录不存在，则创建一个目录
            boolean isSuccess = file.getParentFile().mkdirs();
            // Null is returned only when the folder was missing and mkdirs failed.
            if(!isSuccess){
                XLog.e(TAG, "SD卡不存在");
                file = null;
            }
        }
        return file;
    }

    /**
     * Writes to a new picture_<millis>.jpg next to the camera temp file, not to temp.jpg itself.
     * Returns that path, or "" when no folder is available or writing fails.
     */
    public static String saveBitmap(Bitmap bit) {
        long time = System.currentTimeMillis();
        File picFile = getTackPicFilePath();
        if (picFile == null) {
            return "";
        }
        String filePath =picFile.getParent()+File.separator+"picture_" + time + ".jpg";
        FileOutputStream fileOut = null;
        try {
            fileOut = new FileOutputStream(filePath);
            BufferedOutputStream bos = new BufferedOutputStream(fileOut);
            bit.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
            return filePath;
        } catch (IOException e) {
            
         XLog.e("msg:" + e.getMessage());
        } finally {
            // Runs on every path, so the file stream is closed even when compress or flush throws.
            closeQuietly(fileOut);
        }
        return "";
    }

    /**
     * Accepts null and swallows IOException, so cleanup in finally blocks cannot replace the
     * outcome already reached.
     */
    private static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException ignored) {
        }
    }
    
    /**
     * Copies one readable regular file. Returns silently when the source is missing, not a file or
     * unreadable, or when the target exists and coverred is false. With coverred true, the old
     * target is deleted first.
     */
    public static void copyFile(String scrPath ,String dstPath,Boolean coverred){
        File file = new File(scrPath);
        File desFile = new File(dstPath);

        if(!file.exists())
            return;
        if(!file.isFile())
            return;
        if(!file.canRead())
            return;

        if(!desFile.getParentFile().exists())
        {
            desFile.getParentFile().mkdirs();
        }

        if(desFile.exists())
        {
            if(!coverred){
                return ;
            }
            else
                desFile.delete();
        }

        FileInputStream   input = null;
        FileOutputStream  output = null;
        try {
            input = new FileInputStream(file);
            output = new FileOutputStream(desFile);
            byte[] b = new byte[1024];
            int s = 0;

            // Copies in 1024-byte chunks; read returns -1 at end of file, which ends the loop.
            while ((s = input.read(b)) > 0) // 写入数据
                output.write(b, 0, s);

            input.close(); // 关闭输入流
            output.close(); // 关闭输出流
            return;
        } catch (FileNotFoundException e1) {
            XLog.e("msg:"+e1.getMessage());
        } catch (IOException e) {
            XLog.e("msg:"+e.getMessage());
            closeQuietly(output);
            desFile.delete();
        } finally {
            closeQuietly(input);
            closeQuietly(output);
        }
    }
}
