/*
 * Declares the Room operations on the expression table: inserts that replace, deletes and updates
 * matched by imgMd, and reads ordered by weight as a list or as a Flowable. It also offers a
 * lookup by imgMd, the highest weight and the row count.
 */
package com.jallaza.im.data.persistence;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import io.reactivex.Flowable;

import java.util.List;

@Dao
public interface ExpressionDao {

    /**
     * Under REPLACE, inserting a record whose imgMd already exists overwrites that row instead of
     * failing. The batch form returns one rowid per element.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    List<Long> insertExpressions(List<Expression> logs);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Long insertExpression(Expression log);

    @Delete
    int deleteExpressions(Expression... expression);

    @Update
    int updateExpression(Expression... expression);

    @Query("SELECT * FROM expression ORDER BY weight DESC")
    Flowable<List<Expression>> getExpressionsRx();

    @Query("SELECT * FROM expression ORDER BY weight DESC")
    List<Expression> getExpressions();

    @Query("SELECT * FROM expression where imgMd = :imgMd")
    Expression getExpressionByMd(String imgMd);

    @Query("SELECT max(weight) FROM expression")
    int getMaxWeight();

    @Query("SELECT COUNT(*) FROM expression")
    int getExpressionCnt();

}
