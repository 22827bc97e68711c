/*
 * Contract for group member storage keyed by group id. It covers inserts, blocking and Flowable
 * member lists, lookup of one member by group and member id, member counts, and role-based subsets
 * such as managers or members relative to a given role. Deletes return an int.
 */
package com.jallaza.im.data;

import com.jallaza.im.data.persistence.GroupMember;

import io.reactivex.Flowable;

import java.util.List;

/**
 * 群成员DataSource
 */
public interface GroupMemberDataSource {

    List<Long> insertGroupMembers(List<GroupMember> groupMembers);

    Long insertGroupMember(GroupMember groupMember);

    List<GroupMember> getGroupMembersById(String groupId);

    Flowable<List<GroupMember>> getGroupMembersByIdRx(String groupId);

    /**
     * Lists the group's members, leaving out targetId.
     */
    Flowable<List<GroupMember>> getGroupMembersByIdExceptTarget(String groupId, String targetId);

    Flowable<List<GroupMember>> getGroupNormalMembersById(String groupId);

    int deleteGroupsMembers(List<GroupMember> groupMembers);

    GroupMember getTargetMemberById(String groupId, String memberId);

    Flowable<GroupMember> getTargetMemberByIdRx(String groupId, String memberId);

    Flowable<Integer> getMemberCount(String groupId);

    Flowable<List<GroupMember>> getGroupManagersById(String groupId);

    Flowable<List<GroupMember>> getGroupLowerRoleMembers(String groupId, int role);

    public int deleteGroupMember(GroupMember groupMember);
}
