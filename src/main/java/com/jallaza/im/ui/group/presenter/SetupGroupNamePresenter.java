/*
 * Declares the contract between a group-creation screen and its presenter. It covers creating a
 * group with its cloud disk, syncing and storing the group and its members, and inviting members.
 * It also covers building, uploading and saving a combined group icon. The view side shows and
 * hides progress, reports failures as string resources and receives the created group's id.
 */
package com.jallaza.im.ui.group.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.StringRes;

import com.jallaza.base.BasePresenter;
import com.jallaza.base.BaseView;
import com.jallaza.im.data.persistence.Group;
import com.jallaza.im.data.persistence.GroupMember;

import java.util.List;

public interface SetupGroupNamePresenter extends BasePresenter<SetupGroupNamePresenter.SetupGroupNameView> {

    void createGroupAndCloudDisk(List<String> loginNames, List<String> members, String groupName, String userName);

    void syncGroup(String groupId);

    void insertGroup(Group group);

    void syncGroupMembers(String groupId);

    void insertMembers(String groupId,List<GroupMember> list);

    void addSpliceMember(String groupId, List<String> list);

    void spliceGroupIcon(String groupId, List<String> list);

    void saveGroupIcon(String groupId, List<String> empIds, List<String> iconUrls, Bitmap bitmap);

    void uploadIcon(String groupId, List<String> list, List<String> selectedUserIcon, String bitmapPath);

    void changeGroupDoMain(String groupId, List<String> list, List<String> selectedUserIcon, String document);

    void addMembers(String groupId, List<String> memberInEmpIds);

    interface SetupGroupNameView extends BaseView {
        /**
         * Show the loading progress bar
         */
        void showProgress();

        /**
         * Stop the loading progress bar
         */
        void dismissProgress();

        /**
         * Takes a string resource id, not text, so the view resolves the message itself.
         */
        void failed(@StringRes int repStringId);

        /**
         * In the implementation this follows a successful member sync, both after creating a group
         * and after inviting members.
         */
        void successCreate(String groupId);

        /**
         * The implementation builds its use cases and the icon splicer from this context.
         */
        Context getAppContext();
    }
}
