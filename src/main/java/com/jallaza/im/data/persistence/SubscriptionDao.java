package com.jallaza.im.data.persistence;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import io.reactivex.Flowable;

import java.util.List;

/**
 * Booleans are stored as 0 or 1, so hasIt = 1 means followed. In GLOB, '_' is literal and matching
 * is case-sensitive, so 'C_*' only matches subsIds that begin with "C_".
 */
@Dao
public interface SubscriptionDao {

    /**
     * Select all subscriptions from the subscriptions table.
     *
     * @return all subscriptions.
     */
    @Query("SELECT * FROM subscriptions")
    List<Subscription> getSubscriList();

    /**
     * Select the subscriptions of type {@link Subscription#SUBS_TYPE_POPULARIZE}.
     *
     * @return the matching subscriptions.
     */
    @Query("SELECT * FROM subscriptions where subsType = 1")
    List<Subscription> getSecSubscriList();

    /**
     * Select the followed, not deleted subscriptions whose subsId starts with "C_".
     *
     * @return the matching subscriptions.
     */
    @Query("SELECT * FROM subscriptions where hasIt = 1 and isDelete = 0 and subsId glob 'C_*'")
    Flowable<List<Subscription>> getSubscriListRx();

    /**
     * Insert a subscription in the database. If the subscription already exists, replace
     * it.
     *
     * @param subscription the subscriptions to be inserted.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Long insertSubscri(Subscription subscription);


    /**
     * Conflicts on the unique subsId delete the old row and insert a new one. The returned row ids
     * follow the order of the input list.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    List<Long> insertSubscris(List<Subscription> subscriptions);

    /**
     * Select a subscription from the DB by subsId.
     *
     * @param subsId the subscription subsId.
     * @return the subscriptions with subsId.
     */
    @Query("SELECT * FROM subscriptions WHERE subsId = :subsId")
    Subscription getSubscriById(String subsId);

    /**
     * Select a subscription from the DB by subsId.
     *
     * @param subsId the subscription subsId.
     * @return the subscriptions with subsId.
     */
    @Query("SELECT * FROM subscriptions WHERE subsId = :subsId")
    Flowable<Subscription> getSubscriByIdRx(String subsId);




    /**
     * Delete all subscriptions.
     */
    @Query("DELETE FROM subscriptions")
    int deleteAllSubscriptions();


    /**
     * Rows are matched by the primary key id. A Subscription with a null id updates nothing and
     * returns 0.
     */
    @Update
    int updateSubscription(Subscription subscription);


    /**
     * Update the subscriptions.
     *  @param subsName       subscription subsName
     * @param logoUrl subscription logoUrl
     * @param introduction      subscription introduction
     * @param type      subscription type
     * @param updateTime subscription updateTime
     * @param setTime subscription setTime
     * @param subsId        subscription subsId
     * @return the number of subscriptions updated.
     */
    @Query("UPDATE subscriptions SET subsName = :subsName, logoUrl = :logoUrl,introduction = :introduction,type =:type ,updateTime =:updateTime ,setTime =:setTime WHERE subsId = :subsId")
    long updateSubscription(String subsName, String logoUrl, String introduction, String type, String updateTime, String setTime, String subsId);
}
