/*
 * Stand-in for GSYVideoPlayer's standard player view (com.shuyu.gsyvideoplayer, not served by Maven
 * Central), its base classes folded in: a surface, a thumbnail, a start button and top/bottom bars over
 * the shared MediaPlayer of getGSYVideoManager(). A subclass may give its own layout (getLayoutId());
 * its parts are found by the library's id names (surface_container, thumb, start, loading, layout_top,
 * layout_bottom, bottom_progressbar, lock_screen, back). Without one the view builds its parts itself.
 */
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge;

public class StandardGSYVideoPlayer extends FrameLayout implements GSYMediaPlayerListener,
        View.OnClickListener, View.OnTouchListener {
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PLAYING_BUFFERING_START = 3;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    private static final int DISMISS_CONTROL_DELAY = 2500;

    protected int mCurrentState = -1;
    protected boolean mIfCurrentIsFullscreen;
    protected String mUrl;
    protected String mPlayTag = "";
    protected int mPlayPosition = -22;
    protected boolean mLooping;
    protected boolean mIsTouchWiget = true;
    protected boolean mNeedLockFull;

    protected View mStartButton;
    protected View mLoadingProgressBar;
    protected ViewGroup mTopContainer;
    protected ViewGroup mBottomContainer;
    protected ViewGroup mTextureViewContainer;
    protected RelativeLayout mThumbImageViewLayout;
    protected View mThumbImageView;
    /**
     * Never fed the play position here, unlike the library, which moves it while the video plays.
     */
    protected ProgressBar mBottomProgressBar;
    protected ImageView mLockScreen;
    protected ImageView mBackButton;

    private final Runnable mDismissControlTask = this::hideAllWidget;

    public StandardGSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context);
        mIfCurrentIsFullscreen = fullFlag;
        init(context);
    }

    public StandardGSYVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /** The layout of the player's parts; 0: the view builds them itself. */
    public int getLayoutId() {
        return 0;
    }

    /**
     * Unlike the library, whose view always inflates its own standard layout, here any part
     * missing from a subclass layout (or every part when getLayoutId() is 0) is built in code. The
     * lock button is never built, so it stays null then.
     */
    private void init(Context context) {
        if (getLayoutId() != 0) {
            inflate(context, getLayoutId(), this);
            mTextureViewContainer = find("surface_container");
            mThumbImageViewLayout = find("thumb");
            mStartButton = find("start");
            mLoadingProgressBar = find("loading");
            mTopContainer = find("layout_top");
            mBottomContainer = find("layout_bottom");
            mBottomProgressBar = find("bottom_progressbar");
            mLockScreen = find("lock_screen");
            mBackButton = find("back");
        }
        if (mTextureViewContainer == null) {
            mTextureViewContainer = new RelativeLayout(context);
            addView(mTextureViewContainer, 0, new LayoutParams(-1, -1));
        }
        if (mThumbImageViewLayout == null) {
            mThumbImageViewLayout = new RelativeLayout(context);
            addView(mThumbImageViewLayout, new LayoutParams(-1, -1));
        }
        if (mTopContainer == null) {
            mTopContainer = new LinearLayout(context);
            addView(mTopContainer, new LayoutParams(-1, -2, Gravity.TOP));
        }
        if (mBackButton == null) {
            mBackButton = new ImageView(context);
            mBackButton.setImageResource(android.R.drawable.ic_menu_revert);
            mTopContainer.addView(mBackButton);
        }
        if (mBottomContainer == null) {
            mBottomContainer = new LinearLayout(context);
            addView(mBottomContainer, new LayoutParams(-1, -2, Gravity.BOTTOM));
        }
        if (mBottomProgressBar == null) {
            mBottomProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
            addView(mBottomProgressBar, new LayoutParams(-1, -2, Gravity.BOTTOM));
        }
        if (mLoadingProgressBar == null) {
            mLoadingProgressBar = new ProgressBar(context);
            addView(mLoadingProgressBar, new LayoutParams(-2, -2, Gravity.CENTER));
        }
        if (mStartButton == null) {
            mStartButton = new ImageView(context);
            addView(mStartButton, new LayoutParams(-2, -2, Gravity.CENTER));
        }
        TextureView textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                getGSYVideoManager().setDisplay(new Surface(surface));
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                getGSYVideoManager().setDisplay(null);
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });
        mTextureViewContainer.addView(textureView, 0, new ViewGroup.LayoutParams(-1, -1));
        mStartButton.setOnClickListener(this);
        mThumbImageViewLayout.setOnClickListener(this);
        mTextureViewContainer.setOnTouchListener(this);
        setViewShowState(mLockScreen, GONE);
        setStateAndUi(CURRENT_STATE_NORMAL);
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T find(String idName) {
        // Ids are looked up by name in the app's own package at run time, so a subclass layout
        // must use exactly these id names. A name with no id gives null, and that part is then
        // built in code, except the lock button.
        int id = getResources().getIdentifier(idName, "id", getContext().getPackageName());
        return id == 0 ? null : (T) findViewById(id);
    }

    /** Sets the video to play; it starts on the first click on start. */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        // cacheWithPlay and title are ignored here, while the library's player can play through
        // its cache proxy and shows the title in the top bar.
        mUrl = url;
        if (getGSYVideoManager().listener() == this) {
            getGSYVideoManager().releaseMediaPlayer();
            getGSYVideoManager().setListener(null);
        }
        setStateAndUi(CURRENT_STATE_NORMAL);
        return true;
    }

    public void setThumbImageView(View view) {
        mThumbImageView = view;
        mThumbImageViewLayout.removeAllViews();
        mThumbImageViewLayout.addView(view, new RelativeLayout.LayoutParams(-1, -1));
    }

    public RelativeLayout getThumbImageViewLayout() {
        return mThumbImageViewLayout;
    }

    public ImageView getBackButton() {
        return mBackButton;
    }

    public void setPlayTag(String playTag) {
        mPlayTag = playTag;
    }

    public void setPlayPosition(int playPosition) {
        mPlayPosition = playPosition;
    }

    public int getPlayPosition() {
        return mPlayPosition;
    }

    public void setLooping(boolean looping) {
        mLooping = looping;
    }

    public void setIsTouchWiget(boolean isTouchWiget) {
        mIsTouchWiget = isTouchWiget;
    }

    /**
     * Only stored: the lock button stays hidden, since this stub has no full screen for it to
     * lock.
     */
    public void setNeedLockFull(boolean needLockFull) {
        mNeedLockFull = needLockFull;
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    public boolean isInPlayingState() {
        return mCurrentState >= 0 && mCurrentState != CURRENT_STATE_NORMAL
                && mCurrentState != CURRENT_STATE_AUTO_COMPLETE && mCurrentState != CURRENT_STATE_ERROR;
    }

    public GSYVideoViewBridge getGSYVideoManager() {
        GSYVideoManager.instance().initContext(getContext().getApplicationContext());
        return GSYVideoManager.instance();
    }

    /** Start, pause or resume, by the current state. */
    protected void clickStartIcon() {
        if (TextUtils.isEmpty(mUrl)) {
            return;
        }
        if (mCurrentState == CURRENT_STATE_NORMAL || mCurrentState == CURRENT_STATE_ERROR
                || mCurrentState == CURRENT_STATE_AUTO_COMPLETE) {
            startPrepare();
        } else if (mCurrentState == CURRENT_STATE_PLAYING) {
            getGSYVideoManager().pause();
            setStateAndUi(CURRENT_STATE_PAUSE);
        } else if (mCurrentState == CURRENT_STATE_PAUSE) {
            getGSYVideoManager().start();
            setStateAndUi(CURRENT_STATE_PLAYING);
        }
    }

    /** Takes the shared player over from whichever view had it and prepares this view's video. */
    protected void startPrepare() {
        GSYVideoViewBridge manager = getGSYVideoManager();
        GSYMediaPlayerListener previous = manager.listener();
        if (previous != null && previous != this) {
            previous.onVideoPause();
            if (previous instanceof StandardGSYVideoPlayer) {
                ((StandardGSYVideoPlayer) previous).onVideoReset();
            }
        }
        manager.setListener(this);
        manager.setPlayPosition(mPlayPosition);
        setStateAndUi(CURRENT_STATE_PREPAREING);
        manager.prepare(mUrl, mLooping);
    }

    protected void setStateAndUi(int state) {
        mCurrentState = state;
        switch (state) {
            case CURRENT_STATE_NORMAL:
            case CURRENT_STATE_AUTO_COMPLETE:
                setViewShowState(mThumbImageViewLayout, VISIBLE);
                setViewShowState(mLoadingProgressBar, INVISIBLE);
                setViewShowState(mStartButton, VISIBLE);
                break;
            case CURRENT_STATE_PREPAREING:
                setViewShowState(mLoadingProgressBar, VISIBLE);
                setViewShowState(mStartButton, INVISIBLE);
                break;
            case CURRENT_STATE_PLAYING:
                setViewShowState(mThumbImageViewLayout, INVISIBLE);
                setViewShowState(mLoadingProgressBar, INVISIBLE);
                startDismissControlViewTimer();
                break;
            case CURRENT_STATE_PAUSE:
            case CURRENT_STATE_ERROR:
                setViewShowState(mLoadingProgressBar, INVISIBLE);
                setViewShowState(mStartButton, VISIBLE);
                cancelDismissControlViewTimer();
                break;
            default:
                break;
        }
        updateStartImage();
    }

    protected void updateStartImage() {
        if (mStartButton instanceof ImageView) {
            ((ImageView) mStartButton).setImageResource(mCurrentState == CURRENT_STATE_PLAYING
                    ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        }
    }

    protected void setViewShowState(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    protected void hideAllWidget() {
        setViewShowState(mTopContainer, INVISIBLE);
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mBottomProgressBar, INVISIBLE);
        setViewShowState(mStartButton, INVISIBLE);
    }

    protected void showAllWidget() {
        setViewShowState(mTopContainer, VISIBLE);
        setViewShowState(mBottomContainer, VISIBLE);
        setViewShowState(mStartButton, VISIBLE);
    }

    protected void startDismissControlViewTimer() {
        cancelDismissControlViewTimer();
        postDelayed(mDismissControlTask, DISMISS_CONTROL_DELAY);
    }

    protected void cancelDismissControlViewTimer() {
        removeCallbacks(mDismissControlTask);
    }

    @Override
    public void onClick(View v) {
        clickStartIcon();
    }

    /** A tap on the surface shows the controls, which hide again while playing. */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The library's view also seeks and changes volume or brightness on drags when
        // mIsTouchWiget is set. This stub ignores that flag and reacts only to the finger lifting.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            showAllWidget();
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                startDismissControlViewTimer();
            }
        }
        return true;
    }

    @Override
    public void onPrepared() {
        if (mCurrentState != CURRENT_STATE_PREPAREING) {
            return;
        }
        getGSYVideoManager().start();
        setStateAndUi(CURRENT_STATE_PLAYING);
    }

    @Override
    public void onAutoCompletion() {
        setStateAndUi(CURRENT_STATE_AUTO_COMPLETE);
    }

    @Override
    public void onError(int what, int extra) {
        getGSYVideoManager().releaseMediaPlayer();
        setStateAndUi(CURRENT_STATE_ERROR);
    }

    @Override
    public void onVideoPause() {
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            getGSYVideoManager().pause();
            setStateAndUi(CURRENT_STATE_PAUSE);
        }
    }

    @Override
    public void onVideoResume() {
        if (mCurrentState == CURRENT_STATE_PAUSE) {
            getGSYVideoManager().start();
            setStateAndUi(CURRENT_STATE_PLAYING);
        }
    }

    /** The shared player was taken or released: back to the thumbnail. */
    public void onVideoReset() {
        setStateAndUi(CURRENT_STATE_NORMAL);
    }

    /** Leaves full screen; this stand-in plays in place only, so there is none to leave. */
    protected boolean backFromFull(Context context) {
        return GSYVideoManager.backFromWindowFull(context);
    }

    protected void releaseVideos() {
        GSYVideoManager.releaseAllVideos();
    }

    /**
     * Fixed numbers here, while the library's manager gives resource ids for its full-screen and
     * small-window views.
     */
    protected int getFullId() {
        return GSYVideoManager.FULLSCREEN_ID;
    }

    protected int getSmallId() {
        return GSYVideoManager.SMALL_ID;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelDismissControlViewTimer();
    }
}
