/*
 * Drives the field punch screen: it fetches punch info from the server, runs a one-second clock
 * seeded with the server's time, encodes a photo file as Base64 off the main thread, and posts the
 * punch form, reporting each outcome to the registered view. register must run first because it
 * creates the view reference, the use case and the CompositeDisposable that requests are added to.
 * mCountTime is shared by the clock, which advances it, and isMoreThanTime, which compares against
 * it. unregister clears pending requests and stops the clock.
 */
package com.ixvenor.eop.module.fieldpunch.presenter;

import android.text.TextUtils;

import com.jallaza.oaapp.R;
import com.briroza.platform.common.application.BaseApplication;
import com.briroza.platform.common.utils.DeviceUtil;
import com.briroza.platform.common.utils.NetworkHttpManager;
import com.briroza.platform.common.utils.TakePictureUtil;
import com.briroza.platform.framework.utils.XLog;
import com.ixvenor.eop.module.fieldpunch.module.PunchDO;
import com.ixvenor.eop.module.fieldpunch.module.PunchVO;
import com.ixvenor.eop.module.fieldpunch.usercase.FieldPunchUserCase;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class FieldPunchPresenterImpl implements FieldPunchPresenter {
	private static final String TAG = "FieldPunchPresenterImpl";

	/**
	 * Two minutes in milliseconds (120000), the gap isMoreThanTime requires between punches.
	 */
	private static final long TWO_MINTUE = 2 * 60 * 1000;
	private static final int ONE_SECOND = 1000;

	private FieldPunchView mView;
	private CompositeDisposable mDisposable;
	/**
	 * Current clock value in epoch milliseconds; intervalTime seeds it and each tick advances it
	 * by one second.
	 */
	private long mCountTime;

	private static final String DATE_FORMAT = "HH:mm:ss";
	private static final String DATE_FORMAT2 = "HH:mm";

	private FieldPunchUserCase mUserCase;
	/**
	 * Kept apart from mDisposable so a new intervalTime call can stop the previous clock without
	 * cancelling pending requests.
	 */
	private Disposable intervalDisposable;

	/**
	 * 获取打卡基本信息
	 */
	@Override
	public void getPunchInfo() {
		mView.showLoading();
		// The use case delivers results on the main thread, so both callbacks touch the view
		// directly. On success the punch type is derived from the company id and server date, and
		// the clock restarts from that date. A failed flag and a thrown error both show the same
		// refresh error.
		Disposable disposable = mUserCase.getPunchInfoRx().subscribe(fieldPunchInfoBean -> {
			mView.dismissLoading();
			XLog.d(TAG, "==fieldPunchInfoBean=" + fieldPunchInfoBean.toString());
			if (fieldPunchInfoBean.isSuccess()) {
				PunchVO punchVO = PunchVO.getPunchTypeVO(fieldPunchInfoBean.getCompanyId(), fieldPunchInfoBean.getDate());
				mView.setPunchTypeVO(punchVO);
				intervalTime(fieldPunchInfoBean.getDate());
			} else {
				mView.showRefreshError(R.string.field_network_error);
			}
		}, throwable -> {
			XLog.e(TAG, "===getPunchInfo.e=" + throwable.getMessage());
			mView.dismissLoading();
			mView.showRefreshError(R.string.field_network_error);
		});
		mDisposable.add(disposable);
	}

	/**
	 * 时间间隔
	 *
	 * @param time
	 */
	@Override
	public void intervalTime(long time) {
		mCountTime = time;
		// Stopping any earlier clock keeps one ticker running; otherwise two would each add a
		// second per tick.
		if (intervalDisposable != null) {
			intervalDisposable.dispose();
		}
		// An initial delay of 0 makes the first tick fire at once.
		intervalDisposable = Observable
				.interval(0, 1, TimeUnit.SECONDS)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(aLong -> {
					// The increment runs before formatting, so the first shown value is one second
					// past the seed: a seed of 08:00:00 shows 08:00:01 immediately, then 08:00:02
					// a second later.
					mCountTime += ONE_SECOND;
					// Formats in the device's default time zone.
					String string = new SimpleDateFormat(DATE_FORMAT).format(new Date(mCountTime));
					mView.showTime(string);
				}, throwable -> XLog.e(TAG, "===intervalTime.e=" + throwable.getMessage()));
	}

	/**
	 * 照片转Base64
	 *
	 * @param filePath
	 */
	@Override
	public void imageToBase64(String filePath) {
		// The file is read and encoded on an io thread. The result is passed to the view even when
		// empty, but the picture is shown only for a non-empty string.
		Disposable disposable = Single.create((SingleEmitter<String> e) -> {
			e.onSuccess(TakePictureUtil.imageToBase64(filePath));
		}).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(imageBase64 -> {
					mView.setImageBase64(imageBase64);
					if (!TextUtils.isEmpty(imageBase64)) {
						mView.showPicture(filePath);
					}
					XLog.d(TAG, "==imageToBase64.s=" + imageBase64);
				}, throwable -> XLog.e(TAG, "==imageToBase64.e=" + throwable.getMessage()));
		mDisposable.add(disposable);
	}

	/**
	 * 打卡离上一次是否超过两分钟
	 */
	@Override
	public boolean isMoreThanTime(long lastPunchTime) {
		// Example: a clock at 10:05:00 and a last punch at 10:02:30 give 150000 ms, above 120000,
		// so true; exactly two minutes returns false.
		long temp = mCountTime - lastPunchTime;
		return temp > TWO_MINTUE;
	}

	/**
	 * 检查打卡信息
	 *
	 * @param punchVO
	 * @param punchDO
	 */
	@Override
	public void checkPunch(PunchVO punchVO, PunchDO punchDO, String supplier) {
		// Performs no checks of its own: it forwards straight to punch and passes its third
		// argument as the provinceCity value.
		punch(punchVO, punchDO, supplier);
	}

	/**
	 * 打卡
	 *
	 * @param punchVO
	 * @param punchDO
	 */
	@Override
	public void punch(PunchVO punchVO, PunchDO punchDO, String provinceCity) {
		// Builds the form fields for the punch request from the selected type and state, the punch
		// data object and device queries made at call time.
		Map<String, String> map = new HashMap<>();
		map.put("type", String.valueOf(punchVO.getCheckedType()));
		map.put("checkType", String.valueOf(punchVO.getCheckedState()));
		map.put("checkAdress", punchDO.getCheckAdress());
		map.put("coordinates", punchDO.getCoordinates());
		map.put("destination", punchDO.getDestination());
		map.put("aimCoordinates", punchDO.getAimCoordinates());
		map.put("supplierName", punchDO.getSupplierName());
		map.put("provinceCity", provinceCity);
		map.put("distance", String.valueOf(punchDO.getDistance()));
		map.put("imgData", punchDO.getImgData());
		map.put("descript", punchDO.getDescript());
		map.put("deviceIdentifier", DeviceUtil.getDeviceIdentifier());
		// Brand and version follow the Android_ prefix with no separator between them.
		map.put("deviceName", "Android_" + DeviceUtil.getPhoneBrand() + DeviceUtil.getPhoneVersion());
		map.put("deviceNet", NetworkHttpManager.getAPNTypeStr(BaseApplication.getInstance()));
		map.put("isVirtualPosition", String.valueOf(DeviceUtil.isVirtualPosition()));//是否虚拟定位
		map.put("isCrack", String.valueOf(DeviceUtil.isDeviceRooted()));//是否是root手机
		XLog.d(TAG, "==punch=" + map.toString());
		mView.showLoading();
		// A success flag shows a dialog with the server's punch time, a failure flag shows the
		// server's message, and a thrown error shows a fixed network-failure alert.
		Disposable disposable = mUserCase.punchCheck(map)
				.subscribe(punchCheckBean -> {
					mView.dismissLoading();
					XLog.d(TAG, "==punchCheckBean=" + punchCheckBean.toString());
					if (punchCheckBean.isSuccess()) {
						// Formats as hours and minutes, for example 14:07, in the default time
						// zone.
						String time = new SimpleDateFormat(DATE_FORMAT2).format(new Date(punchCheckBean.getDate()));
						mView.showPunchSuccessDialog(time);
					} else {
						mView.showError(punchCheckBean.getMessage());
					}
				}, throwable -> {
					XLog.e(TAG, "=punch.throwable=" + throwable.getMessage());
					mView.dismissLoading();
					mView.showAlter(R.string.field_network_fail);
				});
		mDisposable.add(disposable);
	}

	@Override
	public void register(FieldPunchView view) {
		mView = view;
		// Each registration gets a fresh use case and a fresh disposable container.
		mUserCase = new FieldPunchUserCase();
		mDisposable = new CompositeDisposable();
	}

	@Override
	public void unregister(FieldPunchView view) {
		// clear disposes every pending request but leaves the container reusable; the clock is
		// disposed separately because it is not in the container.
		mDisposable.clear();
		if (intervalDisposable != null) {
			intervalDisposable.dispose();
		}
	}
}
