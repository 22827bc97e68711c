package com.briroza.platform.common.picker.adapter;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.briroza.platform.common.R;
import com.briroza.platform.common.picker.model.MediaInfo;
import com.briroza.platform.common.picker.model.VideoInfo;
import com.briroza.platform.framework.helper.MFImageHelper;
import com.briroza.platform.framework.utils.XLog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class PickerPreviewThumbailAdapter extends RecyclerView.Adapter<PickerPreviewThumbailAdapter.ThumVH> {
    private List<MediaInfo> bmpInfos;

    /**
     * Index of the item drawn with an outline. The value -1 matches no adapter position, so no
     * item is outlined.
     */
    private int posOutLine = -1;

    /**
     * Holds the subscription of every frame extraction started in onBindViewHolder, so release()
     * can cancel them together.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Extracted video frames keyed by absolute path. The adapter owns these bitmaps and recycles
     * them in release().
     */
    private ArrayMap<String, Bitmap> mVideoThumbCache = new ArrayMap<>();

    /**
     * Copies the given items into the adapter's own list, so later changes to the caller's list do
     * not reach the adapter, then rebinds every row.
     */
    public void setData(List<MediaInfo> infos) {
        if (bmpInfos == null) {
            bmpInfos = new ArrayList<>();
        }
        bmpInfos.clear();
        bmpInfos.addAll(infos);
        notifyDataSetChanged();
    }

    /**
     * Pending subscriptions are cleared first, so no late result can put a bitmap into the cache
     * after it has been emptied here.
     */
    public void release() {
        if (disposables != null) {
            disposables.clear();
        }
        if (!mVideoThumbCache.isEmpty()) {
            for (int i = 0; i < mVideoThumbCache.size(); i++) {
                String path = mVideoThumbCache.keyAt(i);
                Bitmap b = mVideoThumbCache.get(path);
                if (b != null && !b.isRecycled()) {
                    b.recycle();
                }
            }
        }
        mVideoThumbCache.clear();
    }

    /**
     * A null item is ignored. Otherwise the item is appended and the whole list is rebound.
     */
    public void addData(MediaInfo data) {
        if (data == null) return;
        if (bmpInfos == null) {
            bmpInfos = new ArrayList<>();
        }
        bmpInfos.add(data);
        notifyDataSetChanged();
    }

    @Override
    public ThumVH onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ThumVH(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_picker_preview_thumbnail, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ThumVH thumVH, int i) {
        MediaInfo info = bmpInfos.get(i);
        if (info instanceof VideoInfo) {
            Bitmap cache = mVideoThumbCache.get(info.getAbsolutePath());
            if (cache != null) {
                // The tag is set on a cache hit too, so a frame load still pending for this
                // recycled view from an earlier video fails its tag check.
                thumVH.ivThumb.setTag(info.getAbsolutePath());
                thumVH.ivThumb.setImageBitmap(cache);
            } else {
                // the tag marks which video the view is currently waiting for
                thumVH.ivThumb.setTag(info.getAbsolutePath());
                // Schedulers.single() is one shared background thread, so extractions run one at a
                // time in binding order, and each result is delivered on the main thread.
                Disposable disposable = Single.<Pair<String, Bitmap>>create(emitter -> {
                    MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                    Bitmap bitmap;
                    try {
                        mediaMetadataRetriever.setDataSource(info.getAbsolutePath());
                        bitmap = mediaMetadataRetriever.getFrameAtTime();
                    } finally {
                        mediaMetadataRetriever.release();
                    }
                    emitter.onSuccess(new Pair<>(info.getAbsolutePath(), bitmap));
                }).subscribeOn(Schedulers.single())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                data -> {
                                    // The view may have been rebound while the frame was being
                                    // extracted. For example, a view bound to a.mp4 and then
                                    // rebound to b.mp4 has tag b.mp4, so a.mp4's frame is neither
                                    // shown nor cached.
                                    Object tag = thumVH.ivThumb.getTag();
                                    if (TextUtils.equals((String) tag, data.first)) {
                                        thumVH.ivThumb.setImageBitmap(data.second);
                                        mVideoThumbCache.put(data.first, data.second);
                                    }
                                },
                                XLog::e);
                disposables.add(disposable);
            }
        } else {
            // Clearing the tag makes any pending video load for this view fail its check, so it
            // cannot overwrite the image.
            thumVH.ivThumb.setTag(null);
            MFImageHelper.setImageView("file://" + info.getAbsolutePath(), thumVH.ivThumb);
        }
        // The listener receives the position and item captured at bind time.
        thumVH.ivThumb.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onItemClick(i, info);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        if (posOutLine == i) {
            thumVH.viewOutLine.setVisibility(View.VISIBLE);
        } else {
            thumVH.viewOutLine.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return bmpInfos == null ? 0 : bmpInfos.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    private OnItemClickListener mListener;

    /**
     * Rebinds every row so the previously outlined item loses its outline. Passing -1 removes the
     * outline entirely.
     */
    public void showOutline(int posSel) {
        posOutLine = posSel;
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(int position, MediaInfo bmpInfo);
    }

    static class ThumVH extends RecyclerView.ViewHolder {

        private ImageView ivThumb;
        private View viewOutLine;

        public ThumVH(View itemView) {
            super(itemView);
            ivThumb = itemView.findViewById(R.id.iv_picker_preview_thumb);
            viewOutLine = itemView.findViewById(R.id.view_picker_preview_outline);
        }
    }

}
