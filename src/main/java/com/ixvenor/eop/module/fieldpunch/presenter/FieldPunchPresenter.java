/*
 * Defines the contract between the punch screen and its presenter. The presenter loads punch info,
 * submits or checks a punch from a PunchVO, a PunchDO and a location string, judges and ticks
 * elapsed time, and turns a local photo path into Base64. Results come back through the view's
 * loading, dialog, alert, time and picture callbacks.
 */
package com.ixvenor.eop.module.fieldpunch.presenter;

import android.support.annotation.StringRes;

import com.jallaza.base.BasePresenter;
import com.jallaza.base.BaseView;
import com.ixvenor.eop.module.fieldpunch.module.PunchDO;
import com.ixvenor.eop.module.fieldpunch.module.PunchVO;

public interface FieldPunchPresenter extends BasePresenter<FieldPunchPresenter.FieldPunchView>{

	void getPunchInfo();

	void punch(PunchVO punchVO, PunchDO punchDO,String locate);

	void checkPunch(PunchVO punchVO, PunchDO punchDO,String locate);

	boolean isMoreThanTime(long time);

	void intervalTime(long time);

	void imageToBase64(String photoPathLocal);


	interface FieldPunchView extends BaseView{

		void showLoading();

		void showPunchSuccessDialog(String nickName);

		void showRefreshError(@StringRes int resId);

		void dismissLoading();

		void showAlter(@StringRes int resId);

		void setPunchTypeVO(PunchVO vo);

		void setImageBase64(String base64);

		void showTime(String time);

		void showPicture(String imagePath);
	}
}
