/*
 * Exposes the locally stored collection messages through IMDatabase's collection-message DAO.
 * Inserts and deletes run synchronously on the calling thread and return the DAO's result as is.
 * Each query returns a Flowable that subscribes on the RxJava io scheduler and delivers on the
 * Android main thread, so subscribers can update views directly.
 */
package com.jallaza.im.data.persistence;

import com.jallaza.im.data.CollectionMessageDataSource;
import com.briroza.platform.common.application.BaseApplication;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class LocalCollectionMessageDataSource implements CollectionMessageDataSource {

    private CollectionMessageDao  mDao;

    /**
     * Takes the DAO from the IMDatabase instance built on the application-wide context, so callers
     * pass nothing in, and the application must exist before this is constructed.
     */
    public LocalCollectionMessageDataSource() {
        mDao = IMDatabase.getInstance(BaseApplication.getInstance())
                .collectionMessageDao();
    }

    @Override
    public Long insertCollectionMessage(CollectionMessage collectionMessage) {
        // Runs on the caller's thread, so calling it from the main thread blocks the UI for the
        // duration of the write.
        return mDao.insertCollectionMessage(collectionMessage);
    }

    @Override
    public List<Long> insertCollectionMessages(List<CollectionMessage> entities) {
        return mDao.insertCollectionMessages(entities);
    }

    @Override
    public Flowable<List<CollectionMessage>> queryAllCollectionMessage() {
        // Each query method applies the same io/main-thread scheduler pair; a new query should do
        // the same so that callers get a consistent threading contract.
        return mDao.queryAllCollectionMessage().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Flowable<List<CollectionMessage>> queryLinkCollectionMessage() {
        return mDao.queryLinkCollectionMessage().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Flowable<List<CollectionMessage>> queryVoiceCollectionMessage() {
        return mDao.queryVoiceCollectionMessage().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Flowable<List<CollectionMessage>> queryTxTCollectionMessage() {
        return mDao.queryTxTCollectionMessage().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Flowable<List<CollectionMessage>> queryMediaCollectionMessage() {
        return mDao.queryMediaCollectionMessage().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Flowable<List<CollectionMessage>> queryCollectionMessageByMsgtype(int msgtype) {
        // The msgtype value is forwarded untouched to the DAO; this class does no checking of its
        // range.
        return mDao.queryCollectionMessageByMsgtype(msgtype).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public int deleteCollection(CollectionMessage collectionMessage) {
        // Returns the DAO's count, which a caller can test for zero when nothing matched.
        return mDao.deleteCollection(collectionMessage);

    }

    @Override
    public int deleteCollections(List<CollectionMessage> messages) {
        return mDao.deleteCollections(messages);
    }
}
