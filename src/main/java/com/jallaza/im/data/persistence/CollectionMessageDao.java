/*
 * Room DAO for the collection_message table. Inserts replace any row that clashes on a unique key,
 * and deletes match rows by primary key. Each query returns a Flowable that emits the full sorted
 * list again whenever the table changes.
 */
package com.jallaza.im.data.persistence;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import io.reactivex.Flowable;

import java.util.List;

@Dao
public interface CollectionMessageDao {

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  Long insertCollectionMessage(CollectionMessage collectionMessage);

  /**
   * Returns one generated row id for each input element, in input order.
   */
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  List<Long> insertCollectionMessages(List<CollectionMessage> collectionMessage);

  /**
   * Matches the row by its id field and returns the number of rows removed, which is 0 if no row
   * has that id.
   */
  @Delete
  int deleteCollection(CollectionMessage collectionMessage);

  @Delete
  int deleteCollections(List<CollectionMessage> collectionMessage);

  @Query("SELECT * FROM collection_message WHERE msgType = 1 ORDER BY favoritesTime desc")
  Flowable<List<CollectionMessage>> queryTxTCollectionMessage();

  /**
   * Rows with either of the two type values come back in one list, still sorted by favoritesTime,
   * newest first.
   */
  @Query("SELECT * FROM collection_message WHERE msgType = 3 OR msgType = 4 ORDER BY favoritesTime desc")
  Flowable<List<CollectionMessage>> queryMediaCollectionMessage();

  @Query("SELECT * FROM collection_message WHERE msgType = 2 ORDER BY favoritesTime desc")
  Flowable<List<CollectionMessage>> queryVoiceCollectionMessage();

  @Query("SELECT * FROM collection_message WHERE msgType = 10003 ORDER BY favoritesTime desc")
  Flowable<List<CollectionMessage>> queryLinkCollectionMessage();

  @Query("SELECT * FROM collection_message ORDER BY favoritesTime desc")
  Flowable<List<CollectionMessage>> queryAllCollectionMessage();

  /**
   * Generalises the fixed-type queries; passing 1 returns the same rows as
   * queryTxTCollectionMessage.
   */
  @Query("SELECT * FROM collection_message WHERE msgType = :msgType ORDER BY favoritesTime desc")
  Flowable<List<CollectionMessage>> queryCollectionMessageByMsgtype( int msgType);
}
