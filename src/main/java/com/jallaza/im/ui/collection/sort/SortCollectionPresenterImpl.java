/*
 * Drives a collection screen filtered by message type: it loads saved messages from the local
 * store, refreshes them from the server, and handles forwarding, deleting and multi-select for a
 * SortCollectionView. register must run first, because it creates the view reference, the use
 * cases and the CompositeDisposable that every other method uses. unregister clears that
 * container, which drops any pending results. Server results are flattened into CollectionMessage
 * rows and written locally before the view is told that loading finished. Deletions go to the
 * server first, and local rows are removed only after a successful response, while share counting
 * resolves a URL from the message type and reports it in the background.
 */
package com.jallaza.im.ui.collection.sort;

import android.app.Activity;
import android.text.TextUtils;

import com.jallaza.base.BaseView;
import com.jallaza.im.R;
import com.jallaza.im.common.Contants;
import com.jallaza.im.data.persistence.CollectionMessage;
import com.jallaza.im.data.persistence.Message;
import com.jallaza.im.ui.chatting.entities.javabean.BaseBean;
import com.jallaza.im.ui.chatting.entities.javabean.MediaToH5Bean;
import com.jallaza.im.ui.chatting.entities.javabean.UrlShareInfoBean;
import com.jallaza.im.ui.chatting.usercase.chatting.BaseMessageUserCase;
import com.jallaza.im.ui.chatting.usercase.chatting.BaseSubscribeUserCase;
import com.jallaza.im.ui.collection.service.CollectionListBean;
import com.jallaza.im.ui.collection.service.CollectionServiceBean;
import com.jallaza.im.ui.collection.service.CollectionServiceListBean;
import com.jallaza.im.ui.collection.service.MultipleDeleteBean;
import com.jallaza.im.ui.collection.usercase.CollectionUserCase;
import com.briroza.platform.framework.core.okhttp.BaseResponse;
import com.briroza.platform.framework.utils.XLog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SortCollectionPresenterImpl implements SortCollectionPresenter {

    private static final String TAG = "SortCollectionPresenterImpl";
    /**
     * Set in register by casting the given BaseView, so a view of any other type fails there with
     * ClassCastException.
     */
    private SortCollectionView mView;
    private CollectionUserCase mUserCase;
    /**
     * Every subscription started here is added to this container so unregister can stop all of
     * them at once; it is null until register runs.
     */
    private CompositeDisposable compositeDisposable;
    private BaseSubscribeUserCase mBaseSubscribeUserCase;

    @Override
    public void queryFromDatabase(Integer msgtype) {
        // Results go straight to the view and no scheduler is set here, so any thread switching is
        // left to the use case. Errors are only logged, and the view gets no update on failure.
        Disposable disposable = mUserCase.queryCollectionMessageByMsgtype(msgtype)
                .subscribe(new Consumer<List<CollectionMessage>>() {
                    @Override
                    public void accept(List<CollectionMessage> messages) throws Exception {
                        mView.update(messages);
                    }
                }, XLog::e);

        compositeDisposable.add(disposable);
    }

    @Override
    public void queryFromServer(Long collectionTime, Integer msgType) {
        Map<String, Object> params = mUserCase.lookCollectionParams(collectionTime, msgType);

        Disposable disposable = mUserCase.lookCollection(params)
                .subscribe(new Consumer<BaseResponse<CollectionListBean>>() {
                    @Override
                    public void accept(BaseResponse<CollectionListBean> response) throws Exception {
                        XLog.d(TAG, "======response===" + response.toString());

                        //掉接口
                        if (response.isSussess()) {
                            // This branch runs only on a successful response. Each failed or empty
                            // branch below ends with loadFinish so the view can leave its loading
                            // state.
                            CollectionListBean listBean = response.getData();
                            if (listBean != null) {
                                List<CollectionServiceListBean> listServiceBeans = listBean.getList();
                                List<CollectionMessage> collectionMessages = new ArrayList<>();
                                if (listServiceBeans != null) {
                                    // Each server group carries its own nested list, and the
                                    // groups are converted and joined in order. For example,
                                    // groups of 2 and 3 entries give one list of 5 that is
                                    // inserted in a single call.
                                    for (CollectionServiceListBean bean : listServiceBeans) {
                                        List<CollectionServiceBean> beans = bean.getCollectionNewList();
                                        List<CollectionMessage> listTmp = mUserCase.collectionServiceBeanList2CollectionMessageList(beans);
                                        collectionMessages.addAll(listTmp);
                                    }
                                    // This is called even when the groups held no entries, so an
                                    // empty list can be inserted; loadFinish then comes from
                                    // insertData's callbacks rather than from here.
                                    insertData(collectionMessages);
                                } else {
                                    mView.loadFinish();
                                }
                            } else {
                                mView.loadFinish();
                            }
                        } else {
                            mView.loadFinish();
                        }
                    }
                }, throwable -> {
                    // Network errors and exceptions thrown inside the success consumer both end
                    // here, so the loading state is still closed.
                    mView.loadFinish();
                    XLog.e(TAG, "queryFromServer.throwable=" + throwable);
                });
        compositeDisposable.add(disposable);
    }


    @Override
    public void insertData(List<CollectionMessage> collectionMessages) {
        // loadFinish is sent when the insert ends, whether it succeeds or fails. An insert error is also logged.
        Disposable disposable = mUserCase.insertCollectionMessageList(collectionMessages)
                .subscribe(new Consumer<List<Long>>() {
                    @Override
                    public void accept(List<Long> aLong) throws Exception {
                        XLog.d(TAG, "===insertData.aLong=" + aLong);
                        mView.loadFinish();
                    }
                }, throwable -> {
                    XLog.e(TAG, throwable);
                    mView.loadFinish();
                });
        compositeDisposable.add(disposable);
    }

    @Override
    public List<Message> getMessageList(List<CollectionMessage> list) {
        // The picture preview takes Message objects rather than CollectionMessage rows, so the
        // adapter converts the whole list through here.
        return mUserCase.collectionList2MessageList(list);
    }

    @Override
    public String getSessionId() {
        return mView.getSessionId();
    }

    @Override
    public boolean isOnlyForward() {
        // A non-empty session id from the view puts the screen in forward-only mode. The adapter
        // then forwards on tap instead of previewing, and it disables the long-press menu.
        return !TextUtils.isEmpty(mView.getSessionId());
    }

    @Override
    public void countSubscribeShare(Message message) {
        // A null message is ignored, and so is any message from which no URL can be resolved.
        if (message == null) {
            return;
        }

        // The resolved type picks the branch, not the raw one. So a text message whose customer
        // data names the URL-share type is handled as a URL share.
        int msgType = getMsgType(message);
        String url = null;

        if (msgType == Contants.MSG_TYPE_URL_SHARE) {
            UrlShareInfoBean baseBean = UrlShareInfoBean.fromMessage(message);
            // If the payload does not parse into a bean with data, nothing is reported.
            if (baseBean == null || baseBean.getData() == null) {
                return;
            }
            url = baseBean.getData().getAddressUrl();
        } else if (msgType == Contants.MSG_TYPE_MEDIA_TO_H5) {
            BaseBean<MediaToH5Bean> baseBean = BaseBean.fromMessage(message, MediaToH5Bean.class);
            if (baseBean == null || baseBean.getData() == null) {
                return;
            }
            MediaToH5Bean mediaToH5Bean = baseBean.getData();
            url = mediaToH5Bean.getDetailUrl();
        } else if (msgType == Contants.MSG_TYPE_VOICE || msgType == Contants.MSG_TYPE_VIDEO) {
            // Voice and video messages use the message's own URL. Other types leave url null and
            // are skipped below.
            url = message.getUrl();
        }

        if (!TextUtils.isEmpty(url)) {
            countSubscribeShare(url);
        }
    }

    // Type-1 messages may carry their real type in the customer data.
    private int getMsgType(Message message) {
        int type = message.getMsgType();
        String customerData = message.getCustomerData();
        if (message.getMsgType() == Contants.MSG_TYPE_TXT && !TextUtils.isEmpty(customerData)) {
            int subType = BaseMessageUserCase.getInt("type", customerData);
            // Only a positive sub-type replaces the stored type; zero or a negative value keeps
            // the text type.
            if (subType > 0) {
                type = subType;
            }
        }
        return type;
    }

    private void countSubscribeShare(String url) {
        // The request runs on the io scheduler and its result is logged on the main thread. The
        // outcome is only logged and never reaches the view.
        Disposable disposable = mBaseSubscribeUserCase.countSubscribeShare(url).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers
                .mainThread()).subscribe(baseResponse ->
                        XLog.i(TAG, "countSubscribeShare:" + baseResponse.isSussess())
                , throwable -> XLog.e(TAG, throwable));

        compositeDisposable.add(disposable);
    }

    @Override
    public void forward(CollectionMessage collectionMessage) {
        // The view receives the converted Message, not the collection row.
        Message message = mUserCase.collectionMessage2Message(collectionMessage);
        mView.forward(message);
    }

    @Override
    public void multipleForward(ArrayList<CollectionMessage> collectionMessages) {
        ArrayList<Message> list = new ArrayList<>();
        // Messages are converted one at a time in the given order, so the forwarded list keeps the
        // selection order.
        for (CollectionMessage collectionMessage : collectionMessages) {
            list.add(mUserCase.collectionMessage2Message(collectionMessage));
        }
        mView.multipleForward(list);
    }

    @Override
    public void showForwardFail() {
        mView.showForwardFail();
    }

    @Override
    public void deleteAlert(CollectionMessage collectionMessage) {
        // This only asks the view to show a confirmation; nothing is deleted here.
        mView.showDeleteAlter(collectionMessage);
    }

    @Override
    public void deleteCollection(CollectionMessage collectionMessage) {

        // The server is asked first, and the local row is removed only if it reports success. A
        // failed or erroring request leaves the row in place and shows the delete failure text.
        Disposable disposable = mUserCase.deleteCollection(collectionMessage.getCollectionId())
                .subscribe(baseResponse -> {
                    XLog.d(TAG, "==baseResponse=" + baseResponse.toString());
                    if (baseResponse.isSussess()) {
                        deleteLocalCollection(collectionMessage);
                    } else {
                        mView.showFail(R.string.collection_delete);
                    }
                }, e -> {
                            XLog.e(TAG, e.getMessage());
                            mView.showFail(R.string.collection_delete);
                        }
                );
        compositeDisposable.add(disposable);
    }

    @Override
    public void deleteLocalCollection(CollectionMessage collectionMessage) {
        // The deleted-row count is only logged, and the view is not notified here on success or on
        // failure.
        Disposable disposable = mUserCase.deleteCollectionRx(collectionMessage)
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {

                        XLog.d(TAG, "==integer=" + integer);
                    }
                }, e -> XLog.e(TAG, e.getMessage()));
        compositeDisposable.add(disposable);
    }

    @Override
    public void multipleDelete(ArrayList<CollectionMessage> collectionMessages) {

        // Ids are collected in selection order. An empty selection still sends a request with an
        // empty id list.
        List<String> collectionIds = new ArrayList<>();
        for (int i = 0; i < collectionMessages.size(); i++) {
            collectionIds.add(collectionMessages.get(i).getCollectionId());
        }
        MultipleDeleteBean bean = new MultipleDeleteBean();
        bean.setCollectionIds(collectionIds);

        Disposable disposable = mUserCase.multipleDelete(bean)
                .subscribe(new Consumer<BaseResponse>() {
                    @Override
                    public void accept(BaseResponse baseResponse) throws Exception {
                        XLog.d(TAG, "==baseResponse=" + baseResponse.toString());
                        if (baseResponse.isSussess()) {
                            // This uses the same server-then-local order as a single delete, and
                            // all selected rows are removed locally in one call.
                            deleteLocalCollections(collectionMessages);
                        } else {
                            mView.showFail(R.string.collection_delete);
                        }
                    }
                }, e -> {
                    XLog.e(TAG, "==e=" + e.getMessage());
                    mView.showFail(R.string.collection_delete);
                });
        compositeDisposable.add(disposable);
    }

    @Override
    public void deleteLocalCollections(List<CollectionMessage> collectionMessages) {

        Disposable disposable = mUserCase.deleteCollectionsRx(collectionMessages)
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        // Multi-select is switched off only after the local delete succeeds; on an
                        // error the mode stays on.
                        mView.showMultiple(false);
                        XLog.d(TAG, "==integer=" + integer);
                    }
                }, e -> XLog.e(TAG, e.getMessage()));
        compositeDisposable.add(disposable);
    }

    @Override
    public void showMultiple() {
        // Entering multi-select is delegated to the view, and deleteLocalCollections is where it
        // is switched off again.
        mView.showMultiple(true);
    }

    @Override
    public boolean getIsMultiple() {
        return mView.getIsMultiple();
    }

    /**
     * Selection state is held by the view and keyed by message id; these methods only pass calls
     * through to it.
     */
    @Override
    public boolean getMultipleChecked(String messageId) {
        return mView.getMultipleChecked(messageId);
    }

    @Override
    public void setMultipleChecked(String messageId, boolean isChecked) {
        mView.setMultipleChecked(messageId, isChecked);
    }

    @Override
    public void setMessageCheck(CollectionMessage collectionMessage, boolean isChecked) {
        mView.setMessageCheck(collectionMessage, isChecked);
    }

    @Override
    public Activity getActivityInstance() {
        return null;
    }

    @Override
    public String getDisplayName() {
        return null;
    }

    @Override
    public void register(BaseView mBaseView) {
        // This must run before any other method, because the fields used by every query and delete
        // are created only here.
        mView = (SortCollectionView) mBaseView;
        mUserCase = new CollectionUserCase();
        compositeDisposable = new CompositeDisposable();
        mBaseSubscribeUserCase = new BaseSubscribeUserCase();
    }

    @Override
    public void unregister(BaseView mBaseView) {
        // clear disposes all pending subscriptions, so later callbacks do not reach the view, and
        // the container stays usable afterwards.
        compositeDisposable.clear();
    }
}
