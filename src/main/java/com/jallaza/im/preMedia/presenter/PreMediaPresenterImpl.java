/*
 * Loads a chat's picture messages for the preview view and saves or forwards selected image and
 * video messages in the background. save and share each build one Flowable per message and chain
 * them with concat, so they run one after another on a three-thread pool, and only the outcome is
 * reported on the main thread. Video downloads start as soon as their Flowable is built and hand
 * their result back through a ReplayProcessor. Every subscription goes into one
 * CompositeDisposable, and mIsDoing marks a running save or share so clearRx can tell the view it
 * was paused.
 */
package com.jallaza.im.preMedia.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Pair;

import com.jallaza.im.R;
import com.jallaza.im.common.Contants;
import com.jallaza.im.common.utils.FileAccessor;
import com.jallaza.im.common.utils.MessageUtil;
import com.jallaza.im.common.utils.SendMessageUtil;
import com.jallaza.im.data.persistence.Message;
import com.jallaza.im.ui.chatting.usercase.VideoUserCase;
import com.jallaza.im.ui.chatting.usercase.chatting.LocalMessageUserCase;
import com.briroza.platform.common.utils.GlideHelper;
import com.briroza.platform.framework.utils.FileUtils;
import com.briroza.platform.framework.utils.XLog;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.processors.ReplayProcessor;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * presenter 实现类
 *
 */
public class PreMediaPresenterImpl implements PreMediaPresenter {

    private Context mContext;
    private PreMediaView mView;
    private LocalMessageUserCase mLocalMessageUserCase;
    /**
     * Holds every subscription this presenter starts, including video downloads started by
     * getSaveVideoFlowable, so clearRx can cancel them together.
     */
    private CompositeDisposable mCompositeDisposable;

    /*线程池对象 大小为3*/
    private final ExecutorService mExecutors = Executors.newFixedThreadPool(3);

    public PreMediaPresenterImpl(Context context) {
        this.mContext = context;
        mLocalMessageUserCase = new LocalMessageUserCase();
        mCompositeDisposable = new CompositeDisposable();
    }

    @Override
    public void register(PreMediaView view) {
        this.mView = view;
    }

    @Override
    public void unregister(PreMediaView view) {
        // Nulling the view before clearRx means the pause message in clearRx is skipped, since
        // that branch checks for a null view.
        mView = null; // 释放view
        clearRx();
        // Shutdown comes after disposal; afterwards the pool accepts no new tasks, so save and
        // share can no longer run work on it.
        mExecutors.shutdown();
    }

    @Override
    public void getMedias(final String toUserId) {
        // No scheduler is set here, so the list arrives on whatever thread queryPictureMessage
        // emits on; each emitted list goes straight to the view, and errors are only logged.
        Disposable disposable = mLocalMessageUserCase
                .queryPictureMessage(toUserId)
                .subscribe(new Consumer<List<Message>>() {
                    @Override
                    public void accept(final List<Message> messages) throws Exception {
                        mView.updateMedias(messages);
                    }
                }, XLog::e);
        mCompositeDisposable.add(disposable);
    }

    /*保存*/
    @Override
    public void save(final List<Message> messages) {
        // Marked busy before any work starts so that a clearRx during the save reports a pause.
        mIsDoing = true;
        mView.showProgress(mContext.getResources().getString(R.string.down_loading));
        // Messages of other types get no Flowable and are skipped; an empty list makes concat
        // complete at once, which dismisses the progress and shows the finished message.
        List<Flowable<Pair<String, Boolean>>> flowables = new ArrayList<>();
        for (Message message : messages) {
            if (message.getMsgType() == Contants.MSG_TYPE_VIDEO) {
                flowables.add(getSaveVideoFlowable(message));
            } else if (message.getMsgType() == Contants.MSG_TYPE_IMAGE) {
                flowables.add(getSaveImageFlowable(message));
            }
        }
        // concat subscribes to each Flowable only after the previous one completes, so items are
        // handled one at a time, and an exception in any step ends the whole chain through the
        // error consumer; for [video A, image B], A's download result is awaited before B is
        // copied.
        Disposable disposable = Flowable.concat(flowables)
                .subscribeOn(Schedulers.from(mExecutors))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Pair<String, Boolean>>() {
                    @Override
                    public void accept(Pair<String, Boolean> stringBooleanPair) throws Exception {
                        // A pair whose second value is null fails the instanceof test and is
                        // ignored; a false value reports that message ID as failed while the chain
                        // continues.
                        if (stringBooleanPair.second instanceof Boolean) {
                            if (!stringBooleanPair.second) {
                                mView.showError(stringBooleanPair.first + mContext.getResources().getString(R.string.save_fail));
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mIsDoing = false;
                        mView.dismissProgress();
                        mView.showError(mContext.getResources().getString(R.string.save_fail));
                        XLog.e(throwable);
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        // The finish text is reported through showError as well, after the busy
                        // flag is cleared so a later clearRx shows no pause message.
                        mIsDoing = false;
                        mView.dismissProgress();
                        mView.showError(mContext.getResources().getString(R.string.down_loaded));
                    }
                });
        mCompositeDisposable.add(disposable);
    }

    /**
     * Copies the image Glide already cached for this message into the image folder; nothing is
     * downloaded here, so an image missing from the cache yields a false result.
     */
    private Flowable<Pair<String, Boolean>> getSaveImageFlowable(final Message message) {
        return Flowable.create(new FlowableOnSubscribe<Pair<String, Boolean>>() {
            @Override
            public void subscribe(FlowableEmitter<Pair<String, Boolean>> e) throws Exception {
                File cache = GlideHelper.getInstance(mContext).getCacheFile(getImagePath(message));
                if(cache != null){
                    // The name is the current time to the second with zone offset, then the
                    // message ID, so saving the same message in a later second produces a
                    // different file name.
                    SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmssZ");
                    String timeStr = df.format(new Date());
                    String savePath = FileAccessor.getImagePathName() + "/" + timeStr + message.getMessageId() + ".jpg";
                    boolean isSuccess = FileUtils.copyFile(cache.getAbsolutePath(), savePath);
                    e.onNext(new Pair<>(message.getMessageId(), isSuccess));
                    e.onComplete();
                } else {
                    e.onNext(new Pair<>(message.getMessageId(), false));
                    e.onComplete();
                }
            }
        }, BackpressureStrategy.BUFFER);
    }

    private String getImagePath(Message message) {
        return MessageUtil.getImageUri(message);
    }

    @SuppressLint("CheckResult")
    private Flowable<Pair<String, Boolean>> getSaveVideoFlowable(final Message message) {
        // Videos are downloaded to the message's own local path; unlike images, no separate copy
        // is made.
        File file = new File(message.getLocalPath());
        /*已经下载就返回完成*/
        if (file.exists()) {
            return Flowable.create(new FlowableOnSubscribe<Pair<String, Boolean>>() {
                @Override
                public void subscribe(FlowableEmitter<Pair<String, Boolean>> e) throws Exception {
                    e.onNext(new Pair<>(message.getMessageId(), true));
                    e.onComplete();
                }
            }, BackpressureStrategy.BUFFER);
        }
        // This flowable emits nothing on its own. The download result reaches it only through
        // its own processor, which replays the result to concat whenever it subscribes.
        final ReplayProcessor<Pair<String, Boolean>> processor = ReplayProcessor.create();
        Flowable<Pair<String, Boolean>> flowable = processor;

        // The download is subscribed right here, while the caller is still building its list, so
        // it runs on the pool before concat reaches this item; progress values are ignored, and
        // the outcome becomes one true or false pair on the processor.
        Disposable disposable = VideoUserCase.downloadVideoRx(message.getMessageId(), message.getUrl(), message.getLocalPath())
                .subscribeOn(Schedulers.from(mExecutors))
                .subscribe(new Consumer<Float>() {
                    @Override
                    public void accept(Float aFloat) throws Exception {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        XLog.e(throwable);
                        processor.onNext(new Pair<>(message.getMessageId(), false));
                        processor.onComplete();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        processor.onNext(new Pair<>(message.getMessageId(), true));
                        processor.onComplete();
                    }
                });
        // Added to the shared container so clearRx can cancel a download that concat has not
        // reached yet.
        mCompositeDisposable.add(disposable);
        return flowable;
    }


    /**
     * True from the start of save or share until its chain terminates; clearRx reads it to decide
     * whether to show the pause message.
     */
    private boolean mIsDoing;

    /*转发*/
    @Override
    public void share(final List<Message> messages, final String toUserId) {
        mIsDoing = true;
        // Downloads for all videos go first, so when concat reaches a video's send step its local
        // file exists if the download succeeded; for [video A, image B] the order is download A,
        // send A, send B.
        List<Flowable<Pair<String, Boolean>>> flowables = new ArrayList<>();
        for (Message message : messages) {
            if (message.getMsgType() == Contants.MSG_TYPE_VIDEO) {
                flowables.add(getSaveVideoFlowable(message));
            }
        }
        for (Message message : messages) {
            if (message.getMsgType() == Contants.MSG_TYPE_VIDEO) {
                flowables.add(getShareVideoFlowable(message, toUserId));
            } else if (message.getMsgType() == Contants.MSG_TYPE_IMAGE) {
                flowables.add(getShareImageFlowable(message, toUserId));
            }
        }

        mView.showProgress("");

        Disposable disposable = Flowable.concat(flowables)
                .subscribeOn(Schedulers.from(mExecutors))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Pair<String, Boolean>>() {
                    @Override
                    public void accept(Pair<String, Boolean> stringBooleanPair) throws Exception {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mIsDoing = false;
                        mView.dismissProgress();
                        mView.showError(mContext.getResources().getString(R.string.im_send_file_error));
                        XLog.e(throwable);
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        mIsDoing = false;
                        mView.dismissProgress();
                        mView.showError(mContext.getResources().getString(R.string.im_send_file_success));
                    }
                });
        mCompositeDisposable.add(disposable);
    }

    /**
     * Sends the cached image file to toUserId as a new image message; if Glide has no cached file,
     * nothing is sent and the pair is false.
     */
    private Flowable<Pair<String, Boolean>> getShareImageFlowable(final Message message, final String toUserId) {
        return Flowable.create(new FlowableOnSubscribe<Pair<String, Boolean>>() {
            @Override
            public void subscribe(FlowableEmitter<Pair<String, Boolean>> e) throws Exception {
                File cache = GlideHelper.getInstance(mContext).getCacheFile(getImagePath(message));
                if (cache == null) {
                    e.onNext(new Pair<>(message.getMessageId(), false));
                    e.onComplete();
                    return;
                }
                Message newMessage = SendMessageUtil.getInstance(mContext).getNewSendImageMessage(toUserId, cache.getAbsolutePath());
                SendMessageUtil.getInstance(mContext).sendMessage(newMessage, null);
                e.onNext(new Pair<>(message.getMessageId(), true));
                e.onComplete();
            }
        }, BackpressureStrategy.BUFFER);
    }

    /**
     * Forwards the original video message through getRedirectSendMessage only when its local file
     * exists, which the download placed earlier in the chain provides.
     */
    private Flowable<Pair<String, Boolean>> getShareVideoFlowable(final Message message, final String toUserId) {
        return Flowable.create(new FlowableOnSubscribe<Pair<String, Boolean>>() {
            @Override
            public void subscribe(FlowableEmitter<Pair<String, Boolean>> e) throws Exception {
                File file = new File(message.getLocalPath());
                if (file.exists()) {
                    Message newMessage = SendMessageUtil.getInstance(mContext).getRedirectSendMessage(toUserId, message);
                    SendMessageUtil.getInstance(mContext).sendMessage(newMessage, null);
                    e.onNext(new Pair<>(message.getMessageId(), true));
                    e.onComplete();
                } else {
                    e.onNext(new Pair<>(message.getMessageId(), false));
                    e.onComplete();
                }
            }
        }, BackpressureStrategy.BUFFER);
    }


    @Override
    public void clearRx() {
        // clear disposes every subscription but keeps the container usable, so save or share can
        // add new ones later.
        mCompositeDisposable.clear();
        if (mIsDoing) {
            // view may already be released by unregister
            if (mView != null) {
                mView.showError(mContext.getResources().getString(R.string.download_pause));
            }
            mIsDoing = false;
        }
    }
}
