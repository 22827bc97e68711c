package com.briroza.platform.common.picker.loader;

import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.briroza.platform.common.picker.model.PhotoInfo;
import com.briroza.platform.common.picker.model.VideoInfo;
import com.briroza.platform.framework.utils.XLog;

import io.reactivex.FlowableEmitter;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MediaLoader implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Loader id recorded by the last onCreateLoader call. onLoadFinished switches on this field
     * rather than on the loader passed to it, so an instance reused for two ids would read a
     * cursor with the last id's branch.
     */
    private int mId;

    private Context mContext;

    // 用于生产media数据
    private FlowableEmitter mEmitter;

    /**
     * The emitter may be null here; MediaLoaderUtil passes null and attaches the real one through
     * setmEmitter once its Flowable is subscribed.
     */
    public MediaLoader(Context context, FlowableEmitter emitter) {
        mContext = context;
        mEmitter = emitter;
    }

    public void setmEmitter(FlowableEmitter emitter) {
        mEmitter = emitter;
    }

    /**
     * Loader ids accepted by onCreateLoader and passed to LoaderManager.initLoader; any other id
     * yields a null loader.
     */
    public final static int ID_IMAGE_MEDIA = 0;
    public final static int ID_IMAGE_THUMBNAILS = 1;
    public final static int ID_VIDEO_MEDIA = 2;
    public final static int ID_VIDEO_THUMBNAILS = 3;
    public static final String TAG="MediaLoader";
    /**
     * Bundle key read only for ID_IMAGE_MEDIA; IMAGE_CHAT is the default when the key is absent,
     * and IMAGE_EXPRESSION relaxes the MIME filter.
     */
    public static final String EXTRA_IMAGE="image";
    public static final int IMAGE_CHAT = 0;
    public static final int IMAGE_EXPRESSION = 1;

    public static final String FILE_PREFIX = "file://";

    /**
     * One thread per instance, so the thumbnail tasks queued during one load run one after another
     * in cursor order.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    @Override
    public Loader onCreateLoader(int id, Bundle args) {

        // Stored for onLoadFinished, which receives only the cursor and must know which columns to
        // read and what to emit.
        mId = id;

        CursorLoader cursorLoader = null;

        switch (id) {

            case ID_IMAGE_MEDIA:
                // With IMAGE_EXPRESSION only WebP is excluded, so GIFs stay in; any other type
                // value, or no args at all, excludes both GIF and WebP. Every variant sorts
                // newest-modified first.
                if(args != null){
                    int intType = args.getInt(EXTRA_IMAGE, IMAGE_CHAT);
                    if(IMAGE_EXPRESSION == intType){
                        // A null projection returns every column, which onLoadFinished needs for
                        // size, bucket name, dimensions, MIME type and file name.
                        cursorLoader = new CursorLoader(mContext, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                null,
                                MediaStore.Images.Media.MIME_TYPE + " != ?",
                                new String[]{"image/webp"},
                                MediaStore.Images.Media.DATE_MODIFIED + " DESC");
                    }else{
                        cursorLoader = new CursorLoader(mContext, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                null,
                                MediaStore.Images.Media.MIME_TYPE + " != ? and " + MediaStore.Images.Media.MIME_TYPE + " != ?",
                                new String[]{"image/gif", "image/webp"},
                                MediaStore.Images.Media.DATE_MODIFIED + " DESC");
                    }

                }else{
                    // 过滤gif,与webp格式图片
                    cursorLoader = new CursorLoader(mContext, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            null,
                            MediaStore.Images.Media.MIME_TYPE + " != ? and " + MediaStore.Images.Media.MIME_TYPE + " != ?",
                            new String[]{"image/gif", "image/webp"},
                            MediaStore.Images.Media.DATE_MODIFIED + " DESC");
                }
                break;

            case ID_IMAGE_THUMBNAILS:
                // Only the three columns read in onLoadFinished are projected, and the highest
                // thumbnail row ids come first.
                String[] columns = new String[]{MediaStore.Images.Thumbnails._ID,
                        MediaStore.Images.Thumbnails.IMAGE_ID,
                        MediaStore.Images.Thumbnails.DATA};

                cursorLoader = new CursorLoader(
                        mContext, MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
                        columns,
                        null, null, MediaStore.Images.Thumbnails._ID + " DESC");

                break;

            case ID_VIDEO_MEDIA:
                // Only video/mp4 rows are loaded, newest-modified first, with every column
                // returned.
                cursorLoader = new CursorLoader(mContext, MediaStore.Video.Media.EXTERNAL_CONTENT_URI,

                        null,
                        MediaStore.Video.Media.MIME_TYPE + "=?",
                        new String[]{"video/mp4"},
                        MediaStore.Video.Media.DATE_MODIFIED + " DESC");
                break;

            case ID_VIDEO_THUMBNAILS:
                String[] video_columns = new String[]{MediaStore.Video.Thumbnails._ID,
                        MediaStore.Video.Thumbnails.VIDEO_ID,
                        MediaStore.Video.Thumbnails.DATA};

                cursorLoader = new CursorLoader(
                        mContext, MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
                        video_columns,
                        null, null, MediaStore.Video.Thumbnails._ID + " DESC");

                break;
        }

        // Null when the id matches none of the four cases.
        return cursorLoader;

    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {

        // Every branch guards with data != null && moveToFirst(), so a null or empty cursor emits
        // nothing but still reaches onComplete below.
        switch (mId) {

            case ID_IMAGE_MEDIA:
                // 每次处理一张数据，也可以将其放到List里。
                if(data != null && data.moveToFirst()) {
                    do {
                        // 得到媒体库中图片的每项信息，如id，所在手机里的路径，媒体名称等

                        // 图片的id
                        int id = data.getInt(data.getColumnIndex(MediaStore.Images.Media._ID));
                        // 图片在手机里的存储路径
                        String imagePath = data.getString(data.getColumnIndex(MediaStore.Images.Media.DATA));
                        // 图片的大小，long型  132492
                        long imageSize = data.getLong(data.getColumnIndex(MediaStore.Images.Media.SIZE));
                        // 图片所属专辑名：
                        String imageDisPlayName = data.getString(data.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                        long modifiedTime = data.getLong(data.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED));

                        long width = data.getLong(data.getColumnIndex(MediaStore.Images.Media.WIDTH));
                        long height = data.getLong(data.getColumnIndex(MediaStore.Images.Media.HEIGHT));
                        String mimeType = data.getString(data.getColumnIndex(MediaStore.Images.Media.MIME_TYPE));


                        String fileName = data.getString((data.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME)));

                        // A continue inside do-while jumps to the moveToNext() condition, so a row
                        // with an empty path or a missing file is skipped without ending the loop.
                        if(!isValidMediaFile(imagePath)){
                            Log.d(TAG,"it is not a vaild path:"+imagePath);
                            continue;
                        }

                        PhotoInfo photoInfo = new PhotoInfo();

                        photoInfo.setId(id);
                        photoInfo.setFilePath(FILE_PREFIX + imagePath);
                        photoInfo.setAbsolutePath(imagePath);
                        photoInfo.setSize(imageSize);
                        photoInfo.setDisplayName(imageDisPlayName);
                        photoInfo.setModifiedTime(modifiedTime);
                        photoInfo.setWidth(width);
                        photoInfo.setHeight(height);
                        photoInfo.setMimeType(mimeType);
                        photoInfo.setFileName(fileName);

                        // Without an attached emitter the built object is discarded.
                        if (null != mEmitter) mEmitter.onNext(photoInfo);

                    } while (data.moveToNext());
                }

                break;

            case ID_IMAGE_THUMBNAILS:

                // 每次处理一张数据，也可以将其放到List里。
                if(data != null && data.moveToFirst()) {
                    do {
                        // Keyed by the source image id, not the thumbnail row id, so the Pair's
                        // key equals the id that PhotoInfo carries for the same picture.
                        int id = data.getInt(data.getColumnIndex(MediaStore.Images.Thumbnails.IMAGE_ID));

                        String path = data.getString(data.getColumnIndex(MediaStore.Images.Thumbnails.DATA));

                        if (null != mEmitter) mEmitter.onNext(new Pair<Integer, String>(id, FILE_PREFIX+path));

                    } while (data.moveToNext());
                }


                break;

            case ID_VIDEO_MEDIA:

                if(data != null && data.moveToFirst()) {
                    do {
                        // 得到媒体库中视频的每项信息，如id，所在手机里的路径，媒体名称等

                        // 视频的id
                        int id = data.getInt(data.getColumnIndex(MediaStore.Video.Media._ID));
                        // 视频在手机里的存储路径
                        String videoPath = data.getString(data.getColumnIndex(MediaStore.Video.Media.DATA));

                        long duration = data.getLong(data.getColumnIndex(MediaStore.Video.Media.DURATION));
                        // 视频的大小，long型
                        long videoSize = data.getLong(data.getColumnIndex(MediaStore.Video.Media.SIZE));
                        // 视频所属专辑名：
                        String videoDisPlayName = data.getString(data.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME));
                        long modifiedTime = data.getLong(data.getColumnIndex(MediaStore.Video.Media.DATE_MODIFIED));

                        long width = data.getLong(data.getColumnIndex(MediaStore.Video.Media.WIDTH));
                        long height = data.getLong(data.getColumnIndex(MediaStore.Video.Media.HEIGHT));
                        String mimeType = data.getString(data.getColumnIndex(MediaStore.Video.Media.MIME_TYPE));

                        // A negative size falls back to the file length in bytes.
                        if(videoSize < 0) {
                            XLog.e(TAG, "this video size < 0 " + videoPath);
                            // This runs before the path check below; for a path that does not
                            // exist, File.length() returns 0, and the row is then skipped anyway.
                            videoSize = new File(videoPath).length();
                        }

                        String fileName = data.getString(data.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME));

                        if(!isValidMediaFile(videoPath)){
                            Log.d(TAG,"it is not a vaild path:"+videoPath);
                            continue;
                        }

                        // 在线程中预先生成视频缩略图，等待按需调用
                        mExecutor.execute(() -> {

                            // Runs on mExecutor, off the calling thread; the returned bitmap is
                            // discarded, and the lambda captures the per-iteration id.
                            MediaStore.Video.Thumbnails.getThumbnail(mContext.getContentResolver(),
                                id, MediaStore.Video.Thumbnails.MICRO_KIND, null);

                        });

                        VideoInfo videoInfo = new VideoInfo();

                        videoInfo.setId(id);
                        videoInfo.setFilePath(FILE_PREFIX + videoPath);
                        videoInfo.setAbsolutePath(videoPath);
                        videoInfo.setSize(videoSize);
                        videoInfo.setDuration(duration);
                        videoInfo.setDisplayName(videoDisPlayName);
                        videoInfo.setModifiedTime(modifiedTime);
                        videoInfo.setWidth(width);
                        videoInfo.setHeight(height);
                        videoInfo.setMimeType(mimeType);
                        videoInfo.setFileName(fileName);

                        if (null != mEmitter) mEmitter.onNext(videoInfo);

                    } while (data.moveToNext());
                }
                break;

            case ID_VIDEO_THUMBNAILS:

                // 每次处理一张数据，也可以将其放到List里。
                if(data != null && data.moveToFirst()) {
                    do {
                        // Keyed by the source video id, matching the id that VideoInfo carries for
                        // the same video.
                        int id = data.getInt(data.getColumnIndex(MediaStore.Video.Thumbnails.VIDEO_ID));

                        String path = data.getString(data.getColumnIndex(MediaStore.Video.Thumbnails.DATA));

                        if (null != mEmitter) mEmitter.onNext(new Pair<Integer, String>(id, FILE_PREFIX+path));

                    } while (data.moveToNext());
                }

                break;

            default:
                break;

        }

        // Completion is sent once per onLoadFinished, after all rows and for every id, including
        // the default branch; MediaLoaderUtil's merge and toSortedList wait for it before
        // emitting.
        if (null != mEmitter) mEmitter.onComplete();
    }

    /**
     * No reference to the cursor is kept beyond onLoadFinished, so there is nothing to drop on
     * reset.
     */
    @Override
    public void onLoaderReset(Loader loader) {

    }

    /***
     * 是否是有效的媒体文件路径
     * @param path
     * @return
     */
    private boolean isValidMediaFile(String path) {
        // Null and empty paths both fail; otherwise the result is whether the file exists on disk
        // when the row is read.
        if (TextUtils.isEmpty(path)) return false;
        return new File(path).exists();
    }
}
