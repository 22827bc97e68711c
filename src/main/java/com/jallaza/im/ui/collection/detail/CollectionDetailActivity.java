/*
 * Shows one saved collection message on its own screen. The message arrives as an intent extra set
 * by start. onCreate finds the views, then reads the message, writes a source-and-date tip and
 * reveals only the section that matches the message type: text, voice, video or image. Text links,
 * voice and video playback, forwarding and deletion are handed to the presenter, which reaches
 * back into this activity through the CollectionDetailView methods. Voice playback is stopped in
 * onStop and all video players are released in onDestroy.
 */
package com.jallaza.im.ui.collection.detail;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.jallaza.base.BaseActivity;
import com.jallaza.base.TopBar;
import com.jallaza.im.R;
import com.jallaza.im.data.persistence.CollectionMessage;
import com.jallaza.im.data.persistence.Message;
import com.jallaza.im.preview.PrePictureActivity;
import com.jallaza.im.ui.chatting.adapter.link.MyLinkMovementMethod;
import com.jallaza.im.ui.forward.ForwardActivity;
import com.jallaza.im.video.ImCollectionVideoView;
import com.briroza.platform.common.emoji.EmotionSpanUtil;
import com.briroza.platform.framework.helper.MFImageHelper;
import com.briroza.platform.framework.manager.media.MediaPlayManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;

import commondialog.CommonDialog;
import commondialog.CommonDialogUtil;
import commondialog.IDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implements its own presenter's view interface, so the presenter's callbacks land on the
 * overriding methods below.
 */
public class CollectionDetailActivity extends BaseActivity<CollectionDetailPresenter>
        implements CollectionDetailPresenter.CollectionDetailView {

    private static final String TAG = "CollectionDetailActivit";

    /**
     * Intent extra key shared by start and initData; the message arrives only if both use it.
     */
    private static final String COLLECTION_MESSAGE_KEY = "collection_message_key";

    private TextView tvTip;
    private SubsamplingScaleImageView ivImageDetail;

    /**
     * Set in initPresenter; every user action on this screen goes through it.
     */
    private CollectionDetailPresenter mPresenter;
    /**
     * The message being shown. If the extra is missing it stays null and initData fills in
     * nothing.
     */
    private CollectionMessage mCollectionMessage;

    //文本详情
    private TextView tvTextDetail;
    //语音详情
    private RelativeLayout rlVoice;
    private ImageView ivVoice;
    private TextView tvVoiceDuration;
    /**
     * Built in showVoice and handed to MediaPlayManager in playVoice, so it is null unless the
     * message is a voice message.
     */
    private MediaPlayManager.OnVoicePlayListener listener;
    /**
     * Taken from ivVoice's drawable in showVoice by a cast, so the layout must give ivVoice an
     * AnimationDrawable or that cast throws.
     */
    private AnimationDrawable animationDrawable;
    //视频详情
    private RelativeLayout rlVideo;
    private ImCollectionVideoView videoPlayer;

    /**
     * Stores the message under COLLECTION_MESSAGE_KEY. initData reads it back as a Parcelable.
     */
    public static void start(Context context, CollectionMessage collectionMessage) {
        Intent starter = new Intent(context, CollectionDetailActivity.class);
        starter.putExtra(COLLECTION_MESSAGE_KEY, collectionMessage);
        context.startActivity(starter);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection_detail);
        // Views are found before initData runs because the show methods write into them.
        initView();
        initData();
    }

    private void initView() {
        initTorBar();
        tvTip = findViewById(R.id.tv_tip);
        //文本详情
        tvTextDetail = findViewById(R.id.tv_text_detail);
        //图片详情
        ivImageDetail = findViewById(R.id.iv_image_detail);
        //语音详情
        rlVoice = findViewById(R.id.rl_voice);
        ivVoice = findViewById(R.id.iv_voice);
        tvVoiceDuration = findViewById(R.id.tv_voice_duration);
        //视频详情
        rlVideo = findViewById(R.id.rl_video);
        videoPlayer = findViewById(R.id.video_player);

    }

    private void initTorBar() {
        TopBar.inflate(this)
                .leftImg(R.drawable.top_back_blue, v -> {
                    finish();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                })
                .rightImg(R.drawable.more_icon, v -> {
                    showBottomDialog();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                })
                .hide(10)
                .title(R.string.collection_detail_title);
    }

    /**
     * Sheet indices follow the addSheet order: 0 forwards the message and 1 asks for delete
     * confirmation. Reordering the sheets means changing these indices too.
     */
    private void showBottomDialog() {
        CommonDialog.Builder builder = new CommonDialog.Builder(this);
        builder.addSheet(R.string.collection_menu_forward);
        builder.addSheet(R.string.collection_menu_delete);
        CommonDialog commonDialog = builder.createBottomLayout();
        commonDialog.setBottomSheetListener(i -> {
            if (i == 0) {
                mPresenter.forward(mCollectionMessage);
            } else if (i == 1) {
                deleteAlter();
            }
        }).show();
    }

    private void initData() {
        mCollectionMessage = getIntent().getParcelableExtra(COLLECTION_MESSAGE_KEY);
        if (mCollectionMessage != null) {
            showTip();
            showContent();
        }
    }

    /**
     * The source named is the group when a group name is set, otherwise the sender. The send time
     * in milliseconds is formatted as year-month-day in the device's default time zone, and the
     * prefix, name and date are joined with single spaces.
     */
    private void showTip() {
        String preTip = getString(R.string.collection_detail_tip);
        String senderName = mCollectionMessage.getSenderName();
        String groupName = mCollectionMessage.getGroupName();
        String name = TextUtils.isEmpty(groupName) ? senderName : groupName;
        long senderTime = mCollectionMessage.getSenderTime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String time = sdf.format(new Date(senderTime));
        String tipText = preTip + " " + name + " " + time;
        tvTip.setText(tipText);
    }

    /**
     * Any type code outside 1 to 4 reveals no section, so only the tip is filled in.
     */
    private void showContent() {
        /**
         * 类型：1 文本 2 语音 3 视频 4 图片
         */
        switch (mCollectionMessage.getMsgType()) {
            case 1:
                showTxT();
                break;
            case 2:
                showVoice();
                break;
            case 3:
                showVideo();
                break;
            case 4:
                showImage();
                break;
            default:
                break;
        }
    }

    /**
     * An empty or null body leaves the text section untouched. Otherwise the raw body goes to the
     * presenter, and setContent is the callback that displays a SpannableString in this view.
     */
    private void showTxT() {
        String txt = mCollectionMessage.getBody();
        if (!TextUtils.isEmpty(txt)) {
            tvTextDetail.setVisibility(View.VISIBLE);
            // The movement method makes link spans in the text respond to taps.
            tvTextDetail.setMovementMethod(MyLinkMovementMethod.getInstance());
            mPresenter.setTxTLink(txt);
        }
    }

    private void showImage() {
        ivImageDetail.setVisibility(View.VISIBLE);
        String bigImgPath = mCollectionMessage.getBigImgPath();
        // Glide only downloads the file here. The scale view then loads it from a file URI because
        // SubsamplingScaleImageView takes an ImageSource rather than a Glide target.
        Glide.with(this)
                .load(bigImgPath)
                .downloadOnly(new SimpleTarget<File>() {
                    @Override
                    public void onResourceReady(File resource, Transition<? super File> transition) {
                        ivImageDetail.setImage(ImageSource.uri(Uri.fromFile(resource)));
                    }
                });
        ivImageDetail.setOnClickListener(v -> {
            toMediaDetail();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    private void showVoice() {
        rlVoice.setVisibility(View.VISIBLE);
        // The animation instance is captured before playback swaps ivVoice's image. onStopVoice
        // and onPauseVoice replace it with a static resource, and onPlayVoice puts this instance
        // back.
        animationDrawable = (AnimationDrawable) ivVoice.getDrawable();
        String durationText = mCollectionMessage.getDuration() +
                getString(R.string.pickerview_seconds);
        tvVoiceDuration.setText(durationText);
        // Stop and pause do the same thing: halt the animation and show the static icon.
        listener = new MediaPlayManager.OnVoicePlayListener() {
            @Override
            public void onPlayVoice() {
                ivVoice.setImageDrawable(animationDrawable);
                animationDrawable.start();
            }

            @Override
            public void onStopVoice() {
                animationDrawable.stop();
                ivVoice.setImageResource(R.drawable.collection_voice_blue_3);
            }

            @Override
            public void onPauseVoice() {
                animationDrawable.stop();
                ivVoice.setImageResource(R.drawable.collection_voice_blue_3);
            }
        };
        // A tap hands the message to the presenter. playVoice(String) below is the callback that
        // starts playback with the listener built here.
        rlVoice.setOnClickListener(v -> {
            mPresenter.playVoice(mCollectionMessage);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override
    public void playVoice(String path) {
        // Depends on showVoice having set listener first. onStop stops whatever MediaPlayManager
        // is playing.
        MediaPlayManager.getInstance().play(this, path, listener);
    }

    private void showVideo() {
        rlVideo.setVisibility(View.VISIBLE);
        // The controller is hidden before the presenter prepares playback. Tapping the player
        // calls playAndStop and then opens the media preview.
        videoPlayer.hideController();
        mPresenter.playVideo(mCollectionMessage);
        videoPlayer.setOnCollectionVideoViewListener(() -> {
            videoPlayer.playAndStop();
            toMediaDetail();
        });
    }

    /**
     * The video URL is the passed message's local path, while the thumbnail comes from the shown
     * message field. The thumbnail is the big image if set; otherwise the thumbnail file, if it
     * exists on disk, loaded through a file URI; otherwise the default drawable.
     */
    @Override
    public void playVideo(CollectionMessage collectionMessage) {
        final ImageView videoImage = new ImageView(this);
        String videoUrl = collectionMessage.getLocalPath();
        if (!TextUtils.isEmpty(mCollectionMessage.getBigImgPath())) {
            MFImageHelper.setImageView(mCollectionMessage.getBigImgPath(), videoImage,
                                       R.drawable.video_item_default_thumb);
        } else if (!TextUtils.isEmpty(mCollectionMessage.getThumbImgPath()) && new File(mCollectionMessage.getThumbImgPath
                ()).exists()) {
            videoImage.setImageURI(Uri.parse("file://" + mCollectionMessage.getThumbImgPath()));
        } else {
            videoImage.setImageResource(R.drawable.video_item_default_thumb);
        }
        GSYVideoOptionBuilder gsyVideoOption = new GSYVideoOptionBuilder();
        // The player is built with touch gestures off, caching while playing, looping, no Wi-Fi
        // tip and full-screen sized to the video, and then playAndStop is called on it.
        gsyVideoOption.setIsTouchWiget(false)
                .setUrl(videoUrl)
                .setThumbImageView(videoImage)
                .setCacheWithPlay(true)
                .setNeedShowWifiTip(false)
                .setLooping(true)
                .setNeedLockFull(false)
                .setShowFullAnimation(true)
                .setAutoFullWithSize(true)
                .build(videoPlayer);
        videoPlayer.playAndStop();
    }

    @Override
    public void forward(Message messageBean) {
        ForwardActivity.start(this, messageBean);
    }

    @Override
    public void showForwardFail() {
        // Single-button dialog whose button only dismisses it.
        CommonDialogUtil.createConfirmDialog(this, R.string.collection_forward_fail_message,
                R.string.collection_forward_confirm, IDialog::dismiss);
    }

    @Override
    public void deleteAlter() {
        // Deletion runs only from the confirm button. The dialog is dismissed before the presenter
        // is called, and the cancel button only dismisses.
        CommonDialogUtil.createDefaultDialog(
                this,
                getString(R.string.collection_delete_alter),
                "",
                getString(R.string.confirm),
                dialog -> {
                    dialog.dismiss();
                    mPresenter.delete(mCollectionMessage);
                },
                getString(R.string.cancel),
                IDialog::dismiss);
    }

    @Override
    public void showFail(@StringRes int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void finishActivity() {
        finish();
    }

    private void toMediaDetail() {
        // Wraps the single message in a list, converts it through the presenter and opens the
        // preview at index 0, the only entry.
        List<CollectionMessage> messages = new ArrayList<>();
        messages.add(mCollectionMessage);
        List<Message> messageList = mPresenter.getMessageList(messages);
        PrePictureActivity.start(this, messageList, 0);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops any voice playback once the screen is no longer visible, so audio does not
        // continue in the background.
        MediaPlayManager.getInstance().stop();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, including the return from the preview. videoPlayer is found in
        // onCreate, so it is set even when the message is not a video.
        videoPlayer.playAndStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases every player GSYVideoManager tracks, not only this screen's.
        GSYVideoManager.releaseAllVideos();
    }

    @Override
    protected CollectionDetailPresenter initPresenter() {
        mPresenter = new CollectionDetailPresenterImpl();
        return mPresenter;
    }

    @Override
    public void showError(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setContent(SpannableString content) {
        // Adds emoji spans on top of the content passed in before showing it in the text section.
        SpannableString s = EmotionSpanUtil.getInstance().getMotionSpannable(content);
        tvTextDetail.setText(s);
    }

    @Override
    public Context getActivityContext() {
        // Gives the presenter a Context, which is this activity itself.
        return this;
    }
}
