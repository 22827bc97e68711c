/*
 * Downloads the video of a chat message so that repeat requests share one transfer. A static map
 * keyed by message id holds the progress stream of each download in flight, and a second call for
 * the same id returns that same Flowable. The transfer writes to savePath plus ".tmp" and emits
 * rounded progress. On success the temp file is renamed to the final name on the io scheduler and
 * the stream completes on the main thread; on error the temp file is deleted. Every finished path
 * removes the map entry, so a later call builds a new stream.
 */
package com.jallaza.im.ui.chatting.usercase;

import com.jallaza.im.common.utils.FileAccessor;
import com.briroza.platform.framework.core.okhttp.HttpManager;
import com.briroza.platform.framework.core.okhttp.callback.FileCallBack;
import com.briroza.platform.framework.function.Action;
import com.briroza.platform.framework.utils.XLog;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.validation.constraints.NotNull;

import okhttp3.Call;

/**
 * desc : 视频下载并发控制
 * 缓存正在进行的下载任务，当一条消息需要下载视频资源时，新建下载任务，并加入缓存，
 * 下载任务结束时，将该下载任务从缓存中移除
 */
@SuppressWarnings("ALL")
public class VideoUserCase {
    /**
     * An entry is put in when a stream is built and removed when that stream completes, fails, or
     * finds the file already present.
     */
    private static Map<String, Flowable<Float>> dwnldVdFlwbl = new HashMap<>();
    public static final String TMP_SUFFIX = ".tmp";
    public static final String TAG = "VideoUserCase";

    /**
     * 根据指定url 下载视频,生成一个 BackPressure 为 BUFFER 的 可发射 (0.0,1.0]的 flowable
     * 经过处理，对 onNext 只会发射 0.01 结构的数值（四舍五入）
     *
     * @param msgId    消息id
     * @param videoUrl 视频的url
     * @param savePath 需要保存的路径
     * @return 文件生成器
     */
    @SuppressWarnings("ConstantConditions")
    public static Flowable<Float> downloadVideoRx(@NotNull String msgId, @NotNull String videoUrl, @NotNull String savePath) {

        File f = new File(savePath);//下载完将会重命名到f
        File tmpF = new File(savePath + TMP_SUFFIX);//下载过程中保存的路径

        // The cache is checked before any temp cleanup, so a second caller never deletes the temp
        // file that a running download is still writing.
        if (dwnldVdFlwbl.containsKey(msgId))
            return dwnldVdFlwbl.get(msgId);

        //初始化
        if (tmpF.exists()) {
            // Removes a leftover temp file, for example from an earlier download that was
            // interrupted, so the new download starts from an empty file.
            FileAccessor.delFile(tmpF.getAbsolutePath());
        }

        //封装文件下载
        Flowable<Float> nFlowable = Flowable.create(flowableEmitter -> {
            // This runs on subscription, not when the Flowable is built, so an existing file
            // completes the stream without emitting any progress.
            if (f.exists()) {//文件已存在,不需要下载
                flowableEmitter.onComplete();
                dwnldVdFlwbl.remove(msgId);
                return;
            }

            // The message id is passed as the request tag.
            HttpManager.downloadFileWithTag(msgId, videoUrl, new FileCallBack(tmpF.getParent(), tmpF.getName()) {

                private float lastProgress = 0;


                @Override
                public void inProgress(float progress, long total) {
                    // Progress is emitted only after it rises by at least 0.01, or when it first
                    // reaches 1. For example, 0.004 is skipped, and 0.012 is sent rounded to 0.01.
                    // With lastProgress 0.995, a value of 1.0 differs by only 0.005 but is still
                    // sent through the second clause.
                    if (progress - lastProgress >= 0.01 || lastProgress < 1.f && progress >= 1.) {
                        lastProgress = progress;
                        flowableEmitter.onNext(Math.round(progress * 100.f) / 100.f);
                    }
                }

                @Override
                public void onError(Call call, Exception e) {
                    // The temp file is deleted on io and then logged on the main thread, while the
                    // error is signalled straight away.
                    doAsync(
                            () -> FileAccessor.delFile(tmpF.getAbsolutePath()),//删除临时文件
                            () -> XLog.e(TAG, "[downloadVideo] " + msgId + "error, delete tmp")
                    );
                    // tryOnError drops the error if downstream has already cancelled, instead of
                    // reporting it as undeliverable.
                    flowableEmitter.tryOnError(e);
                    dwnldVdFlwbl.remove(msgId);
                }

                @Override
                public void onResponse(File response) {
                    // Only f's name is used, so the renamed file ends up in the temp file's
                    // directory, which is f's directory. Completion waits until the rename has
                    // finished.
                    doAsync(
                            () -> FileAccessor.renameTo(response.getParent(), response.getName(), f.getName()),
                            () -> {
                                //回调
                                flowableEmitter.onComplete();
                                dwnldVdFlwbl.remove(msgId);
                            }
                    );

                }


            });
        }, BackpressureStrategy.BUFFER);

        // distinct drops any value already emitted. share gives all subscribers one upstream, so
        // one download serves them all; if every subscriber leaves, the upstream is disposed.
        nFlowable = nFlowable.distinct().subscribeOn(Schedulers.io()).share();

        dwnldVdFlwbl.put(msgId, nFlowable);

        return nFlowable;
    }


    /**
     * 异步执行 ,并在主线程回调
     *
     * @param action1 在 io 线程执行的任务
     * @param action2 任务完成后在主线程执行的回调
     */
    private static void doAsync(Action action1, Action action2) {
        // action2 runs on the main thread only if action1 succeeds. If action1 throws, the error
        // goes to XLog.e and action2 never runs.
        Single.create(emitter -> {
            action1.run();
            emitter.onSuccess(true);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> action2.run(),
                        XLog::e);
    }

}
