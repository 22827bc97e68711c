/*
 * Contract for storing collected messages: single and batch inserts, and Flowable queries for all
 * entries, for fixed categories such as text, voice, media and link, or for a given message type.
 * Single and batch deletes return an int.
 */
package com.jallaza.im.data;

import com.jallaza.im.data.persistence.CollectionMessage;

import io.reactivex.Flowable;

import java.util.List;

public interface CollectionMessageDataSource {

    List<Long> insertCollectionMessages(List<CollectionMessage> CollectionMessages);

    Long insertCollectionMessage(CollectionMessage CollectionMessage);

    Flowable<List<CollectionMessage>> queryAllCollectionMessage();

    Flowable<List<CollectionMessage>> queryTxTCollectionMessage();

    Flowable<List<CollectionMessage>> queryVoiceCollectionMessage();

    Flowable<List<CollectionMessage>> queryMediaCollectionMessage();

    Flowable<List<CollectionMessage>> queryLinkCollectionMessage();

    Flowable<List<CollectionMessage>> queryCollectionMessageByMsgtype(int msgType);

    int deleteCollection(CollectionMessage collectionMessage);

    int deleteCollections(List<CollectionMessage> collectionMessages);
}
