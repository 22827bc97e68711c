/*
 * Declares Room access to the group_members table; the queries address members by account and
 * group_id. Inserts replace on conflict. Reads return one member, all members of a group ordered
 * by role, members with one fixed role number, all but one account, members ranked below a given
 * role, and a member count. The Flowable variants re-run their query whenever group_members
 * changes.
 */
package com.jallaza.im.data.persistence;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import io.reactivex.Flowable;

import java.util.List;

/**
 * ORDER BY role sorts by ascending role number. getGroupLowerRoleMembers keeps rows whose role
 * number exceeds mRole; for example, mRole 2 returns members with role 3 and above. A
 * single-member Flowable emits nothing while no row matches.
 */
@Dao
public interface GroupMemberDao {

    /**
     * Returns the rowid of the written row. Under REPLACE, a conflicting existing row is removed
     * first.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Long insertGroupMember(GroupMember groupMember);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    List<Long> insertGroupMembers(List<GroupMember> groupMembers);

    @Delete
    int deleteGroupMember(GroupMember groupMembers);

    @Delete
    int deleteGroupsMembers(List<GroupMember> groupMembers);

    /**
     * 通过群成员账号和群id获取群成员数据
     */
    @Query("SELECT * FROM group_members WHERE account = :account AND group_id = :groupId")
    Flowable<GroupMember> getTargetMemberByIdRx(String account, String groupId);

    /**
     * 通过群成员账号和群id获取群成员数据
     */
    @Query("SELECT * FROM group_members WHERE account = :account AND group_id = :groupId")
    GroupMember getTargetMemberById(String account, String groupId);


    /**
     * 通过群id获取群成员数据
     */
    @Query("SELECT * FROM group_members WHERE group_id = :groupId ORDER BY role")
    Flowable<List<GroupMember>> getGroupMembersByIdRx(String groupId);

    /**
     * 通过群id获取群成员数据
     */
    @Query("SELECT * FROM group_members WHERE group_id = :groupId ORDER BY role")
    List<GroupMember> getGroupMembersById(String groupId);

    /**
     * 通过群id获取群管理员数据
     */
    @Query("SELECT * FROM group_members WHERE role = 2 AND group_id = :groupId")
    Flowable<List<GroupMember>> getGroupManagersById(String groupId);

    /**
     * 通过群id获取普通成员数据
     */
    @Query("SELECT * FROM group_members WHERE role = 3 AND group_id = :groupId")
    Flowable<List<GroupMember>> getGroupNormalMembersById(String groupId);

    /**
     * 通过群id获取群成员数据(除指定账号的成员)
     */
    @Query("SELECT * FROM group_members WHERE account != :account AND group_id = :groupId ORDER BY role")
    Flowable<List<GroupMember>> getGroupMembersByIdExceptTarget(String account,String groupId);

    /**
     * 通过群id获取比该群成员角色等级低的群成员
     */
    @Query("SELECT * FROM group_members WHERE role > :mRole AND group_id = :groupId ORDER BY role")
    Flowable<List<GroupMember>> getGroupLowerRoleMembers(String groupId, int mRole);

    /**
     * 通过群id获取群成员数量
     */
    @Query("SELECT COUNT(1) FROM group_members WHERE group_id = :groupId")
    Flowable<Integer> getMemberCount(String groupId);

}
