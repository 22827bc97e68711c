/*
 * Contract for the group list screen: the presenter loads stored groups or syncs all groups, and
 * the view receives the list and supplies an activity context.
 */
package com.jallaza.im.ui.group.presenter;

import android.content.Context;

import com.jallaza.base.BasePresenter;
import com.jallaza.base.BaseView;
import com.jallaza.im.data.persistence.Group;

import java.util.List;

public interface GroupListPresenter extends BasePresenter<GroupListPresenter.GroupListView> {

    /**
     * 获取本地讨论组数据库中的讨论组
     */
    void getGroups();


    void syncAllGroup();

    interface GroupListView extends BaseView {
        void setGroups(List<Group> groupList);

        Context getActivityContext();
    }

}
