/*
 * Runs MediaLoader queries through the activity's LoaderManager and collects their output with
 * RxJava. Each requested media kind gets its own MediaLoader and a Flowable whose emitter is
 * attached to that loader on subscription. The Flowables are merged, so the result completes only
 * after every loader has finished. loadThumbnails stores (id, path) pairs in ThumbnailsUtil, while
 * loadMedia sorts all items, groups them into albums and hands the list to a consumer on the main
 * thread.
 */
package com.briroza.platform.common.picker.util;

import android.app.Activity;
import android.os.Bundle;
import android.util.Pair;

import com.briroza.platform.common.picker.loader.MediaLoader;
import com.briroza.platform.common.picker.model.AlbumInfo;
import com.briroza.platform.common.picker.model.MediaInfo;
import com.briroza.platform.framework.utils.XLog;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MediaLoaderUtil {
    public MediaLoaderUtil() {
    }

    /**
     * Bit flags combined with |; FLAG_QUERY_DEFAULT is 0x03 and asks for both kinds, and any other
     * bits are ignored.
     */
    public static final int FLAG_QUERY_IMAGE = 0x01;//图片
    public static final int FLAG_QUERY_VEDIO = 0x02;//视频
    public static final int FLAG_QUERY_DEFAULT = FLAG_QUERY_IMAGE | FLAG_QUERY_VEDIO;//默认

    public static void loadThumbnails(Activity activity, final int flags) {
        loadThumbnails(activity, flags, null);
    }

    /***
     * 加载媒体缩略图
     * @param activity
     * @param flags
     */
    public static void loadThumbnails(final Activity activity, final int flags, final Bundle args) {
        // 清空缓存
        ThumbnailsUtil.clear();

        List<Flowable<Pair<Integer, String>>> flowables = new ArrayList<>();

        if ((flags & FLAG_QUERY_IMAGE) == FLAG_QUERY_IMAGE) {

            // A fresh MediaLoader for each id, because MediaLoader keeps only one loader id in its
            // field. Its emitter stays null until the merged Flowable is subscribed below, and
            // MediaLoader drops rows until then.
            final MediaLoader mediaLoader = new MediaLoader(activity, null);
            // BUFFER keeps every emitted item until downstream requests it, so no rows are lost to
            // backpressure.
            flowables.add(Flowable.create(emitter -> mediaLoader.setmEmitter(emitter),  BackpressureStrategy.BUFFER));
            activity.getLoaderManager().initLoader(MediaLoader.ID_IMAGE_THUMBNAILS, args, mediaLoader);
        }

        if ((flags & FLAG_QUERY_VEDIO) == FLAG_QUERY_VEDIO) {

            final MediaLoader mediaLoader = new MediaLoader(activity, null);
            flowables.add(Flowable.create(emitter -> mediaLoader.setmEmitter(emitter),  BackpressureStrategy.BUFFER));
            activity.getLoaderManager().initLoader(MediaLoader.ID_VIDEO_THUMBNAILS, args, mediaLoader);
        }

        if (flowables.size() > 0) {

            Flowable
                    .merge(flowables)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(
                            data -> ThumbnailsUtil.put(data.first, data.second)
                            , e -> onError(e)
                    );

        }

    }

    public static void loadMedia(Activity activity, final int flags, Consumer<List<AlbumInfo>> consumer){
        loadMedia(activity, flags, consumer, null);
    }

    /***
     * 加载媒体文件
     * @param activity
     * @param flags {@link #FLAG_QUERY_IMAGE,#FLAG_QUERY_VEDIO,#FLAG_QUERY_DEFAULT}
     * @param consumer
     */
    public static void loadMedia(Activity activity, final int flags, Consumer<List<AlbumInfo>> consumer, Bundle args) {
        // 集合主要存单个图片或者是单个视频文件
        List<Flowable<MediaInfo>> flowables = new ArrayList<>();

        if ((flags & FLAG_QUERY_IMAGE) == FLAG_QUERY_IMAGE) {

            final MediaLoader mediaLoader = new MediaLoader(activity, null);
            flowables.add(Flowable.create(emitter -> mediaLoader.setmEmitter(emitter),  BackpressureStrategy.BUFFER));
            activity.getLoaderManager().initLoader(MediaLoader.ID_IMAGE_MEDIA, args, mediaLoader);
        }

        if ((flags & FLAG_QUERY_VEDIO) == FLAG_QUERY_VEDIO) {

            final MediaLoader mediaLoader = new MediaLoader(activity, null);
            flowables.add(Flowable.create(emitter -> mediaLoader.setmEmitter(emitter),  BackpressureStrategy.BUFFER));
            activity.getLoaderManager().initLoader(MediaLoader.ID_VIDEO_MEDIA, args, mediaLoader);
        }

        if (flowables.size() > 0) {

            // toSortedList needs completion from every merged source, so the single sorted list
            // appears only after each MediaLoader has called onComplete. Sorting and grouping run
            // on io, and the consumer runs on the main thread.
            Flowable
                    .merge(flowables)
                    .toSortedList(new MediaInfo.TimeComparetor()) // 按修改时间排序
                    .map(mediaInfos -> getAlbumInfos(mediaInfos))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            consumer
                            , e -> onError(e)
                    );

        }

    }

    /**
     * Images only, with IMAGE_EXPRESSION in args, so MediaLoader keeps GIFs and drops only WebP.
     */
    public static void loadMediaForExpression(Activity activity, Consumer<List<AlbumInfo>> consumer) {
        Bundle args = new Bundle();
        args.putInt(MediaLoader.EXTRA_IMAGE, MediaLoader.IMAGE_EXPRESSION);
        loadMedia(activity, FLAG_QUERY_IMAGE, consumer,args);
    }

    /***
     * 按目录整合媒体文件List<MediaInfo>集合，包括图片与视频文件
     * @param mediaInfos
     * @return
     */
    private static List<AlbumInfo> getAlbumInfos(List<MediaInfo> mediaInfos) {

        // Groups items by getDisplayName(), which for MediaLoader items is the bucket name. Albums
        // follow the order in which their first item occurs in the sorted input, and that first
        // item supplies the album's id and paths. Example: A(Camera), B(Screenshots), C(Camera)
        // gives [Camera{A, C}, Screenshots{B}] with A as Camera's cover. HashMap allows a null
        // key, so all items with no name share one album.
        List<AlbumInfo> albumInfos = new ArrayList<>();
        Map<String, AlbumInfo> folderMem = new HashMap<>();
        if (mediaInfos.size() > 0) {

            for (MediaInfo mediaInfo : mediaInfos) {

                if (folderMem.containsKey(mediaInfo.getDisplayName())) {

                    // The stored album is the same object already held in albumInfos, so adding to
                    // its list updates the returned album in place.
                    AlbumInfo albumInfo = folderMem.remove(mediaInfo.getDisplayName());

                    int index = 0;
                    if (albumInfos.contains(albumInfo)) {
                        index = albumInfos.indexOf(albumInfo);
                    }

                    // 添加一个MediaInfo
                    albumInfo.getList().add(mediaInfo);
                    // 更新集合中的数据
                    albumInfos.set(index, albumInfo);
                    // 存入光标mem中，因为albumInfo是引用类型，所以一次性存入即可
                    folderMem.put(mediaInfo.getDisplayName(), albumInfo);

                } else {

                    // 一个文件夹下的多张图片的list
                    List<MediaInfo> mediaInfoList = new ArrayList<>();
                    mediaInfoList.add(mediaInfo);

                    AlbumInfo albumInfo = new AlbumInfo();
                    albumInfo.setImageId(mediaInfo.getId());
                    albumInfo.setFilePath(mediaInfo.getFilePath());
                    albumInfo.setAbsolutePath(mediaInfo.getAbsolutePath());
                    albumInfo.setAlbumName(mediaInfo.getDisplayName());

                    // 文件夹下的图片列表
                    albumInfo.setList(mediaInfoList);

                    albumInfos.add(albumInfo);

                    folderMem.put(mediaInfo.getDisplayName(), albumInfo);
                }

            }
        }

        return albumInfos;
    }

    /**
     * Errors are only logged; the consumer receives nothing in that case.
     */
    private static void onError(Throwable e) {
        XLog.e(e);
    }

}
