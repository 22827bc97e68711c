/*
 * Contract for group storage: batch and single inserts; blocking and Flowable lookups of all
 * groups, joined groups, groups matched fuzzily by name, or groups selected by id; and single or
 * batch deletes that return an int.
 */
package com.jallaza.im.data;

import com.jallaza.im.data.persistence.Group;

import io.reactivex.Flowable;

import java.util.List;

/**
 * 群组DataSource
 */
public interface GroupDataSource {

    List<Long> insertGroups(List<Group> groups);

    Long insertGroup(Group group);

    List<Group> getGroups();

    List<Group> getGroupsByIds(List<String> topItems);

    Flowable<List<Group>> getJoinedGroupsRx();

    List<Group> getJoinedGroups();

    List<Group> getFuzzyGroupsByName(String name);

    List<Group> getFuzzyJoinedGroupsByName(String name);

    Flowable<Group> getGroupByIdRx(String groupId);

    int deleteGroups(List<Group> groups);

    Group getGroupById(String groupId);

    int deleteGroup(Group group);
}
