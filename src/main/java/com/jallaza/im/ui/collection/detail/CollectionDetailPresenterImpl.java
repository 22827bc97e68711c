/*
 * Drives the detail screen of one saved collection item, sitting between a CollectionDetailView
 * and use-case objects for conversion, download, URL opening and deletion. register must run
 * before any other method, because it creates the use cases and the CompositeDisposable that the
 * rest rely on; unregister clears that container, cancelling pending link parsing, downloads and
 * deletes. Voice and video playback check for a local file and fall back to a download that starts
 * playback on completion. Deletion goes to the server first and removes the local record only on
 * success, after which the screen is closed.
 */
package com.jallaza.im.ui.collection.detail;

import android.app.Activity;
import android.text.TextUtils;

import com.jallaza.im.R;
import com.jallaza.im.common.Contants;
import com.jallaza.im.data.persistence.CollectionMessage;
import com.jallaza.im.data.persistence.Message;
import com.jallaza.im.ui.chatting.usercase.NetDistUserCase;
import com.jallaza.im.ui.chatting.usercase.VideoUserCase;
import com.jallaza.im.ui.collection.usercase.CollectionUserCase;
import com.briroza.platform.common.utils.PhoneUtil;
import com.briroza.platform.common.utils.UrlUtil;
import com.briroza.platform.framework.utils.IMPatternUtil;
import com.briroza.platform.framework.utils.XLog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.List;

public class CollectionDetailPresenterImpl implements CollectionDetailPresenter {
    private static final String TAG = "CollectionDetailPresent";
    private CollectionUserCase mUserCase;
    private NetDistUserCase mNetDistUserCase;
    /**
     * Collects every subscription started here so unregister can dispose them together; a fresh
     * one is created on each register.
     */
    private CompositeDisposable compositeDisposable;
    private CollectionDetailView mView;

    @Override
    public void register(CollectionDetailView view) {
        mView = view;
        mUserCase = new CollectionUserCase();
        mNetDistUserCase = new NetDistUserCase();
        compositeDisposable = new CompositeDisposable();
    }

    @Override
    public void unregister(CollectionDetailView view) {
        // Disposing the subscriptions stops pending callbacks from reaching a view that is going
        // away; the view reference itself is kept.
        compositeDisposable.clear();
    }


    @Override
    public List<Message> getMessageList(List<CollectionMessage> messages) {
        return mUserCase.collectionList2MessageList(messages);
    }

    @Override
    public void setTxTLink(String mContent) {
        // Parses the text for URLs and phone numbers asynchronously; the emitted styled text goes
        // to the view, while the callback handles later taps on those spans.
        Disposable subscribe = IMPatternUtil.setUrlAndPhoneSpan(mContent, 0, new IMPatternUtil.ClickUrlCallback() {
            @Override
            public void onClick(int type, String string) {
                switch (type) {
                    // URL
                    case 0:
                        String handleURL = UrlUtil.handleURL(string);
                        mNetDistUserCase.openURLWithTokenAndShare(
                                mView.getActivityContext(), handleURL);
                        break;
                    // phone number
                    case 1:
                        // Requires the view's context to be an Activity, since it is cast before
                        // dialing.
                        PhoneUtil.call(((Activity) mView.getActivityContext()), string);
                        break;
                    default:
                        break;
                }
            }
        }).subscribe(s -> mView.setContent(s));
        compositeDisposable.add(subscribe);
    }


    @Override
    public void playVoice(CollectionMessage message) {
        String localPath = message.getLocalPath();
        File file = new File(localPath);
        // A cached file plays at once; otherwise downLoadFile fetches it and starts voice playback
        // when the download completes.
        if (file.exists()) {
            mView.playVoice(localPath);
        } else {
            //开始下载
            downLoadFile(message);
        }
    }

    @Override
    public void playVideo(CollectionMessage message) {
        String localPath = message.getLocalPath();
        File file = new File(localPath);
        // Same cache check as playVoice, but the whole message is handed to the view instead of
        // only the path.
        if (file.exists()) {
            mView.playVideo(message);
        } else {
            //开始下载
            downLoadFile(message);
        }
    }

    @Override
    public void downLoadFile(CollectionMessage message) {
        int msgType = message.getMsgType();
        String messageId = message.getMessageId();
        String fileUrl = message.getFileUrl();
        String localPath = message.getLocalPath();
        // Without a remote URL there is nothing to fetch, so the failure message shows at once and
        // no download starts.
        if (TextUtils.isEmpty(fileUrl)) {
            mView.showError(mView.getActivityContext().getResources().getString(R.string.collection_download_fail));
            return;
        }

        // Progress events are ignored; results are observed on the main thread because the error
        // and completion handlers touch the view.
        Disposable subscribe = VideoUserCase.downloadVideoRx(messageId, fileUrl, localPath).observeOn(AndroidSchedulers.mainThread())
                .subscribe(progressDownloadEvent -> {
                }, throwable -> {
                    XLog.e(TAG, "====exception==" + throwable);
                    mView.showError(mView.getActivityContext().getResources().getString(R.string.collection_download_fail));
                }, () -> {
                    XLog.d(TAG, "====localPath==" + localPath);
                    // 2: voice, 3: video
                    if (msgType == Contants.MSG_TYPE_VOICE) {
                        mView.playVoice(localPath);
                    } else if (msgType == Contants.MSG_TYPE_VIDEO) {
                        mView.playVideo(message);
                    }
                });
        compositeDisposable.add(subscribe);
    }

    @Override
    public void forward(CollectionMessage message) {
        if (message != null) {
            int msgType = message.getMsgType();
            // Voice messages are always refused here, whatever their local path; every other type
            // is converted to a Message and forwarded.
            if (msgType == Contants.MSG_TYPE_VOICE || (msgType == Contants.MSG_TYPE_VOICE && TextUtils.isEmpty(message.getLocalPath()))) {
                mView.showForwardFail();
            } else {
                com.jallaza.im.data.persistence.Message message1 = mUserCase.collectionMessage2Message(message);
                mView.forward(message1);
            }
        } else {
            mView.showForwardFail();
        }
    }

    @Override
    public void delete(CollectionMessage message) {
        // Deletes on the server first; the local record is removed only when the response reports
        // success, so a failed request or error leaves the local copy in place.
        Disposable subscribe = mUserCase.deleteCollection(message.getCollectionId()).subscribe(baseResponse -> {
            XLog.d(TAG, "==baseResponse=" + baseResponse.toString());
            if (baseResponse.isSussess()) {
                deleteLocalCollection(message);
            } else {
                mView.showFail(R.string.collection_delete);
            }
        }, throwable -> {
            XLog.e(TAG, throwable.getMessage());
            mView.showFail(R.string.collection_delete);
        });
        compositeDisposable.add(subscribe);
    }

    @Override
    public void deleteLocalCollection(CollectionMessage message) {
        // Closing the screen waits for the local delete to finish; if it fails, only a log entry
        // is written and the screen stays open.
        Disposable subscribe = mUserCase.deleteCollectionRx(message).subscribe(
                integer -> mView.finishActivity(), throwable ->
                        XLog.e(TAG, throwable.getMessage()));
        compositeDisposable.add(subscribe);
    }
}
