/*
 * Builds ViewPager pages that preview media. Still images are loaded into an ImageView from a file
 * URL, while videos get a player whose thumbnail is their first frame, extracted in the
 * background. Every video page extracts its frame through one shared MediaMetadataRetriever on the
 * single-thread pool, and each subscription is collected in disposables so that release() can
 * cancel them before the retriever is freed. Because getItemPosition returns POSITION_NONE, every
 * notifyDataSetChanged makes the pager rebuild all of its pages.
 */
package com.briroza.platform.common.picker.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.briroza.platform.common.R;
import com.briroza.platform.common.picker.model.MediaInfo;
import com.briroza.platform.common.picker.model.VideoInfo;
import com.briroza.platform.framework.helper.MFImageHelper;
import com.briroza.platform.framework.utils.XLog;
import com.briroza.platform.framework.widget.video.GeelyVideoView;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 预览多选图片PagerAdapter
 */
public class PickerPreviewPagerAdapter extends PagerAdapter {

    private LayoutInflater mInflater;
    private Context mContext;
    private List<com.briroza.platform.common.picker.model.MediaInfo> mList;
    /**
     * Shared by all video pages. Its setDataSource then getFrameAtTime pair must only run on
     * mExecutors, so that one page's source is not replaced mid-extraction.
     */
    private MediaMetadataRetriever mRetriever;
    /**
     * Video first-frame extraction runs on this pool instead of the main thread. It has one thread,
     * so the shared retriever serves one page at a time.
     */
    private final ExecutorService mExecutors = Executors.newFixedThreadPool(1);
    /**
     * Holds every frame subscription created by instantiateItem, so that release() can cancel them
     * together.
     */
    private CompositeDisposable disposables;

    public PickerPreviewPagerAdapter(Context context, List<MediaInfo> list, LayoutInflater inflater) {
        mContext = context;
        mList = list;
        mInflater = inflater;

        mRetriever = new MediaMetadataRetriever();
        disposables = new CompositeDisposable();
    }

    /**
     * Cancels pending first-frame extractions, then frees the retriever on the frame pool, after
     * an extraction that is already running, and stops the pool. Any throwable is rethrown
     * unchanged there.
     */
    public void release() {
        disposables.dispose();
        mExecutors.execute(() -> {
            try {
                mRetriever.release();
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        });
        mExecutors.shutdown();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as gone makes the pager destroy and re-create pages whenever the
        // list changes.
        return POSITION_NONE;
    }


    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key object returned by instantiateItem is the page view itself.
        return view == object;
    }

    /**
     * Left empty, so changing the selected page neither starts nor stops any player.
     */
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {

    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // Inflated without a parent and attached below through container.addView.
        View view = mInflater.inflate(R.layout.preview_image_layout_multi_touch, null);
        GeelyVideoView videoView = view.findViewById(R.id.videoView);
        ImageView imageView = view.findViewById(R.id.imageView);

        MediaInfo imageInfo = mList.get(position);

        if (imageInfo instanceof VideoInfo) {
            videoView.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);

            // 使用RxJava处理子线程耗时操作
            Disposable disposable = Single.create((SingleEmitter<Bitmap> emitter) -> {
                // Runs on the pool thread, so the file read and frame decode stay off the main
                // thread.
                mRetriever.setDataSource(imageInfo.getAbsolutePath());
                Bitmap frameAtTime = mRetriever.getFrameAtTime();
                emitter.onSuccess(frameAtTime);
            })
                    .subscribeOn(Schedulers.from(mExecutors))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(bitmap -> {
                        // Runs on the main thread once the frame is ready. The player is
                        // configured only at this point, so the video view is visible but
                        // unconfigured until then. An extraction error goes to XLog.e and the page
                        // gets no player setup.
                        ImageView thumbImageView = new ImageView(mContext);
                        thumbImageView.setImageBitmap(bitmap);

                        GSYVideoOptionBuilder builder = new GSYVideoOptionBuilder();
                        // The player is given the file path as its URL and the page index as its
                        // play position, with touch gestures and the Wi-Fi tip turned off.
                        builder.setIsTouchWiget(false)
                                .setUrl(imageInfo.getAbsolutePath())
                                .setPlayPosition(position)
                                .setThumbImageView(thumbImageView)
                                .setCacheWithPlay(true)
                                .setNeedShowWifiTip(false)
                                .build(videoView);

                        videoView.hideAllWidgetBesidePlay();
                    }, XLog::e);

            // Registered so that release() can cancel it.
            disposables.add(disposable);

        } else {
            videoView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);

            // The absolute path is prefixed so that it is passed to the helper as a file URL.
            MFImageHelper.setImageView("file://" + imageInfo.getAbsolutePath(), imageView);
        }

        container.addView(view);
        view.setTag(position);
        return view;
    }

    // Rethrows any throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because T is erased, this cast does nothing at runtime, so even a checked throwable
        // propagates unchanged. The RuntimeException return type is never produced and only lets
        // callers write throw sneakyThrow(e).
        throw (T) thrown;
    }

}
