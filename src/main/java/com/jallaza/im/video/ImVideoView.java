/*
 * A chat video player that downloads the message's video before handing off to normal playback,
 * adding its own downloading state next to the base player states. startPrepare starts the
 * download. The first progress event switches the UI into the downloading state, and later events
 * feed ImPlayView's progress ring. On completion, a download listener may take over; otherwise the
 * base preparation plays the file. Playback, fullscreen and release all go through the
 * ImVideoManager singleton.
 */
package com.jallaza.im.video;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.jallaza.im.R;
import com.jallaza.im.data.persistence.Message;
import com.jallaza.im.ui.chatting.usercase.VideoUserCase;
import com.briroza.platform.framework.widget.video.GeelyVideoView;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class ImVideoView extends GeelyVideoView {
    protected Message message;
    protected OnDownloadListener mDownloadListener;
    @SuppressWarnings("FieldCanBeLocal")
    ImPlayView imPlayView;

    /**
     * A custom state code that the base class never handles. Only setStateAndUi and
     * updateStartImage here act on it.
     */
    private static final int CURRENT_STATE_DOWNLOADING = 8;

    public ImVideoView(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public ImVideoView(Context context) {
        super(context);
    }

    public ImVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.im_video_view;
    }

    @Override
    protected void updateStartImage() {
        // The layout's start button is cast to ImPlayView, so a layout with any other button type
        // throws here.
        imPlayView = (ImPlayView) mStartButton;
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            imPlayView.play();
        } else if (mCurrentState == CURRENT_STATE_DOWNLOADING) {
            imPlayView.download();
        } else if (mCurrentState == CURRENT_STATE_ERROR) {
            imPlayView.error();
        } else {
            imPlayView.pause();
        }
    }

    private RelativeLayout getSurfaceLayout() {
        return (RelativeLayout) findViewById(R.id.surface_container);
    }

    /**
     * Long clicks are attached to the thumbnail layout and the surface container instead of this
     * view, so super is not called.
     */
    @Override
    public void setOnLongClickListener(@Nullable View.OnLongClickListener l) {
        getThumbImageViewLayout().setOnLongClickListener(l);
        getSurfaceLayout().setOnLongClickListener(l);
    }

    public interface OnDownloadListener {
        boolean onDownloadComplete();
    }

    public void setOnDownloadListener(OnDownloadListener downloadListener) {
        mDownloadListener = downloadListener;
    }

    /**
     * message must already be set (directly or through ImVideoOptionBuilder), since its id, URL
     * and path are read here. The subscription is registered with ImVideoManager, and callbacks
     * arrive on the main thread.
     */
    @Override
    protected void startPrepare() {
        ImVideoManager.addDisposable(VideoUserCase.downloadVideoRx(message.getMessageId(), message.getUrl(), message.getLocalPath())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(next -> {
                    // Only the first progress event registers this view as the manager's listener
                    // and enters the downloading state. Later events just update the ring.
                    if(mCurrentState != CURRENT_STATE_DOWNLOADING) {
                        getGSYVideoManager().setListener(ImVideoView.this);
                        setStateAndUi(CURRENT_STATE_DOWNLOADING);
                    }
                    imPlayView.setProgress(next);
                }, e -> ImVideoView.this.onError(0,0), () -> {
                    // When the listener handles completion, the view resets to normal and playback
                    // is skipped. Otherwise the base preparation starts playing.
                    if(!onDownloaded()) {ImVideoView.super.startPrepare();}
                }));
    }

    /**
     * The downloading code is handled here because super does not know it. All other states keep
     * the base behaviour.
     */
    @Override
    protected void setStateAndUi(int state) {
        if (state == CURRENT_STATE_DOWNLOADING) {
            mCurrentState = state;
            changeUiToDownloadShow();
            // Stops the auto-hide timer so the controls stay visible for the whole download.
            cancelDismissControlViewTimer();
        } else {
            super.setStateAndUi(state);
        }
    }

    protected void changeUiToDownloadShow() {
        setViewShowState(mTopContainer, VISIBLE);
        setViewShowState(mBottomContainer, VISIBLE);
        setViewShowState(mStartButton, VISIBLE);
        setViewShowState(mLoadingProgressBar, INVISIBLE);
        setViewShowState(mThumbImageViewLayout, INVISIBLE);
        setViewShowState(mBottomProgressBar, INVISIBLE);
        setViewShowState(mLockScreen, GONE);
        updateStartImage();
    }

    /**
     * Returns true only when a listener exists and reports that it handled the download, after
     * first resetting the view to the normal state.
     */
    private boolean onDownloaded() {
        if(mDownloadListener != null) {
            if(mDownloadListener.onDownloadComplete()) {
                setStateAndUi(CURRENT_STATE_NORMAL);
                return true;
            }
        }
        return false;
    }

    public void setMessage(Message message) {
        this.message = message;
    }

    /**
     * Re-initializes the singleton with the application context on every call before returning it.
     */
    @Override
    public GSYVideoViewBridge getGSYVideoManager() {
        ImVideoManager.instance().initContext(getContext().getApplicationContext());
        return ImVideoManager.instance();
    }

    @Override
    protected boolean backFromFull(Context context) {
        return ImVideoManager.backFromWindowFull(context);
    }

    @Override
    protected void releaseVideos() {
        ImVideoManager.releaseAllVideos();
    }

    @Override
    protected int getFullId() {
        return ImVideoManager.FULLSCREEN_ID;
    }

    @Override
    protected int getSmallId() {
        return ImVideoManager.SMALL_ID;
    }

}
