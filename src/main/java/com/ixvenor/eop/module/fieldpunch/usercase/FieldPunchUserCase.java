/*
 * Wraps the two field punch calls the presenter uses. It builds the service for the punch server,
 * runs the network work on an io thread and delivers results on the Android main thread, so
 * subscribers can update views directly in their callbacks.
 */
package com.ixvenor.eop.module.fieldpunch.usercase;

import com.briroza.platform.common.constants.ServerConfig;
import com.briroza.platform.common.helper.CommonHelper;
import com.briroza.platform.framework.core.retrofit.ServiceFactory;
import com.ixvenor.eop.module.fieldpunch.module.FieldPunchInfoBean;
import com.ixvenor.eop.module.fieldpunch.module.PunchCheckBean;
import com.ixvenor.eop.module.fieldpunch.service.FieldPunchService;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class FieldPunchUserCase {

	public Single<FieldPunchInfoBean> getPunchInfoRx() {
		// The service is obtained through ServiceFactory on every call, and the token is read at
		// call time.
		return ServiceFactory.create(FieldPunchService.class, "field_punch", ServerConfig.getPunchUrl())
				.getPunchInfo(CommonHelper.getToken())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}

	public Single<PunchCheckBean> punchCheck(Map<String, String> map) {
		return ServiceFactory.create(FieldPunchService.class, "field_punch", ServerConfig.getPunchUrl())
				.fieldPunch(map)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}
}
