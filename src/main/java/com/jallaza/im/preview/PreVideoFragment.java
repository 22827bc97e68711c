/*
 * Plays one video message and offers to forward it on a long press. getInstance stores a position
 * and a parcelable Message in the arguments; onViewCreated reads them and configures the
 * ImVideoView through ImVideoOptionBuilder with the message's local path and a thumbnail. Playback
 * is paused in onPause, and all videos are released through ImVideoManager in onDestroyView.
 * Forwarding starts ForwardActivity at once when the file exists locally; otherwise it registers a
 * download listener and calls playAndStop, and onResume clears any such listener.
 * saveVideoToSDCard copies a file into the video folder off the main thread and reports the
 * outcome in a toast.
 */
package com.jallaza.im.preview;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jallaza.base.BaseFragment;
import com.jallaza.base.BasePresenter;
import com.jallaza.base.widget.actionsheet.IosActionSheet;
import com.jallaza.im.R;
import com.jallaza.im.common.utils.BitmapUtil;
import com.jallaza.im.common.utils.FileAccessor;
import com.jallaza.im.data.persistence.Message;
import com.jallaza.im.ui.forward.ForwardActivity;
import com.jallaza.im.video.ImVideoManager;
import com.jallaza.im.video.ImVideoOptionBuilder;
import com.jallaza.im.video.ImVideoView;
import com.briroza.platform.common.application.BaseApplication;
import com.briroza.platform.framework.helper.MFImageHelper;
import com.briroza.platform.framework.utils.ToastUtils;
import com.briroza.platform.framework.utils.XLog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

/**
 * Description : 视频预览
 */
public class PreVideoFragment extends BaseFragment {

    /**
     * Argument keys shared by getInstance and parseArgs; both must use the same keys.
     */
    private static final String KEY_INDEX = "index";
    private static final String KEY_MESSAGE = "message";

    private int position;
    /**
     * The previewed message, set only after parseArgs runs in onViewCreated.
     */
    Message message;

    private static final String TAG = "PreVideoFragment";

    private ImVideoOptionBuilder gsyVideoOptionBuilder;
    private ImVideoView gsyVideoPlayer;

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    public static PreVideoFragment getInstance(int position, Message message) {
        PreVideoFragment preVideoFragment = new PreVideoFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_INDEX, position);
        bundle.putParcelable(KEY_MESSAGE, message);
        preVideoFragment.setArguments(bundle);
        return preVideoFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        XLog.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);
    }

    @Override
    public void showError(String message) {
    }

    @Override
    public void onResume() {
        XLog.d(TAG, "onResume");
        // Drops any download listener set in showVideo, so a forward that was waiting on a
        // download does not fire after the fragment resumes.
        if (gsyVideoPlayer != null)
            gsyVideoPlayer.setOnDownloadListener(null);
        super.onResume();
    }

    @Override
    public void onPause() {
        XLog.d(TAG, "onPause");
        // Pauses playback through the static ImVideoManager rather than through this fragment's
        // player.
        ImVideoManager.onPause();
        super.onPause();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        XLog.d(TAG, "onCreateView");
        super.onCreateView(inflater, container, savedInstanceState);
        // The view is only inflated here; the player is configured in onViewCreated, once the view
        // exists.
        return inflater.inflate(R.layout.fragment_video_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        XLog.d(TAG, "onViewCreated");
        super.onViewCreated(view, savedInstanceState);
        // parseArgs must run before initVideo, which reads message and position.
        parseArgs();
        initVideo(view);

    }

    @Override
    @CallSuper
    public void onStop() {
        XLog.d(TAG, "onStop");
        super.onStop();
    }

    @Override
    @CallSuper
    public void onDestroyView() {
        XLog.d(TAG, "onDestroyView");
        //释放所有
        ImVideoManager.releaseAllVideos();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        XLog.d(TAG, "onDestroy");
        super.onDestroy();
    }

    private void parseArgs() {
        position = getArguments().getInt(KEY_INDEX);
        message = getArguments().getParcelable(KEY_MESSAGE);
    }

    public void saveVideoToSDCard(final String path) {

        // Both strings are resolved up front from the application, so the callbacks do not need
        // the fragment's context.
        final String saveSuc = BaseApplication.getInstance().getString(R.string.save_success);
        final String saveFail = BaseApplication.getInstance().getString(R.string.recorder_not_save_failed);

        Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(SingleEmitter<Boolean> emitter) throws Exception {
                // saveFile runs on an io thread; observeOn moves its result to the main thread for
                // the toast.
                emitter.onSuccess(saveFile(path));
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        save -> {
                            // A false result, from a missing video folder or source file, shows
                            // the failure toast; a thrown exception is only logged, with no toast.
                            if (save != null && save) {
                                ToastUtils.showToast(saveSuc);
                            } else {
                                ToastUtils.showToast(saveFail);
                            }
                        },
                        error -> XLog.e(error));

    }

    /**
     * Returns false when the video folder is unavailable or the source file does not exist;
     * otherwise it copies the file and returns true. For example, a source named abc is saved as
     * abc.mp4 in the video folder.
     */
    public boolean saveFile(String pathName) {
        File videoPathName = FileAccessor.getVideoPathName();
        if (videoPathName == null) return false;
        File videoFile = new File(pathName);
        if (!videoFile.exists()) return false;
        File saveFile = new File(videoPathName.getPath(), videoFile.getName() + ".mp4");
        FileAccessor.copyFile(pathName, saveFile.getPath(), true);
        BitmapUtil.scanFile(saveFile, saveFile.getPath());
        return true;
    }


    private void initVideo(View view) {
        ImageView imageView = new ImageView(this.getContext());
        // Thumbnail choice: an existing local thumb file first, then the big image path loaded
        // through MFImageHelper with the default thumb resource, and otherwise the default thumb
        // alone.
        if (!TextUtils.isEmpty(message.getThumbImgPath()) && new File(message.getThumbImgPath()).exists()) {
            imageView.setImageURI(Uri.parse("file://" + message.getThumbImgPath()));
        } else if (!TextUtils.isEmpty(message.getBigImgPath())) {
            MFImageHelper.setImageView(message.getBigImgPath(), imageView, R.drawable.video_item_default_thumb);
        } else {
            imageView.setImageResource(R.drawable.video_item_default_thumb);
        }
        this.gsyVideoPlayer = view.findViewById(R.id.video_player);
        gsyVideoOptionBuilder = new ImVideoOptionBuilder();
        // The URL is the local path even when that file does not exist yet; showVideo handles that
        // case by waiting for the player's download.
        gsyVideoOptionBuilder.setMessage(message)
                .setIsTouchWiget(false)
                .setUrl(message.getLocalPath())
                .setPlayPosition(position)
                .setThumbImageView(imageView)
                .setCacheWithPlay(true)
                .setRotateViewAuto(true)
                .setLockLand(true)
                .setPlayTag("PreVideoFragment")
                .setShowFullAnimation(true)
                .setNeedShowWifiTip(false)
                .setIsTouchWigetFull(false)
                .setNeedLockFull(true);
        gsyVideoOptionBuilder.build(gsyVideoPlayer);

        gsyVideoPlayer.getBackButton().setOnClickListener(v -> {
            getActivity().onBackPressed();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // Returning false leaves the long press unconsumed.
        gsyVideoPlayer.setOnLongClickListener(v -> {
            showVideo();
            return false;
        });
    }

    private void showVideo() {
        IosActionSheet.Builder builder = new IosActionSheet.Builder(getActivity());
        // The sheet has a single entry, so index 0 below is this send option.
        builder.addSheet(R.string.qrcode_send);
        builder.setShadow(true);
        IosActionSheet actionSheet = builder.create();
        actionSheet.show();
        actionSheet.setOnItemClickListener((which, item, id) -> {
            if (which == 0) {
                File videoFile = new File(message.getLocalPath());
                // When the file is already on disk, the message is forwarded at once.
                if (videoFile.exists()) {
                    ForwardActivity.start(PreVideoFragment.this.getActivity(), message);
                    return;
                }
                // the video isn't local yet: forward once the download finishes
                gsyVideoPlayer.setOnDownloadListener(new ImVideoView.OnDownloadListener() {
                    @Override
                    public boolean onDownloadComplete() {
                        ForwardActivity.start(PreVideoFragment.this.getActivity(), message);
                        return true;
                    }
                });
                // playAndStop drives the player so that the listener just registered can fire once
                // the download completes.
                gsyVideoPlayer.playAndStop();
            }
        });
    }

}
