/*
 * Marker view for the receive-meeting screen; it adds nothing to BaseView.
 */
package com.jallaza.meeting.gmeeting.presenter;

import com.jallaza.base.BaseView;

public interface ReceiveMeetingUi extends BaseView {
}
