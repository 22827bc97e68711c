/*
 * Maps a punch state code to its R.string entry id: 1 is arrive, 2 is leave and 3 is on the way;
 * any other code returns 0.
 */
package com.ixvenor.eop.module.fieldpunch.constant;

import com.jallaza.oaapp.R;

/**
 * 打卡状态  到达or离开
 */
public class PunchState {

	public static int getPunchState(int type) {
		int resId = 0;
		switch (type) {
			case FieldPunchConstant.STATE_ARRIVE:
				resId = R.string.field_state_arrive;
				break;
			case FieldPunchConstant.STATE_LEAVE:
				resId = R.string.field_state_leave;
				break;
			case FieldPunchConstant.STATE_ON_THE_WAY:
				resId = R.string.field_state_on_the_way;
				break;
		}
		return resId;
	}

}
