/*
 * Decides what joining a room id means, based on whether a meeting is already running. The same id
 * as the running room returns to that meeting, a different id is refused with a toast, and with no
 * running meeting a new one is opened.
 */
package com.jallaza.meeting2.ui.main;

import com.jallaza.meeting2.R;
import com.jallaza.meeting2.manager.MeetingManager;
import com.jallaza.meeting2.util.MeetingUtils;

/**
 * @ClassName: HDMeetingPresenterImpl
 * @Description: 加入、分享的逻辑实现
 */
public class HDMeetingPresenterImpl implements HDMeetingPresenter {
    private HDMeetingView mView;

    @Override
    public void register(HDMeetingView mView) {
        this.mView = mView;
    }

    @Override
    public void joinMeeting(String roomId) {
        if(MeetingManager.getInstance().inMeeting()){// 已在会议中
            // 判断房间ID是否与新输入的相同，相同跳转会议，不同提示“正在进行中会议”
            if(roomId.equals(MeetingUtils.subRoomId(MeetingManager.getInstance().getRoomId()))){
                mView.jumpOldMeeting();
            }else{
                mView.showToast(R.string.in_meeting);
            }
        }else{// 跳转新会议
            mView.jumpNewMeeting();
        }
    }

    @Override
    public void unregister(HDMeetingView view) {

    }
}
