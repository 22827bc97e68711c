/*
 * Stores group members in a DAO supplied at construction and forwards most queries and writes to
 * it unchanged. The batch insert adds a notification step. After writing, it reloads the full
 * member list of the group and publishes that list to GroupMemberMonitor, so observers receive the
 * group's complete current membership instead of just the rows added. Single inserts and deletes
 * publish nothing.
 */
package com.jallaza.im.data.persistence;

import android.util.Pair;

import com.jallaza.im.data.GroupMemberDataSource;
import com.jallaza.im.data.GroupMemberMonitor;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;

public class LocalGroupMemberDataSource implements GroupMemberDataSource{

    private GroupMemberDao mGroupMemberDao;
    public LocalGroupMemberDataSource(GroupMemberDao groupMemberDao) {
        mGroupMemberDao = groupMemberDao;
    }

    @Override
    public Flowable<List<GroupMember>> getGroupMembersByIdRx(String groupId) {
        return mGroupMemberDao.getGroupMembersByIdRx(groupId);
    }

    @Override
    public List<GroupMember> getGroupMembersById(String groupId) {
        return mGroupMemberDao.getGroupMembersById(groupId);
    }

    @Override
    public Flowable<Integer> getMemberCount(String groupId) {
        return mGroupMemberDao.getMemberCount(groupId);
    }

    @Override
    public Flowable<List<GroupMember>> getGroupMembersByIdExceptTarget(String groupId, String memberId) {
        return mGroupMemberDao.getGroupMembersByIdExceptTarget(groupId,memberId);
    }

    @Override
    public Flowable<GroupMember> getTargetMemberByIdRx(String groupId,String memberId) {
        return mGroupMemberDao.getTargetMemberByIdRx(groupId,memberId);
    }

    @Override
    public GroupMember getTargetMemberById(String groupId, String memberId) {
        return mGroupMemberDao.getTargetMemberById(groupId,memberId);
    }

    @Override
    public Flowable<List<GroupMember>> getGroupManagersById(String groupId) {
        return mGroupMemberDao.getGroupManagersById(groupId);
    }

    @Override
    public Flowable<List<GroupMember>> getGroupNormalMembersById(String groupId) {
        return mGroupMemberDao.getGroupNormalMembersById(groupId);
    }

    @Override
    public Flowable<List<GroupMember>> getGroupLowerRoleMembers(String groupId, int myRole) {
        // myRole goes to the DAO as given; the comparison that decides "lower" lives in its query.
        return mGroupMemberDao.getGroupLowerRoleMembers(groupId,myRole);
    }

    @Override
    public Long insertGroupMember(GroupMember member) {
        // Does not notify GroupMemberMonitor; only insertGroupMembers does.
        return mGroupMemberDao.insertGroupMember(member);
    }

    @Override
    public List<Long> insertGroupMembers(List<GroupMember> members) {
        // The write comes first so that the reload below includes the new rows.
        List<Long> list = mGroupMemberDao.insertGroupMembers(members);
        List<GroupMember> currentMembers = new ArrayList<>();

        // On an empty input nothing is reloaded and an INSERT event still goes out, carrying an
        // empty list.
        if(!members.isEmpty()){
            // Only the first member's group id is reloaded, so a batch spanning several groups
            // publishes the membership of that first group alone.
            currentMembers.addAll(getGroupMembersById(members.get(0).getGroupId()));
        }


        // Emitted synchronously on the calling thread after the reload.
        GroupMemberMonitor.getInstance().emitterGroupMembers(Pair.create(GroupMemberMonitor.GroupMemberChangeType.INSERT,currentMembers));

        // Returns the DAO's insert result, not the reloaded members.
        return list;
    }

    @Override
    public int deleteGroupMember(GroupMember member) {
        return mGroupMemberDao.deleteGroupMember(member);
    }

    @Override
    public int deleteGroupsMembers(List<GroupMember> members) {
        return mGroupMemberDao.deleteGroupsMembers(members);
    }
}
