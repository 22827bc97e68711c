/*
 * Drives the local user's camera preview inside the meeting's video layer, switching between a
 * live preview and an avatar icon. A TextureView surface listener keeps isViewReady in step with
 * whether a surface exists. Preview goes to SfbManager.previewVideo with the view's surface
 * texture only while the meeting param says self video is running and the surface is ready.
 * Otherwise a null preview is sent and the icon is shown. attach2Meeting subscribes to the video
 * service's property changes to re-evaluate that state, and release unsubscribes.
 */
package com.jallaza.meeting.gmeeting.ui;

import android.graphics.SurfaceTexture;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jallaza.meeting.R;
import com.jallaza.meeting.gmeeting.sfb.SfbManager;
import com.microsoft.office.sfb.appsdk.Observable;
import com.microsoft.office.sfb.appsdk.VideoService;

public class SelfVideoHolder {
    private static final String TAG = "SelfVideoHolder";
    /**
     * Source of the video layer view; its gm_self_root subtree holds the icon and the TextureView.
     */
    private GmeetingVideosHolder gmeetingVideosHolder;

    private ImageView selfIcon;
    private RelativeLayout viewRoot;
    /**
     * True between surface-available and surface-destroyed; preview calls that need a texture
     * check it first.
     */
    private boolean isViewReady;
    private TextureView selfVideo;


    private VideoService videoService;
    private Observable.OnPropertyChangedCallback videoCallback;

    public SelfVideoHolder(GmeetingVideosHolder gmeetingVideosHolder) {
        this.gmeetingVideosHolder = gmeetingVideosHolder;
        init();
    }



    private void init() {
        viewRoot = (RelativeLayout) gmeetingVideosHolder.getVideoLayer().findViewById(R.id.gm_self_root);
        selfIcon = (ImageView) viewRoot.findViewById(R.id.gm_self_icon);
        // Runs before selfVideo is looked up. This works because isViewReady is still false here,
        // so preview() never touches selfVideo, and unPreview() does not use it.
        setVideoPreviewState();
        selfVideo = (TextureView) viewRoot.findViewById(R.id.gm_self_video);
        selfVideo.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                // Set before surfaceTextureReady so any preview triggered later also sees the
                // surface as ready.
                isViewReady = true;
                surfaceTextureReady();
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // The listener releases the texture itself, and returning false tells TextureView
                // not to release it again.
                surface.release();
                isViewReady = false;
                return false;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {

            }
        });
    }

    private void surfaceTextureReady() {
        if (SfbManager.getInstance().getMeetingParam().isSelfVideoRunning) {
            try {
                selfIcon.setVisibility(View.GONE);
                SfbManager.getInstance().previewVideo(selfVideo.getSurfaceTexture());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void attach2Meeting() {
        // Both conditions must hold to show a live preview; if the surface is not ready yet, the
        // icon stays visible, and onSurfaceTextureAvailable starts the preview later.
        if (SfbManager.getInstance().getMeetingParam().isSelfVideoRunning && isViewReady) {
            selfIcon.setVisibility(View.GONE);
            try {
                SfbManager.getInstance().previewVideo(selfVideo.getSurfaceTexture());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            selfIcon.setVisibility(View.VISIBLE);
        }
        // videoService must be set before initCallBack, which registers on it.
        videoService = SfbManager.getInstance().getVideoService();
        initCallBack();
    }

    public void initCallBack() {
        videoCallback = new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                switch (propertyId) {
                    // Only property id 4 triggers a re-check of the preview state; every other
                    // change is ignored.
                    case 4:
                        setVideoPreviewState();
                        break;
                    default:
                        break;
                }
            }
        };

        videoService.addOnPropertyChangedCallback(videoCallback);
    }

    private void setVideoPreviewState() {
        if (SfbManager.getInstance().getMeetingParam().isSelfVideoRunning) {
            selfIcon.setVisibility(View.GONE);
            preview();
        } else {
            unPreview();
            selfIcon.setVisibility(View.VISIBLE);
        }
    }

    public void preview() {
        if (isViewReady) {
            try {
                SfbManager.getInstance().previewVideo(selfVideo.getSurfaceTexture());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void unPreview() {
        try {
            // Passing null detaches the preview from any surface; failures are printed and
            // otherwise ignored.
            SfbManager.getInstance().previewVideo(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void release() {
        // Guarded so that calling release before attach2Meeting does nothing.
        if (videoService != null && videoCallback != null)
            videoService.removeOnPropertyChangedCallback(videoCallback);
    }
}
