/*
 * Defines the contract between the group-call fragment and its presenter. View methods are
 * callbacks that let the presenter switch screens, push member lists, show text and update tiles.
 * The outer methods are the user actions and queries the fragment calls on the presenter.
 */
package com.jallaza.oaapp.call.present.group;

import android.content.Context;
import android.view.SurfaceView;

import com.jallaza.base.BasePresenter;
import com.jallaza.base.BaseView;
import com.jallaza.oaapp.call.bean.CallDetail;
import com.jallaza.oaapp.call.bean.Member;

import java.util.List;

public interface GroupJoinPresenter extends BasePresenter<GroupJoinPresenter.View> {

    interface View extends BaseView{

        void end();

        void membersChange(List<Member> members);

        void showToast(String msg);

        void showTip(String msg);

        public void showCallIn();

        void showAvatarAndName(String imageUrl,String name);

        void showJoin();

        void changeVoice(List<Integer> uids);

        void switchToAudio(int uid);

        void switchToVideo(int uid);

    }

    /**
     * Both methods return a surface that the fragment places inside a member's tile.
     */
    SurfaceView getLocalView(Context context);

    SurfaceView getRemoteView(Context context , String uid);

    CallDetail getCallDetail();

    void getMembers();

    void getAvatarAndName();

    void hangup();

    void mute();

    void openCamera();

    void speaker();

    void switchCamera();

    /**
     * The fragment calls join() when the user accepts on the join screen, and join(groupId) when
     * it is opened without recover.
     */
    void join();

    void join(String groupId);

    void refuse();

    List<String> getMemberUIDs();

    void invite(List<String> mStringArrayListExtra);
}
