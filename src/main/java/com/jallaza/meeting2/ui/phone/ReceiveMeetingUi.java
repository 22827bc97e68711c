/*
 * Serves as the view type for the incoming-meeting prompt and adds nothing beyond BaseView.
 */
package com.jallaza.meeting2.ui.phone;

import com.jallaza.base.BaseView;

public interface ReceiveMeetingUi extends BaseView {

}
