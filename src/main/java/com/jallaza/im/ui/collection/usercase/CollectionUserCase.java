/*
 * Moves favourited chat messages between the remote collection service and a local store,
 * converting between chat Message, the CollectionServiceBean request/response shape and the stored
 * CollectionMessage row. Network methods build a fresh CollectionService per call and return
 * Singles that run the request on the io scheduler and deliver on the Android main thread. Local
 * inserts and deletes are wrapped in Singles the same way, while queries return the data source's
 * Flowables unchanged. All local work goes through the single data source created in the
 * constructor. messageList2CollectionMessageList relies on the ids in a batch save response being
 * in the same order as the messages that were sent.
 */
package com.jallaza.im.ui.collection.usercase;

import android.text.TextUtils;

import com.jallaza.im.common.Contants;
import com.jallaza.im.common.utils.FileAccessor;
import com.jallaza.im.common.utils.UserTypeUtil;
import com.jallaza.im.data.CollectionMessageDataSource;
import com.jallaza.im.data.persistence.CollectionMessage;
import com.jallaza.im.data.persistence.LocalCollectionMessageDataSource;
import com.jallaza.im.data.persistence.Message;
import com.jallaza.im.ui.collection.service.CollectionListBean;
import com.jallaza.im.ui.collection.service.CollectionResponseBean;
import com.jallaza.im.ui.collection.service.CollectionResponseListBean;
import com.jallaza.im.ui.collection.service.CollectionService;
import com.jallaza.im.ui.collection.service.CollectionServiceBean;
import com.jallaza.im.ui.collection.service.MultipleDeleteBean;
import com.briroza.platform.common.application.BaseApplication;
import com.briroza.platform.common.helper.CommonHelper;
import com.briroza.platform.common.module.user.db.UserDao;
import com.briroza.platform.common.module.user.entities.UserInfo;
import com.briroza.platform.common.utils.aes.MD5;
import com.briroza.platform.framework.core.okhttp.BaseResponse;
import com.briroza.platform.framework.core.retrofit.ServiceFactory;
import com.briroza.platform.framework.utils.XLog;

import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

public class CollectionUserCase {

    /**
     * Every local read, insert and delete passes through this source; it is assigned once and
     * never replaced.
     */
    private CollectionMessageDataSource mDataSource;

    /**
     * Each use case instance gets its own local data source.
     */
    public CollectionUserCase() {
        mDataSource = new LocalCollectionMessageDataSource();
    }

    /**
     * Work starts only when the returned Single is subscribed; subscribeOn keeps the network call
     * off the main thread and observeOn lets subscribers update UI directly.
     */
    public Single<BaseResponse<CollectionResponseBean>> saveCollection(CollectionServiceBean serviceBean) {
        return ServiceFactory.create(CollectionService.class)
                .saveCollection(serviceBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The response list bean carries the server ids and a shared date, which
     * messageList2CollectionMessageList turns into local rows.
     */
    public Single<BaseResponse<CollectionResponseListBean>> saveCollectionList(List<CollectionServiceBean> serviceBean) {
        return ServiceFactory.create(CollectionService.class)
                .saveCollectionList(serviceBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Builds the request bean for one message. The sender is resolved in three steps: a non-empty
     * senderName wins along with the given avatar; otherwise an empty sender on the message means
     * the logged-in user, whose avatar and display name are used; otherwise the local user store
     * is asked, and if it returns null both fields stay unset. The body type is sent as the
     * decimal string of msgType, so type 4 becomes "4".
     */
    public CollectionServiceBean getCollectionParam(Message message, String senderGroupName, String senderName, String senderAvatarUrl) {
        CollectionServiceBean serviceBean = new CollectionServiceBean();
        int msgType = message.getMsgType();
        serviceBean.setBodyType(Integer.toString(msgType));
        serviceBean.setDuration(message.getDuration());
        serviceBean.setFileLength(message.getOriginFileLength());
        serviceBean.setMessageId(message.getMessageId());
        serviceBean.setMessageTime(message.getCreateTime());
        serviceBean.setSenderGroupName(senderGroupName);
        serviceBean.setSessionId(message.getSessionId());
        serviceBean.setText(message.getBody());
        serviceBean.setUserData(message.getCustomerData());
        // Only the name is checked; the avatar is copied as given even when it is empty or null.
        if (!TextUtils.isEmpty(senderName)) {
            serviceBean.setSenderAvatarUrl(senderAvatarUrl);
            serviceBean.setSenderName(senderName);
        } else {
            if(TextUtils.isEmpty(message.getSender())){
                serviceBean.setSenderAvatarUrl(CommonHelper.getLoginConfig().getmUserInfo().getAvatar());
                serviceBean.setSenderName(CommonHelper.getLoginConfig().getmUserInfo().getDisplayName());
            }else {
                UserInfo userInfo = getUser(message.getSender());
                if (userInfo != null) {
                    serviceBean.setSenderAvatarUrl(userInfo.getAvatar());
                    serviceBean.setSenderName(userInfo.getDisplayName());
                }
            }
        }
        // Paths start as empty strings, so message types other than image, video and voice send
        // empty paths instead of null.
        String remotePath = "";
        String hdremotePath = "";
        String thumbnailRemotePath = "";
        // 4: image, 3: video, 2: voice
        if (msgType == Contants.MSG_TYPE_IMAGE) {
            remotePath = message.getBigImgPath();
            hdremotePath = message.getHdImagePath();
        } else if (msgType == Contants.MSG_TYPE_VIDEO) {
            remotePath = message.getUrl();
            // TextUtils.isEmpty treats null as empty, so the thumb path is used whenever the big
            // image path is null or "".
            thumbnailRemotePath = TextUtils.isEmpty(message.getBigImgPath()) ? message.getThumbImgPath() : message.getBigImgPath();
        } else if (msgType == Contants.MSG_TYPE_VOICE) {
            remotePath = message.getUrl();
        }
        serviceBean.setRemotePath(remotePath);
        serviceBean.setHdremotePath(hdremotePath);
        serviceBean.setThumbnailRemotePath(thumbnailRemotePath);
        return serviceBean;
    }

    /**
     * Only ids accepted by UserTypeUtil are looked up, by the employee id it derives; any other id
     * returns null and leaves the caller's sender fields unset.
     */
    private UserInfo getUser(String userId) {
        UserDao userDao = UserDao.getInstance(BaseApplication.getInstance());
        if (UserTypeUtil.isGeelyUser(userId)) {
            return userDao.getUserInfoByEmpid(UserTypeUtil.toEmpId(userId));
        }
        return null;
    }


    /**
     * The insert runs on an io thread and emits the id the data source returns; an exception
     * thrown inside subscribe is delivered to onError by Single.create.
     */
    public Single<Long> insertCollectionMessage(final CollectionMessage message) {
        Single<Long> single = Single.create(new SingleOnSubscribe<Long>() {
            @Override
            public void subscribe(SingleEmitter<Long> emitter) throws Exception {
                long id = mDataSource.insertCollectionMessage(message);
                emitter.onSuccess(id);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        return single;

    }

    /**
     * Emits the id list exactly as the data source returns it for the batch insert.
     */
    public Single<List<Long>> insertCollectionMessageList(final List<CollectionMessage> collectionMessageList) {
        Single<List<Long>> single = Single.create(new SingleOnSubscribe<List<Long>>() {
            @Override
            public void subscribe(SingleEmitter<List<Long>> emitter) throws Exception {
                List<Long> ids = mDataSource.insertCollectionMessages(collectionMessageList);
                emitter.onSuccess(ids);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        return single;

    }

    /**
     * Builds the local row for one message; sender resolution matches getCollectionParam. Unlike
     * the request bean, every path field is copied whatever the message type, and favoritesTime
     * and collectionId come from the server's save response.
     */
    public CollectionMessage message2CollectionMessage(Message message, String senderGroupName, String senderName, String senderAvatarUrl, long favoritesTime, String collectionId) {
        CollectionMessage collectionMessage = new CollectionMessage();
        collectionMessage.setMsgType(message.getMsgType());
        collectionMessage.setDuration(message.getDuration());
        collectionMessage.setFavoritesTime(favoritesTime);

        collectionMessage.setCollectionId(collectionId);
        collectionMessage.setOriginFileLength(message.getOriginFileLength());
        collectionMessage.setHdImagePath(message.getHdImagePath());
        collectionMessage.setMessageId(message.getMessageId());
        collectionMessage.setSenderTime(message.getCreateTime());
        collectionMessage.setBigImgPath(message.getBigImgPath());
        collectionMessage.setGroupName(senderGroupName);
        collectionMessage.setSessionId(message.getSessionId());
        collectionMessage.setBody(message.getBody());
        collectionMessage.setThumbImgPath(message.getThumbImgPath());
        collectionMessage.setCustomerData(message.getCustomerData());
        if (!TextUtils.isEmpty(senderName)) {
            collectionMessage.setIconUrl(senderAvatarUrl);
            collectionMessage.setSenderName(senderName);
        } else {
            if(TextUtils.isEmpty(message.getSender())){
                collectionMessage.setIconUrl(CommonHelper.getLoginConfig().getmUserInfo().getAvatar());
                collectionMessage.setSenderName(CommonHelper.getLoginConfig().getmUserInfo().getDisplayName());
            }else {
                UserInfo userInfo = getUser(message.getSender());
                if (userInfo != null) {
                    collectionMessage.setIconUrl(userInfo.getAvatar());
                    collectionMessage.setSenderName(userInfo.getDisplayName());
                }
            }
        }
        collectionMessage.setFileUrl(message.getUrl());
        collectionMessage.setLocalPath(message.getLocalPath());
        return collectionMessage;
    }


    /**
     * Pairs messages with server ids by index, looping over the ids. With three messages and ids
     * [a, b], messages 0 and 1 become rows a and b and message 2 is dropped; with fewer messages
     * than ids, messageList.get throws. Every row shares the response date and group name, and a
     * null senderName makes each row resolve its own sender.
     */
    public List<CollectionMessage> messageList2CollectionMessageList(List<Message> messageList, String senderGroupName, CollectionResponseListBean responseListBean) {
        List<CollectionMessage> collectionMessageList = new ArrayList<>();
        List<String> collectionIds = responseListBean.getIds();
        for (int i = 0; i < collectionIds.size(); i++) {
            CollectionMessage collectionMessage = message2CollectionMessage(messageList.get(i), senderGroupName, null, null, responseListBean.getDate(), collectionIds.get(i));
            collectionMessageList.add(collectionMessage);
        }
        return collectionMessageList;
    }

    /**
     * One Message per row, in the same order.
     */
    public List<Message> collectionList2MessageList(List<CollectionMessage> collectionMessageList) {
        List<Message> messageList = new ArrayList<>();
        for (CollectionMessage collectionMessage : collectionMessageList) {
            Message message = collectionMessage2Message(collectionMessage);
            messageList.add(message);
        }
        return messageList;
    }

    /**
     * Copies content and path fields back and puts the row's local id into the Message id; sender
     * name, icon, group name, collection id and both times are not carried over.
     */
    public Message collectionMessage2Message(CollectionMessage collectionMessage) {
        Message message = new Message();
        message.setMsgType(collectionMessage.getMsgType());
        message.setDuration(collectionMessage.getDuration());
        message.setOriginFileLength(collectionMessage.getOriginFileLength());
        message.setHdImagePath(collectionMessage.getHdImagePath());
        message.setMessageId(collectionMessage.getMessageId());
        message.setBigImgPath(collectionMessage.getBigImgPath());
        message.setSessionId(collectionMessage.getSessionId());
        message.setBody(collectionMessage.getBody());
        message.setThumbImgPath(collectionMessage.getThumbImgPath());
        message.setCustomerData(collectionMessage.getCustomerData());
        message.setUrl(collectionMessage.getFileUrl());
        message.setLocalPath(collectionMessage.getLocalPath());
        message.setId(collectionMessage.getId());

        return message;
    }


    /**
     * Fetches a page of favourites parsed into CollectionListBean; parameters normally come from
     * lookCollectionParams.
     */
    public Single<BaseResponse<CollectionListBean>> lookCollection(Map<String, Object> map) {
        return ServiceFactory.create(CollectionService.class)
                .lookCollection(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same query as lookCollection but hands back the raw body, leaving parsing to the subscriber.
     */
    public Single<ResponseBody> lookCollection1(Map<String, Object> map) {
        return ServiceFactory.create(CollectionService.class)
                .lookCollection1(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Values are stored as given, so a null lastTime or bodyType becomes a null map entry.
     */
    public Map<String, Object> lookCollectionParams(Long lastTime, Integer bodyType) {
        Map<String, Object> map = new HashMap<>();
        map.put("lastTime", lastTime);
        map.put("bodyType", bodyType);
        return map;
    }

    /**
     * Deletes on the server only; the local row is removed separately through deleteCollectionRx.
     */
    public Single<BaseResponse> deleteCollection(String favoritesId) {
        return ServiceFactory.create(CollectionService.class)
                .deleteCollection(favoritesId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * A null input yields an empty list rather than null.
     */
    public List<CollectionMessage> collectionServiceBeanList2CollectionMessageList(List<CollectionServiceBean> cslist) {
        List<CollectionMessage> collectionMessageList = new ArrayList<>();
        if (cslist != null) {
            for (CollectionServiceBean cs : cslist) {
                collectionMessageList.add(collectionServiceBean2CollectionMessage(cs));
            }
        }
        return collectionMessageList;
    }

    /**
     * Server-side batch delete; local rows need deleteCollectionsRx.
     */
    public Single<BaseResponse> multipleDelete(MultipleDeleteBean deleteBean) {
        return ServiceFactory.create(CollectionService.class)
                .multipleDelete(deleteBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Integer.parseInt throws NumberFormatException when bodyType is null or not numeric, which
     * aborts the whole list conversion. Type-specific path fields are filled afterwards by
     * convertMessage.
     */
    private CollectionMessage collectionServiceBean2CollectionMessage(CollectionServiceBean collectionMessageBean) {
        CollectionMessage cm = new CollectionMessage();
        cm.setMsgType(Integer.parseInt(collectionMessageBean.getBodyType()));
        cm.setCollectionId(collectionMessageBean.getCollectionId());
        cm.setDuration(collectionMessageBean.getDuration());
        cm.setFavoritesTime(collectionMessageBean.getFavoritesTime());
        cm.setOriginFileLength(collectionMessageBean.getFileLength());
        cm.setMessageId(collectionMessageBean.getMessageId());
        cm.setSenderTime(collectionMessageBean.getMessageTime());
        cm.setIconUrl(collectionMessageBean.getSenderAvatarUrl());
        cm.setGroupName(collectionMessageBean.getSenderGroupName());
        cm.setSenderName(collectionMessageBean.getSenderName());
        cm.setSessionId(collectionMessageBean.getSessionId());
        cm.setBody(collectionMessageBean.getText());
        cm.setCustomerData(collectionMessageBean.getUserData());
        XLog.d("CollectionUserCase", "===bean.getUserData()=" + collectionMessageBean.getUserData());
        convertMessage(cm, collectionMessageBean);
        return cm;
    }

    /**
     * Types other than image, voice and video get no path fields set.
     */
    public void convertMessage(CollectionMessage message, CollectionServiceBean bean) {
        int msgType = message.getMsgType();
        if (msgType == Contants.MSG_TYPE_IMAGE) {
            convertImage(message, bean);
        } else if (msgType == Contants.MSG_TYPE_VOICE) {
            convertVoice(message, bean);
        } else if (msgType == Contants.MSG_TYPE_VIDEO) {
            convertVideo(message, bean);
        }
    }

    private void convertImage(CollectionMessage message, CollectionServiceBean bean) {
        message.setBigImgPath(bean.getRemotePath());
        message.setHdImagePath(bean.getHdremotePath());
    }

    private void convertVoice(CollectionMessage message, CollectionServiceBean bean) {
        // The local name is the MD5 of the current millisecond time plus ".amr", so each
        // conversion of the same voice gets a new path; only the path is assigned here, no file is
        // written.
        message.setLocalPath(new File(FileAccessor.getVoicePathName(), MD5.md5(String.valueOf(System.currentTimeMillis())) + ".amr").getAbsolutePath());
        message.setFileUrl(bean.getRemotePath());
    }

    private void convertVideo(final CollectionMessage message, CollectionServiceBean bean) {
        message.setFileUrl(bean.getRemotePath());
        // Naming the local file by the MD5 of the remote URL gives the same video the same local
        // path on every conversion.
        String fileName = MD5.md5(bean.getRemotePath());
        message.setLocalPath(new File(FileAccessor.getVideoPathName(), fileName).getAbsolutePath());
        String thumbnailRemotePath = bean.getThumbnailRemotePath();
        // A remote thumbnail goes to the big image path, a local one to the thumbnail path
        if (!TextUtils.isEmpty(thumbnailRemotePath) && thumbnailRemotePath.startsWith("http")) {
            message.setBigImgPath(bean.getThumbnailRemotePath());
        } else {
            message.setThumbImgPath(bean.getThumbnailRemotePath());
        }
    }

    /**
     * Query methods return the data source's Flowable directly, with no schedulers applied here,
     * unlike the Single-based methods.
     */
    public Flowable<List<CollectionMessage>> queryAllCollectionMessage() {
        return mDataSource.queryAllCollectionMessage();
    }

    public Flowable<List<CollectionMessage>> queryLinkCollectionMessage() {
        return mDataSource.queryLinkCollectionMessage();
    }

    public Flowable<List<CollectionMessage>> queryVoiceCollectionMessage() {
        return mDataSource.queryVoiceCollectionMessage();
    }

    public Flowable<List<CollectionMessage>> queryTxTCollectionMessage() {
        return mDataSource.queryTxTCollectionMessage();
    }

    public Flowable<List<CollectionMessage>> queryMediaCollectionMessage() {
        return mDataSource.queryMediaCollectionMessage();
    }

    /**
     * Any other type goes to the data source's per-type query.
     */
    public Flowable<List<CollectionMessage>> queryCollectionMessageByMsgtype(int msgType) {
        // images and videos share the media query
        if(msgType == Contants.MSG_TYPE_IMAGE || msgType == Contants.MSG_TYPE_VIDEO){
            return queryMediaCollectionMessage();
        }
        return  mDataSource.queryCollectionMessageByMsgtype(msgType);
    }

    /**
     * Emits the count returned by the data source for the single delete, run on an io thread.
     */
    public Single<Integer> deleteCollectionRx(final CollectionMessage collection) {
        return Single.<Integer>create(emitter -> {

            int i = mDataSource.deleteCollection(collection);
            emitter.onSuccess(i);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Emits one count for the whole batch as returned by the data source.
     */
    public Single<Integer> deleteCollectionsRx(final List<CollectionMessage> collections) {
        return Single.<Integer>create(emitter -> {
            int i = mDataSource.deleteCollections(collections);
            emitter.onSuccess(i);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }


    /**
     * Tag string equal to the class name, for log output.
     */
    private final static String TAG = "CollectionUserCase";


}
