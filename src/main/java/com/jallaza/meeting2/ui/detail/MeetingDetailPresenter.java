package com.jallaza.meeting2.ui.detail;

import com.jallaza.base.BasePresenter;

/**
 * Loads a calendar meeting and sends the user's answer: a calendar action ("accept", "decline",
 * "cancel") by its name.
 */
public interface MeetingDetailPresenter extends BasePresenter<MeetingDetailView> {

    void getCalendarDetail(String uniqueId);

    void selectOprate(String state, String meetingId);
}
