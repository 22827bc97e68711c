/*
 * Implements the collection presenter by combining a CollectionUserCase for database and server
 * calls with a BaseSubscribeUserCase for share statistics. register must run before any other
 * method, because it stores the view and creates the CompositeDisposable and both use cases; each
 * subscription made here is added to that composite, and unregister clears it. Server pages flow
 * from queryFromServer into insertData, which writes them to the database. Deletes go to the
 * server first and remove local rows only when the server reports success. Multi-select, session
 * and activity queries are passed straight to the view, which owns that state.
 */
package com.jallaza.im.ui.collection;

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

public class CollectionPresenterImpl implements CollectionPresenter {
    private static final String TAG = "CollectionPresenterImpl";
    /**
     * The view and the three fields below are null until register assigns them.
     */
    private CollectionView mView;
    private CompositeDisposable compositeDisposable;
    private CollectionUserCase mUserCase;
    private BaseSubscribeUserCase mBaseSubscribeUserCase;

    /**
     * A non-empty session id from the view puts the screen in forward-only mode: view holders then
     * forward a tapped item instead of opening its detail page, and they attach no long-press
     * menu.
     */
    @Override
    public boolean isOnlyForward() {
        return !TextUtils.isEmpty(mView.getSessionId());
    }

    @Override
    public String getSessionId() {
        return mView.getSessionId();
    }

    @Override
    public String getDisplayName() {
        return mView.getDisplayName();
    }

    @Override
    public void queryAllFromDatabase() {
        // The result replaces the view's list through updateData; on error it is only logged, and
        // the view keeps whatever it showed before.
        Disposable disposable = mUserCase.queryAllCollectionMessage()
                .subscribe(it -> {
                            mView.updateData(it);
                        }
                        , throwable -> {
                            XLog.e(TAG, "queryAllFromDatabase.throwable=" + throwable);
                        }
                );
        compositeDisposable.add(disposable);
    }

    @Override
    public void queryFromServer(Long startId, Integer pageSize) {
        // The use case turns the paging arguments into the request parameter map; the map is
        // passed on unchanged.
        Map params = mUserCase.lookCollectionParams(startId, pageSize);
        Disposable disposable = mUserCase.lookCollection(params)
                .subscribe(new Consumer<BaseResponse<CollectionListBean>>() {
                               @Override
                               public void accept(BaseResponse<CollectionListBean> baseResponse) throws Exception {
                                   XLog.d(TAG, "======response===" + baseResponse.toString());
                                   // Every branch that does not reach insertData calls loadFinish
                                   // itself. On the insert path, loadFinish comes from
                                   // insertData's callbacks instead.
                                   if (baseResponse.isSussess()) {
                                       CollectionListBean collectionListBean = baseResponse.getData();
                                       if (collectionListBean != null) {
                                           List<CollectionServiceListBean> collectionServiceListBean = collectionListBean.getList();
                                           List<CollectionMessage> collectionMessageList = new ArrayList<>();
                                           if(collectionServiceListBean != null){
                                               // Each server group carries its own
                                               // collectionNewList; all groups are flattened in
                                               // order into one list of CollectionMessage before a
                                               // single insert.
                                               for (CollectionServiceListBean listBean : collectionServiceListBean) {
                                                   List<CollectionServiceBean> collectionServiceBeanList = listBean.getCollectionNewList();
                                                   collectionMessageList.addAll(mUserCase.collectionServiceBeanList2CollectionMessageList(collectionServiceBeanList));
                                               }
                                               // insertData still runs when the groups are present
                                               // but yield no messages, for example an empty group
                                               // list, and it reports loadFinish from there.
                                               insertData(collectionMessageList);
                                           }else {
                                               //已全部加载
                                               mView.loadFinish();
                                           }
                                       } else {
                                           mView.loadFinish();
                                       }
                                   } else {
                                       mView.loadFinish();
                                   }
                               }
                           }
                        , throwable -> {
                            // Network or parsing errors also end loading, so the view is never
                            // left waiting.
                            mView.loadFinish();
                            XLog.e(TAG, "queryFromServer.throwable=" + throwable);
                        });
        compositeDisposable.add(disposable);
    }

    @Override
    public void insertData(List<CollectionMessage> collectionMessageList) {
        // No updateData happens here; the emitted value is only logged, and the view is told only
        // that loading has ended. This happens on success and on failure alike.
        Disposable disposable = mUserCase.insertCollectionMessageList(collectionMessageList)
                .subscribe(it -> {
                            XLog.d(TAG, "===insertData.aLong=" + it);
                            mView.loadFinish();
                        }
                        , throwable -> {
                            XLog.e(TAG, "insertData.throwable=" + throwable);
                            mView.loadFinish();
                        }
                );
        compositeDisposable.add(disposable);
    }

    @Override
    public void forward(CollectionMessage collectionMessage) {
        // The stored collection entry is converted back into a chat Message, because the view's
        // forward flow works on Message objects.
        Message message = mUserCase.collectionMessage2Message(collectionMessage);
        mView.forward(message);
    }

    @Override
    public void multipleForward(ArrayList<CollectionMessage> messageList) {
        // Messages are converted one by one, so the forwarded list keeps the selection order of
        // messageList.
        ArrayList<Message> list = new ArrayList<>();
        for(CollectionMessage collectionMessage : messageList){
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
        mView.showDeleteAlter(collectionMessage);
    }

    @Override
    public void deleteCollection(CollectionMessage collectionMessage){
        // The server is asked first, by collection id. The local row is removed only when the
        // server reports success; otherwise the view shows the collection_delete string and the
        // local entry stays.
        Disposable disposable = mUserCase.deleteCollection(collectionMessage.getCollectionId())
                .subscribe(baseResponse -> {
                    XLog.d(TAG,"==baseResponse=" + baseResponse.toString());
                    if(baseResponse.isSussess()){
                        deleteLocalCollection(collectionMessage);
                    }else {
                        mView.showFail(R.string.collection_delete);
                    }
                },
                        e->{
                            XLog.e(TAG,e.getMessage());
                            mView.showFail(R.string.collection_delete);
                        });
        compositeDisposable.add(disposable);
    }

    @Override
    public void deleteLocalCollection(CollectionMessage collectionMessage) {
        // The local delete result is only logged; the view is not told here whether the row was
        // removed.
        Disposable disposable = mUserCase.deleteCollectionRx(collectionMessage)
                .subscribe(integer -> {
                    XLog.d(TAG,"==integer=" + integer);
                },
                        e->{
                            XLog.e(TAG,e.getMessage());
                        });
        compositeDisposable.add(disposable);
    }

    @Override
    public void multipleDelete(ArrayList<CollectionMessage> collectionMessageArrayList) {
        // Collects the collection ids in list order into one request body. For example, three
        // checked items send one request carrying their three ids.
        List<String> idList = new ArrayList<>();
        for (int i =0;i < collectionMessageArrayList.size() ;i++){
            idList.add(collectionMessageArrayList.get(i).getCollectionId());
        }
        MultipleDeleteBean multipleDeleteBean = new MultipleDeleteBean();
        multipleDeleteBean.setCollectionIds(idList);

        Disposable disposable = mUserCase.multipleDelete(multipleDeleteBean)
                .subscribe(new Consumer<BaseResponse>() {
                    @Override
                    public void accept(BaseResponse baseResponse) throws Exception {
                        XLog.d(TAG,"==baseResponse=" + baseResponse.toString());
                        if(baseResponse.isSussess()){
                            // The same list is then removed locally, and that step also takes the
                            // view out of multi-select mode.
                            deleteLocalCollections(collectionMessageArrayList);
                        }else {
                            mView.showFail(R.string.collection_delete);
                        }
                    }
                },
                        e->{
                            XLog.e(TAG,"==e="+e.getMessage());
                            mView.showFail(R.string.collection_delete);
                        });
        compositeDisposable.add(disposable);

    }

    @Override
    public void deleteLocalCollections(List<CollectionMessage> collectionMessageList) {
        // Multi-select mode is left only after the local delete succeeds. On error the failure is
        // only logged and the mode stays on.
        Disposable disposable = mUserCase.deleteCollectionsRx(collectionMessageList)
                .subscribe(integer -> {
                    mView.showMultiple(false);
                    XLog.d(TAG,"==integer=" + integer);
                },
                        e->{
                            XLog.e(TAG,e.getMessage());
                        });
        compositeDisposable.add(disposable);
    }

    @Override
    public void showMultiple() {
        // Enters multi-select mode; leaving it happens through deleteLocalCollections or the view
        // itself.
        mView.showMultiple(true);
    }

    @Override
    public boolean getIsMultiple() {
        return mView.getIsMultiple();
    }

    @Override
    public boolean getMultipleChecked(String messageId) {
        return mView.getMultipleChecked(messageId);
    }

    @Override
    public void setMultipleChecked(String messageId, boolean isChecked) {
        mView.setMultipleChecked(messageId,isChecked);
    }

    @Override
    public void setMessageCheck(CollectionMessage collectionMessage, boolean isCheck) {
        mView.setMessageCheck(collectionMessage,isCheck);
    }

    @Override
    public Activity getActivityInstance() {
        return mView.getActivityInstance();
    }

    /*
        按消息类型取出链接并上报分享统计
     */

    @Override
    public void countSubscribeShare(Message message) {
        if (message == null) {
            return;
        }
        // The type comes from getMsgType, so a text message whose custom data names a positive
        // type is treated as that type.
        int msgType = getMsgType(message);
        String url = null;
        // URL shares report their addressUrl. A missing bean or missing data ends the call without
        // reporting.
        if (msgType == Contants.MSG_TYPE_URL_SHARE) {
            UrlShareInfoBean urlShareInfoBean = UrlShareInfoBean.fromMessage(message);
            if (urlShareInfoBean == null || urlShareInfoBean.getData() == null) {
                return;
            }
            url = urlShareInfoBean.getData().getAddressUrl();
        } else if (msgType == Contants.MSG_TYPE_MEDIA_TO_H5) {
            BaseBean<MediaToH5Bean> urlBaseBean = BaseBean.fromMessage(message, MediaToH5Bean.class);
            if (urlBaseBean != null && urlBaseBean.getData() != null) {
                url = urlBaseBean.getData().getDetailUrl();
            } else {
                return;
            }
        } else if (msgType == Contants.MSG_TYPE_VOICE || msgType == Contants.MSG_TYPE_VIDEO) {
            // Voice and video carry their link directly on the message. Every other type leaves
            // url null.
            url = message.getUrl();
        }
        // An empty or null url, such as for plain images or text, sends no report.
        if (!TextUtils.isEmpty(url)) {
            countSubscribeShare(url);
        }
    }

    /**
     * A text message with non-empty custom data can override its type. If the "type" value read
     * from that data is greater than 0, that value is returned; otherwise the message keeps
     * MSG_TYPE_TXT. Messages of any other type keep their own type, whatever their custom data
     * holds.
     */
    private int getMsgType(Message message) {
        int msgType = message.getMsgType();
        String customType = message.getCustomerData();
        if (message.getMsgType() == Contants.MSG_TYPE_TXT
                && !TextUtils.isEmpty(customType)) {
            int type = BaseMessageUserCase.getInt("type", customType);
            if (type > 0) {
                msgType = type;
            }
        }
        return msgType;
    }

    private void countSubscribeShare(String urlKey) {
        // This call sets its own schedulers: the request runs on the io scheduler and the logging
        // runs on the Android main thread. Only the response's success flag or the error is
        // logged.
        Disposable disposable = mBaseSubscribeUserCase.countSubscribeShare(urlKey)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseResponse ->
                        XLog.i(TAG, "countSubscribeShare:" + baseResponse.isSussess())
                        , throwable -> XLog.e(TAG, throwable));
        compositeDisposable.add(disposable);
    }

    @Override
    public void register(BaseView view) {
        // The cast throws ClassCastException if the registered view is not a CollectionView. Each
        // call also creates a fresh composite and fresh use cases.
        mView = (CollectionPresenter.CollectionView) view;
        compositeDisposable = new CompositeDisposable();
        mUserCase = new CollectionUserCase();
        mBaseSubscribeUserCase = new BaseSubscribeUserCase();
    }

    @Override
    public void unregister(BaseView view) {
        // clear disposes every pending subscription but leaves the composite usable; mView is
        // kept.
        compositeDisposable.clear();
    }
}
