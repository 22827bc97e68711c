/*
 * Copies a video into the app's video folder under a hashed name and saves a JPEG of one frame
 * beside it, returning both paths. Each name is an MD5 of the source path plus its modification
 * time, so re-saving an unchanged file targets the same names, while a modified file gets new
 * ones.
 */
package com.jallaza.im.common.utils;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.util.Pair;

import com.briroza.platform.common.utils.aes.MD5;
import com.briroza.platform.framework.utils.XLog;

import java.io.File;
import java.io.IOException;

import lombok.SneakyThrows;

public class VideoUtil {
    public static final String TAG = "VideoUtil";

    public static final String VIDEO_TYPE_MP4 = "mp4";
    public static final String DEFAULT_VIDEO_EXT = ".mp4";

    public static final int INDEX_VIDEO = 0;//原视频路径
    public static final int INDEX_FRAME = 1;//视频缩略图路径
    public static final int INDEX_THUMB = 2;

    /**
     * 将视频保存到sd卡，并获取视频的一帧图片。
     *
     * @param videoPath 原视频所在路径
     * @return 第1个元素是视频，第2个元素是视频帧图片；原视频不存在时返回 null
     */
    @SneakyThrows
    public static Pair<String, String> saveVideo2sd(String videoPath) {
        // Under @SneakyThrows, checked exceptions thrown below, such as from the copy, reach the
        // caller without a throws clause.
        File orgFile = new File(videoPath);
        if (!orgFile.exists()) {
            return null;
        }
        String folder = FileAccessor.getVideoPathName().getAbsolutePath();
        String fileName = MD5.md5(videoPath + orgFile.lastModified());
        String fullPath = folder + File.separator + fileName;
        FileAccessor.copyFile(videoPath, fullPath, false);

        //从第一帧开始获得图片
        String fileName2 = MD5.md5(videoPath + orgFile.lastModified() + "frame");
        String fullPath2 = folder + File.separator + fileName2;
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        Bitmap frameBitmap;
        try {
            // The frame is read from the copied file, so the copy must finish first. The finally
            // block releases the retriever even when reading fails.
            mmr.setDataSource(fullPath);
            frameBitmap = mmr.getFrameAtTime();
        } finally {
            mmr.release();
        }

        // A failed thumbnail save is only logged, so the returned frame path can name a file that
        // was never written.
        try {
            //自已保存缩略图
            BitmapUtil.saveImageFile(frameBitmap, 60, Bitmap.CompressFormat.JPEG, folder, fileName2);

        } catch (IOException e) {
            XLog.e(TAG, e);
        }

        return new Pair<String, String>(fullPath, fullPath2);
    }

}
