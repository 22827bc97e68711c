/*
 * Contract between the group-start screen and its presenter. The presenter side starts a room,
 * invites members, controls audio, speaker and camera, supplies local and remote video surfaces
 * and reports the current CallDetail. View receives the end of the call, member lists, the
 * elapsed-time tip, active speakers and per-uid audio/video switches. getMembers returns nothing;
 * its result arrives through View.membersChange.
 */
package com.jallaza.oaapp.call.present.group;

import android.content.Context;
import android.view.SurfaceView;

import com.jallaza.base.BasePresenter;
import com.jallaza.base.BaseView;
import com.jallaza.oaapp.call.bean.CallDetail;
import com.jallaza.oaapp.call.bean.Member;

import java.util.List;

public interface GroupStartPresenter extends BasePresenter<GroupStartPresenter.View> {

    void start(String roomName);

    void hangup();

    void mute();

    void speaker();

    void openCamera();

    void switchCamera();

    void invite(List<String> list);

    List<String> getMemberUIDs();

    SurfaceView getLocalView(Context context);

    SurfaceView getRemoteView(Context context, String uid);

    CallDetail getCallDetail();

    void getMembers();

    public interface View extends BaseView {

        void end();

        Context getContext();

        void showToast(String msg);

        void membersChange(List<Member> list);

        void showTip(String msg);

        void changeVoice(List<Integer> list);

        void switchToAudio(int uid);

        void switchToVideo(int uid);
    }
}
