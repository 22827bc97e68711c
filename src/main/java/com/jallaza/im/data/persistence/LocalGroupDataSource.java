/*
 * Stores groups in a DAO supplied at construction. Reads and deletes forward to the DAO unchanged.
 * Single-group inserts also notify GroupDataMonitor so that observers learn of the new group.
 * Batch inserts and deletes go to the DAO without any monitor event, so only code that goes
 * through insertGroup reaches those observers.
 */
package com.jallaza.im.data.persistence;

import android.util.Pair;

import com.jallaza.im.data.GroupDataMonitor;
import com.jallaza.im.data.GroupDataSource;
import com.briroza.platform.framework.utils.XLog;

import io.reactivex.Flowable;

import java.util.List;

public class LocalGroupDataSource implements GroupDataSource {

    private GroupDao mGroupDao;

    public LocalGroupDataSource(GroupDao groupDao) {
        mGroupDao = groupDao;
    }

    @Override
    public Flowable<List<Group>> getJoinedGroupsRx() {
        return mGroupDao.getJoinedGroupsRx();
    }

    @Override
    public List<Group> getJoinedGroups() {
        return mGroupDao.getJoinedGroups();
    }

    @Override
    public List<Group> getGroups() {
        return mGroupDao.getGroups();
    }

    @Override
    public Flowable<Group> getGroupByIdRx(String groupId) {
        // Returns the DAO's Flowable as is; no scheduler is applied here.
        return  mGroupDao.getGroupByIdRx(groupId);
    }

    @Override
    public Group getGroupById(String groupId) {
        return  mGroupDao.getGroupById(groupId);
    }

    @Override
    public List<Group> getFuzzyGroupsByName(String keyword) {
        // The keyword goes to the DAO unchanged, so any wildcard wrapping for the fuzzy match must
        // happen in its query.
        return mGroupDao.getFuzzyGroupsByName(keyword);
    }

    @Override
    public List<Group> getFuzzyJoinedGroupsByName(String keyword) {
        return mGroupDao.getFuzzyJoinedGroupsByName(keyword);
    }

    @Override
    public List<Group> getGroupsByIds(List<String> groupIds) {
        return mGroupDao.getGroupsByIds(groupIds);
    }

    @Override
    public Long insertGroup(Group group) {
        // The INSERT event is emitted before the DAO write, so a listener that reads the database
        // at once may not yet see this group.
        GroupDataMonitor.getInstance().emitterGroup(Pair.create(GroupDataMonitor.GroupChangeType.INSERT,group));

        // Dereferences group for logging, so a null group fails here before the DAO is reached.
        XLog.d("====insertGroup="+group.getGroupId()+"==="+group.getJoined());
        return mGroupDao.insertGroup(group);
    }

    @Override
    public List<Long> insertGroups(List<Group> groups) {
        // Sends no GroupDataMonitor event, unlike insertGroup.
        return mGroupDao.insertGroups(groups);
    }

    @Override
    public int deleteGroup(Group group) {
        return mGroupDao.deleteGroup(group);
    }

    @Override
    public  int deleteGroups(List<Group> groups){
        return  mGroupDao.deleteGroups(groups);
    }

}
