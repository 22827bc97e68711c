/*
 * Declares Room access to the groups table: inserts that replace, deletes matched by primary key,
 * and reads by group_id, by joined status and by name pattern. Several reads come both as plain
 * lists and as Flowables that re-emit when the table changes. Name searches pass the argument
 * straight to LIKE, so callers add wildcards themselves, e.g. "%chat%" to match anywhere in the
 * name.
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
public interface GroupDao {

    /**
     * Under REPLACE, a clash on id or on the unique group_id deletes the old row before inserting.
     * The returned value is the rowid of the new row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Long insertGroup(Group groups);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    List<Long> insertGroups(List<Group> groups);

    /**
     * Matches rows by the primary key id, so a Group whose id was never filled in removes nothing.
     */
    @Delete
    int deleteGroup(Group groups);

    @Delete
    int deleteGroups(List<Group> groups);

    /**
     * 通过群id获取群数据
     */
    @Query("SELECT * FROM groups WHERE group_id = :groupId")
    Group getGroupById(String groupId);

    /**
     * 通过群id获取群数据
     */
    @Query("SELECT * FROM groups WHERE group_id = :groupId")
    Flowable<Group> getGroupByIdRx(String groupId);

    /**
     * 获取用户加入的所有群
     */
    @Query("SELECT * FROM groups WHERE joined = 1 ORDER BY create_date desc")
    Flowable<List<Group>> getJoinedGroupsRx();

    /**
     * 获取用户加入的所有群
     */
    @Query("SELECT * FROM groups WHERE joined = 1 ORDER BY create_date desc")
    List<Group> getJoinedGroups();

    /**
     * 获取所有群
     */
    @Query("SELECT * FROM groups ORDER BY create_date desc")
    List<Group> getGroups();

    /**
     * 模糊查询用户已加入的群
     */
    @Query("SELECT * FROM groups WHERE joined = 1 AND name LIKE :groupName ORDER BY create_date desc")
    List<Group> getFuzzyJoinedGroupsByName(String groupName);

    /**
     * 模糊查询所有群
     */
    @Query("SELECT * FROM groups WHERE name LIKE :groupName ORDER BY create_date desc")
    List<Group> getFuzzyGroupsByName(String groupName);

    /**
     * 获取指定一批的群
     */
    @Query("SELECT * FROM groups WHERE group_id IN (:groupIds)")
    List<Group> getGroupsByIds(List<String> groupIds);

}
