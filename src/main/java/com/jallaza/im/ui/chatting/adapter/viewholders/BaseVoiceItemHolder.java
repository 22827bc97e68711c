/*
 * Shared behaviour for voice message rows. Binding draws the time line, unread line, content,
 * speech-to-text state, avatar, sender name and send state, attaches the popup menus, and cancels
 * any delayed replay left from earlier. A tap goes through togglePlayOrStop, which waits for an
 * audio grant before marking a received message read and playing or stopping through the
 * MediaPlayTools singleton; the singleton's current message decides whether the tap stops this
 * voice or switches to it. Recognition results are requested from the presenter, shown as they
 * stream in and written back with updateRecognition. Subclasses supply the avatar, content and
 * recognition view states.
 */
package com.jallaza.im.ui.chatting.adapter.viewholders;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallaza.im.R;
import com.jallaza.im.common.Contants;
import com.jallaza.im.common.utils.MediaPlayTools;
import com.jallaza.im.common.utils.SendMessageUtil;
import com.jallaza.im.data.persistence.Message;
import com.jallaza.im.ui.chatting.adapter.MessagesAdapter;
import com.jallaza.im.ui.chatting.adapter.menu.ChatItemMenu;
import com.jallaza.im.ui.chatting.adapter.menu.VoiceRecogntionMenu;
import com.jallaza.im.ui.forward.ForwardActivity;
import com.jallaza.im.view.VoiceImageView;
import com.jallaza.im.voice.VoiceRecognitionUtil;
import com.briroza.platform.common.utils.Statistics;
import com.briroza.platform.framework.helper.MFSPHelper;
import com.briroza.platform.framework.manager.audiocamera.AudioCameraCallback;
import com.briroza.platform.framework.manager.audiocamera.AudioCameraObservable;
import com.briroza.platform.framework.manager.audiocamera.AudioCameraPriority;
import com.briroza.platform.framework.manager.audiocamera.AudioCameraType;
import com.briroza.platform.framework.utils.ToastUtils;
import com.briroza.platform.framework.utils.XLog;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public abstract class BaseVoiceItemHolder extends BaseChattingItemHolder {

    private static final String TAG = "BaseVoiceItemHolder";

    /**
     * Pending replay scheduled by changeAudioMode. Its lambda reads mMessageData when it fires, so
     * disposing it on the next bind keeps a recycled row from replaying the message it is now
     * bound to.
     */
    protected Disposable mAudioPlayDisposable;
    /**
     * signReadState dereferences this for unread messages, so subclasses must assign it before
     * such a message is played.
     */
    protected ImageView mReadState;
    protected VoiceImageView mVoiceImageView;
    protected TextView mDuration;

    public BaseVoiceItemHolder(MessagesAdapter adapter, View itemView) {
        super(adapter, itemView);
    }

    @Override
    public void bindTo(Message bean) {
        showTimeLine(bean.getCreateTime(), bean.isShowTime(), R.id.chatting_time_line);
        // 是否显示未读标识
        showUnReadLine(bean.isUnReadLine(), bean.isShowTime(), R.id.chatting_un_read_line, R.id.chatting_un_read_line_text);

        setContent();
        checkVoiceRecogniton();

        loadAvatar();

        //显示发送消息者
        showUserName(R.id.chatting_name, bean.getSender());

        setSendMsgState(bean.getState(), R.id.uploading_pb, R.id.chatting_state_iv);


        initLongClick();
        showMultiple();

        //取消待执行的语音重新播放
        if (mAudioPlayDisposable != null) {
            mAudioPlayDisposable.dispose();
        }
    }

    public abstract void loadAvatar();

    public abstract void setContent();

    protected void initLongClick() {

        // Looked up once and cached. realPlayOrStop animates this view without looking it up, so
        // initLongClick must have run before any playback.
        if (mVoiceImageView == null) {
            mVoiceImageView = itemView.findViewById(R.id.chatting_voice_content);
        }

        ChatItemMenu.showPopMenu(mVoiceImageView, mMessageData, new ArrayList<>(initSubcribeHideMenu()), mMessagesAdapter.isHidesOption(), this::onItemSelected);
        TextView voiceRecognition = itemView.findViewById(R.id.voice_recognition_tv);
        // The recognition text gets its own menu with an empty hidden-item list; its choices reach
        // the same onItemSelected as the bubble's menu.
        VoiceRecogntionMenu.showPopMenu(voiceRecognition, new ArrayList<>(), mMessagesAdapter.isHidesOption(), this::onItemSelected);
    }

    private void onItemSelected(int itemId) {
        switch (itemId) {
            case ChatItemMenu.MENU_REPLY://回复
                reply();
                break;
            case ChatItemMenu.MENU_REVOKE://撤销
                Statistics.onEvent("chat_recall");
                revoke();
                break;
            case ChatItemMenu.MENU_VOICE_HANDSET:
            case ChatItemMenu.MENU_VOICE_SPEAKER:
                // 听筒与扬声器切换
                changeAudioMode();
                // Both handset and speaker items toggle the audio mode, after which the bubble's
                // menu is rebuilt.
                BaseVoiceItemHolder that = BaseVoiceItemHolder.this;
                ChatItemMenu.showPopMenu(mVoiceImageView, mMessageData, new ArrayList<>(initSubcribeHideMenu()), mMessagesAdapter.isHidesOption(), that::onItemSelected);
                break;
            case ChatItemMenu.MENU_DELETE://删除
                Statistics.onEvent("chat_delete");
                deleteItem();
                break;
            case ChatItemMenu.MENU_COLLECTION://收藏
                collection();
                break;
            case ChatItemMenu.MENU_RESEND://重发
                resendVoiceMessage();
                break;
            case ChatItemMenu.MENU_MULTIPLE://多选
                multiple();
                break;

            //语音转换相关菜单项
            case VoiceRecogntionMenu.MENU_RECOGNTION_TAKE_UP://收起语音转换
                takeUpVoiceRecognition();
                break;
            case VoiceRecogntionMenu.MENU_RECOGNTION_COPY://复制转换的文字到剪贴板
                putTextIntoClip(itemView.getContext(), mMessageData.getVoiceRecognition());
                break;
            case VoiceRecogntionMenu.MENU_RECOGNTION_FORWARD:
                voiceRecogntionForward();
                break;
            case ChatItemMenu.MENU_VOICE_RECOGNITION:
                checkPermission();
                break;
            default:
                XLog.e(TAG, "未知的菜单");
                break;
        }
    }

    /**
     * Clears the taken-up flag, shows the stored result or starts a new recognition, then
     * re-attaches both menus.
     */
    private void checkPermission() {
        mMessageData.setTakeUpVoiceRecognition(false);
        showVoiceRecognition();
        initLongClick();
    }

    /**
     * Forwards the recognized text as a new text message built for the same session, not the voice
     * message itself.
     */
    protected void voiceRecogntionForward() {
        //转发该文本消息
        Message newMsg = SendMessageUtil.getInstance(itemView.getContext()).getNewSendTextMessage(mMessageData.getSessionId(), mMessageData.getVoiceRecognition());
        ForwardActivity.start(mMessagesAdapter.getContext(), newMsg);
    }

    /**
     * The flags are stored on the Message object rather than on the holder, so they stay with the
     * message when rows are recycled.
     */
    protected void takeUpVoiceRecognition() {
        hideRecognitingView();
        mMessageData.setTakeUpVoiceRecognition(true);
        mMessageData.setShowVoiceRecognition(false);
        initLongClick();
    }

    /**
     * 将文字放入剪贴板
     *
     * @param string
     */
    public void putTextIntoClip(Context ctx, String string) {
        // Replaces the current primary clip with the text as plain text under a fixed label.
        ClipboardManager clip = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
        clip.setPrimaryClip(ClipData.newPlainText("imClipTag", string));
    }


    /**
     * 显示语音识别结果
     */
    protected void showVoiceRecognition() {
        showRecognitingView();
        // The panel starts in the recognizing state until a stored or new result replaces it.
        setRecognitingState(Contants.MSG_STATE_VOICE_RECOGNITING);
        String recognition = mMessageData.getVoiceRecognition();
        mMessageData.setShowVoiceRecognition(true);

        // A stored result is shown without recognizing again. For example, sixteen spaces are
        // non-empty but trim to empty, so that result is shown as failed, while real text is shown
        // as success. Only a null or empty stored value starts voiceRecognition.
        if (!TextUtils.isEmpty(recognition)) {
            XLog.d(TAG, "===showVoiceRecognition=" + recognition);
            if (!TextUtils.isEmpty(recognition.trim())) {
                setRecognitingState(Contants.MSG_STATE_VOICE_RECOGNITION_SUCCESS);
            } else {
                setRecognitingState(Contants.MSG_STATE_VOICE_RECOGNITION_FAILED);
            }
            showRecognitionView();
            setRecognitionView(recognition);

        } else {
            voiceRecognition();
        }

    }

    protected void voiceRecognition() {
        mMessagesAdapter.getChattingPresenter().voiceRecognition(mMessageData, new VoiceRecognitionUtil.VoiceRecognitionListener() {
            @Override
            public void onSuccess(String s) {
                XLog.d(TAG, "===recognition=" + s);
                if (TextUtils.isEmpty(s)) {
                    setRecognitingState(Contants.MSG_STATE_VOICE_RECOGNITION_FAILED);
                    // An empty result, and onFail below, store a string of spaces instead of an
                    // empty one. The message then keeps a non-empty value, which
                    // showVoiceRecognition later displays as failed without recognizing again.
                    s = "                ";
                } else {
                    setRecognitingState(Contants.MSG_STATE_VOICE_RECOGNITION_SUCCESS);
                }
                mMessagesAdapter.getChattingPresenter().updateRecognition(s, mMessageData);
            }

            @Override
            public void onFail() {
                XLog.d(TAG, "===onFail=");
                setRecognitingState(Contants.MSG_STATE_VOICE_RECOGNITION_FAILED);
                mMessagesAdapter.getChattingPresenter().updateRecognition("                ", mMessageData);
            }

            @Override
            public void onProgress(String data) {
                XLog.d(TAG, "===onProgress=" + data);
                // Partial text streams into the same text view, each chunk replacing the last;
                // empty chunks are ignored.
                if (!TextUtils.isEmpty(data)) {
                    showRecognitionView();
                    setRecognitionView(data);
                }
            }
        });
    }

    /**
     * Shared by stored results and streamed partial text; each call overwrites the previous text.
     */
    protected void setRecognitionView(String recognition) {
        TextView tv = itemView.findViewById(R.id.voice_recognition_tv);
        tv.setText(recognition);
    }

    protected abstract void showRecognitingView();

    protected abstract void showRecognitionView();

    protected abstract void showRecognitionTempView();

    protected abstract void hideRecognitingView();

    public abstract void checkVoiceRecogniton();

    // 0：识别中，1：识别成功，2：识别失败
    protected void setRecognitingState(int status) {
        TextView tvState = itemView.findViewById(R.id.tv_recognition_tip);
        ImageView ivState = itemView.findViewById(R.id.iv_recognition_tip);
        switch (status) {
            case Contants.MSG_STATE_VOICE_RECOGNITING:
                tvState.setText(R.string.im_voice_recognition_success);
                ivState.setImageResource(R.drawable.chat_text_translate_complete);
                break;
            case Contants.MSG_STATE_VOICE_RECOGNITION_SUCCESS:
                tvState.setText(R.string.im_voice_recognition_success);
                ivState.setImageResource(R.drawable.chat_text_translate_complete);
                break;
            case Contants.MSG_STATE_VOICE_RECOGNITION_FAILED:
                tvState.setText(R.string.im_voice_recognition_fail);
                ivState.setImageResource(R.drawable.chat_text_translate_fail);
                break;
            // Any other status falls back to the success text and icon.
            default:
                tvState.setText(R.string.im_voice_recognition_success);
                ivState.setImageResource(R.drawable.chat_text_translate_complete);

        }
    }


    /**
     * 收藏消息
     */
    private void collection() {
        // Saves the voice message itself, not its recognition text, through the presenter.
        mMessagesAdapter.getChattingPresenter().saveCollection(mMessageData);
    }


    @Override
    protected void revoke() {
        // The playback flag lives on the message, so the player is stopped only when this message
        // is the one marked as playing, before the base class revokes it.
        if (mMessageData.isPlayAudio()) {
            MediaPlayTools.getInstance().stop(false);
        }
        super.revoke();
    }

    @Override
    public void clear() {

    }

    /**
     * 重发
     */
    private void resendVoiceMessage() {
        mMessagesAdapter.getChattingPresenter().resendVoiceMessage(mMessageData);
    }


    private void changeAudioMode() {
        mMessagesAdapter.getChattingPresenter().getChattingView().switchAudioMode();
        //正在播放时暂停，延迟500毫秒后重新播放语音
        if (MediaPlayTools.getInstance().isPlaying()) {
            MediaPlayTools.getInstance().pause();
            mAudioPlayDisposable = Completable.timer(500, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(() -> {
                        boolean speakerOpened = MFSPHelper.getBoolean("speaker_opened", true);
                        MediaPlayTools.getInstance().playVoice(itemView.getContext(), mMessageData, !speakerOpened, false);
                    });
            mMessagesAdapter.getChattingPresenter().addDisposable(mAudioPlayDisposable);
        }

    }

    @Override
    protected void signReadState() {
        // The marker is hidden only while the message is still unread, before the base class
        // updates the read state.
        if (mMessageData.getReadStatus() == Contants.MSG_UNREAD) {
            mReadState.setVisibility(View.GONE);
        }
        super.signReadState();
    }

    private AudioCameraObservable mAudioObservable;

    protected void togglePlayOrStop() {

        // Marking read and playing happen only after the audio grant. Each tap releases the previous
        // registration, then registers again and replaces mAudioObservable.
        if (mAudioObservable != null) {
            mAudioObservable.unsubscribe();
        }
        mAudioObservable = AudioCameraObservable.register(AudioCameraType.AUDIO, AudioCameraPriority.LOW_PRIORITY).subscribe(new AudioCameraCallback() {
            @Override
            public void granted() {
                realSignReadState();
                realPlayOrStop();
            }

            @Override
            public void denied(String msg) {
                //拒绝时提示
                ToastUtils.showToast(msg);

                // Denial shows the message from the grant system and releases the registration;
                // the next tap registers again.
                if (mAudioObservable != null) {
                    mAudioObservable.unsubscribe();
                }
            }

            @Override
            public void interrupted() {
                // An interruption stops whatever is playing and releases the registration.
                MediaPlayTools.getInstance().stop(false);

                if (mAudioObservable != null) {
                    mAudioObservable.unsubscribe();
                }
            }
        });
    }

    /**
     * 播放或停止语音播放
     */
    private void realPlayOrStop() {
        //是否开启扬声器
        boolean speakerOpened = MFSPHelper.getBoolean("speaker_opened", true);
        //区别是同一个语音还是另一个语音
        Message msg = MediaPlayTools.getInstance().getMessage();
        // Identity comparison: the tap counts as the same voice only when the player holds this
        // exact Message object, not an equal copy.
        if (msg == mMessageData) {// 同一语音
            if (mMessageData.isPlayAudio()) {
                //语音处于播放状态，停止当前播放的语音
                MediaPlayTools.getInstance().stop(false);
                mVoiceImageView.stopVoiceAnimation();
            } else {
                //语音处于停止状态，播放当前点击的语音
                MediaPlayTools.getInstance().playVoice(itemView.getContext(), mMessageData, !speakerOpened, true);
                mVoiceImageView.startVoiceAnimation();
            }
        } else {//另一个语音
            //停止当前播放的语音，播放点击的语音
            MediaPlayTools.getInstance().stop(msg != null);
            MediaPlayTools.getInstance().playVoice(itemView.getContext(), mMessageData, !speakerOpened, false);
            mVoiceImageView.startVoiceAnimation();
        }
    }


    private void realSignReadState() {

        // Only received messages are marked read; tapping a sent voice plays it without touching
        // read state.
        if (mMessageData.getBoxType() == Contants.MSG_BOX_RECEIVE) {
            signReadState();
        }
    }
}
