/*
 * Shows one image page in a SubsamplingScaleImageView, loaded from Glide's disk cache or from a
 * file Glide downloads. It reads an ImgInfo from its arguments and shows either the normal url or
 * an already cached HD url. When an HD version exists but isn't cached, a label offers to fetch
 * the original. The label's download progress comes from ProgressInterceptor and reaches the label
 * through mHandler. Tap and long press are passed to the host activity, which must implement
 * PrePictureView. release clears listeners and pending messages when the view is destroyed.
 */
package com.jallaza.im.preview;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.jallaza.base.BaseFragment;
import com.jallaza.base.BasePresenter;
import com.jallaza.im.R;
import com.jallaza.im.preview.presenter.PrePicturePresenter;
import com.briroza.platform.common.picker.util.PickerUtil;
import com.briroza.platform.common.utils.GlideHelper;
import com.briroza.platform.common.utils.ProgressInterceptor;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;

public class PrePictureFragment extends BaseFragment {
    /**
     * Message codes for mHandler: GONE hides the label and UPDATE writes a progress value into it.
     */
    private static final int GONE = 1;
    private static final String ITEM_INFO = "ITEM_INFO";
    private static final String PROGRESS = "progress";
    /**
     * Progress text at which the label shows the downloaded string instead of a percentage.
     */
    private static final String SUCCESS = "100";
    private static final int UPDATE = 2;
    /**
     * Set to null in release; the download callbacks check it, so a file that arrives after the
     * view is gone is ignored.
     */
    SubsamplingScaleImageView imageView;
    private ImageView mLoading;
    private View rootView;
    private ImgInfo viewInfo;
    private PrePicturePresenter.PrePictureView mPictureView;
    /**
     * True when the HD file was already cached when the page opened, which makes initData show the
     * HD url.
     */
    private boolean loaded;
    private boolean hasHDUrl;
    private TextView mTextView;
    /**
     * Bound to the looper of the thread that creates the fragment, so progress callbacks can
     * change the label by posting messages from any thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GONE:
                    mTextView.setVisibility(View.GONE);
                    break;
                case UPDATE:
                    // Example: "42" becomes "42%", while "100" shows the downloaded string.
                    String data = msg.getData().getString(PROGRESS);
                    if (SUCCESS.equals(data)) {
                        mTextView.setText(getString(R.string.hasdown));
                    } else {
                        mTextView.setText(data + "%");
                    }
                    break;
                default:
                    break;
            }
        }

    };

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The ImgInfo goes in the arguments so the fragment can read it again if the system recreates
     * it.
     */
    public static PrePictureFragment getInstance(ImgInfo item) {
        PrePictureFragment pictureFragment = new PrePictureFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(ITEM_INFO, item);
        pictureFragment.setArguments(bundle);
        return pictureFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity != null) {
            // The host must implement PrePictureView, or this cast throws ClassCastException.
            mPictureView = (PrePicturePresenter.PrePictureView) activity;
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        return inflater.inflate(R.layout.fragment_image_photo_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initData();
    }

    @CallSuper
    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void showError(String msg) {

    }

    @CallSuper
    @Override
    public void onDestroyView() {
        // Clears listeners and the handler before the view is torn down.
        release();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initData() {
        // The arguments must hold ITEM_INFO; the code below reads viewInfo without a null check.
        Bundle arguments = getArguments();
        if (arguments != null) {
            viewInfo = arguments.getParcelable(ITEM_INFO);
        }

        // The label names the original file's size, formatted by PickerUtil.
        mTextView.setText(String.format(getResources().getString(R.string.picker_image_preview_original_select),
                PickerUtil.getFileSizeString(viewInfo.getOriginFileLength())));
        //判断是否已经手动进行过相关操作
        hasHDUrl = !TextUtils.isEmpty(viewInfo.getHdImgurl());
        if ("0".equals(viewInfo.getBox()) || !hasHDUrl) {
            //未生成url或者状态为0（原图）不需要显示切换原图
            mTextView.setVisibility(View.GONE);
        } else {
            // Outcomes: box "0" or no HD url hides the label and loads the normal url; an HD url
            // already cached hides the label and loads HD; otherwise the label stays visible and
            // the normal url loads until it is tapped.
            if (hasHDUrl && GlideHelper.getInstance(getContext()).getCacheFile(viewInfo.getHdImgurl()) != null) {
                //说明手动下进载过原图
                mTextView.setVisibility(View.GONE);
                loaded = true;
            }
        }

        if (viewInfo.getHdImgurl() != null && loaded) {
            loadImage(viewInfo.getHdImgurl());
        } else {
            loadImage(viewInfo.getUrl());
        }

        mTextView.setOnClickListener(v -> {
            // The progress listener is keyed by the HD url and registered before the download
            // starts, so early progress reaches the handler; release removes it by the same key.
            ProgressInterceptor.addListener(viewInfo.getHdImgurl(), progress -> {
                if (progress <= 100) {
                    Message msg = new Message();
                    msg.what = UPDATE;
                    Bundle data = new Bundle();
                    data.putString(PROGRESS, progress + "");
                    msg.setData(data);
                    mHandler.sendMessage(msg);
                }
                // At exactly 100 the label is hidden one second after the last update.
                if (progress == 100) {
                    mHandler.sendEmptyMessageDelayed(GONE, 1000);
                }
            });
            // The HD file replaces the shown image only when it arrives, and only while the view
            // still exists.
            Glide.with(getActivity()).load(viewInfo.getHdImgurl()).downloadOnly(new SimpleTarget<File>() {
                @Override
                public void onResourceReady(File resource, Transition<? super File> transition) {
                    if (imageView == null) {
                        return;
                    }
                    imageView.setImage(ImageSource.uri(Uri.fromFile(resource)));
                }
            });
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * A cache hit is shown at once; a miss shows the spinning loading image until Glide hands over
     * the downloaded file.
     */
    private void loadImage(String url) {
        File cacheFile = GlideHelper.getInstance(getContext()).getCacheFile(url);
        if (cacheFile != null) {
            imageView.setImage(ImageSource.uri(Uri.fromFile(cacheFile)));
        } else {
            mLoading.setVisibility(View.VISIBLE);
            Animation loadingAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.pic_loading);
            mLoading.startAnimation(loadingAnim);
            Glide.with(this).load(url).downloadOnly(new SimpleTarget<File>() {
                @Override
                public void onResourceReady(File resource, Transition<? super File> transition) {
                    if (imageView == null) {
                        return;
                    }
                    imageView.setImage(ImageSource.uri(Uri.fromFile(resource)));
                    mLoading.clearAnimation();
                    mLoading.setVisibility(View.GONE);
                }
            });
        }

    }

    private void initView(View itemLayout) {
        imageView = (SubsamplingScaleImageView) itemLayout.findViewById(R.id.photoView);
        rootView = itemLayout.findViewById(R.id.rootView);
        mTextView = (TextView) itemLayout.findViewById(R.id.tv_more);
        mLoading = (ImageView) itemLayout.findViewById(R.id.loading);

        // The drawing cache stays off except during a long press, when it is switched on only long
        // enough to take a snapshot.
        rootView.setDrawingCacheEnabled(false);
        imageView.setDrawingCacheEnabled(false);
        imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                imageView.setDrawingCacheEnabled(true);
                Bitmap setDrawingCache = imageView.getDrawingCache();
                if (setDrawingCache != null) {
                    // The pixels are copied because turning the drawing cache off in the next step
                    // discards the view's cached bitmap.
                    Bitmap bitmap = Bitmap.createBitmap(imageView.getDrawingCache());
                    mPictureView.onLongClick(bitmap);
                }
                imageView.setDrawingCacheEnabled(false);
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                mPictureView.onClick();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    /**
     * The imageView check makes any later call do nothing. Removing all handler messages stops a
     * delayed GONE from reaching a label whose view is gone.
     */
    private void release() {
        if (imageView != null) {
            imageView.setOnLongClickListener(null);
            imageView = null;
            rootView = null;
            mHandler.removeCallbacksAndMessages(null);
            if (viewInfo.getHdImgurl() != null) {
                ProgressInterceptor.removeListener(viewInfo.getHdImgurl());
            }
        }
    }
}
