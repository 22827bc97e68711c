/*
 * Interprets the text decoded from a scanned QR code and sends the user to the matching screen.
 * resolve separates plain text from HTTP URLs. resolveHttp then tries, in order, a group invite
 * link, an app sign-in key pair, a personal card link, and finally an ordinary web page. The
 * parsers store what they find in instance fields, and later steps and asynchronous callbacks read
 * those fields, so each parser must run before the step that uses its results. Group invites are
 * checked with the server in hasJoin and answered by jumpTo; sign-in keys are confirmed in
 * comfirmKey.
 */
package com.jallaza.im.ui.group;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.jallaza.base.route.WebRouter;
import com.jallaza.im.R;
import com.jallaza.im.common.utils.UserTypeUtil;
import com.jallaza.im.data.remote.sdkproxy.SDKCoreProxy;
import com.jallaza.im.ui.chatting.ChattingActivity;
import com.jallaza.im.ui.group.bean.HasJoinBean;
import com.jallaza.im.ui.group.usercase.GroupCloudDiskUserCase;
import com.briroza.platform.common.constants.ServerConfig;
import com.briroza.platform.common.entities.SignBean;
import com.briroza.platform.common.helper.CommonHelper;
import com.briroza.platform.common.module.user.activity.UserDetailActivity;
import com.briroza.platform.common.service.DeviceService;
import com.briroza.platform.common.utils.CountlyStatistics;
import com.briroza.platform.common.utils.UrlUtil;
import com.briroza.platform.framework.core.okhttp.BaseResponse;
import com.briroza.platform.framework.core.retrofit.ServiceFactory;
import com.briroza.platform.framework.utils.ToastUtils;
import com.briroza.platform.framework.utils.XLog;

import commondialog.CommonDialogUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class ScanUtil{

    private static final String TAG = "ScanUtil";
    /**
     * Held as an Activity rather than a plain Context because the cancel path of the web dialog
     * and the sign-in path call finish() on it.
     */
    private Activity mContext;

    /**
     * Supplies the hasJoinRX request made by hasJoin.
     */
    private GroupCloudDiskUserCase cloudDiskUserCase;
    private CompositeDisposable compositeDisposable;
    /**
     * Response codes that jumpTo switches on; a String switch compares with equals, so a server
     * code must match one of these exactly or it is ignored.
     */
    private final String CODE_SUCCESS = "success";
    private final String CODE_FAIL = "fail";
    private final String HASJOINED = "im-has-joined";
    private final String INVALID_QR = "im-code-bad";
    private final String GROUP_DISMISS = "591003";
    private final String IM_DISMISS = "113608";
    private final String UNKNOW = "unknown-error";
    private final String IM_INVETER_NOTIN = "im-inveter-notin";
	/**
	 * APPKEY and UNIQUESIGNKEY are both the query keys read by getUniqueKey and the request
	 * parameter names sent by comfirmKey; OTHEREMPID is the key getPersonQRcode looks for.
	 */
	private final String APPKEY = "appKey";
    private final String OTHEREMPID = "myEmpId";
    private final String UNIQUESIGNKEY = "uniqueSignKey";
    /**
     * Parser results, cleared at the start of each parse so values from an earlier scan on the
     * same instance are not reused.
     */
    private String groupId;
    private String empId;
    private String uuid;
    private String account;
	private String appKey;
    private String otherEmpId;
    private String uniqueSignKey;
    /**
     * Host fragments checked by hasDNSParam with contains; a host matching any one of them opens
     * with the login token.
     */
    private final String[] DNS = { ".exampleco", "exampleco.", ".exampleco." };

    public ScanUtil(Activity mContext) {
        cloudDiskUserCase = new GroupCloudDiskUserCase();
        compositeDisposable = new CompositeDisposable();
        this.mContext = mContext;
    }

    /**
     * Empty input counts as a failed scan. Anything else is counted as a successful scan once it
     * is dispatched, even if no later step recognises the URL. Non-HTTP text goes to
     * ScanResultActivity.
     */
    public void resolve(String result){
        if (TextUtils.isEmpty(result)) {
            Toast.makeText(mContext, mContext.getResources().getString(R.string.scan_error), Toast.LENGTH_SHORT).show();
            CountlyStatistics.onCountEvent("work_scan_fail");
            return;
        }

        if (UrlUtil.isHttpUrl(result)){
            resolveHttp(mContext,result);
        }else {
            ScanResultActivity.start(mContext,result);
        }
        CountlyStatistics.onCountEvent("work_scan_ok");
    }

    private void resolveHttp(Activity context,String url){
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(context, context.getResources().getString(R.string.scan_error), Toast.LENGTH_SHORT).show();
        }else{
            // Fills groupId, empId, uuid and account; the invite branch needs groupId, empId and
            // uuid all non-empty.
            containGroupId(url);
            if (!TextUtils.isEmpty(groupId) && !TextUtils.isEmpty(empId) && !TextUtils.isEmpty(uuid)) {
                // The current user's IM account comes from the login empId, using the same toImId
                // conversion that containGroupId applies to the inviter.
                String myAccount = UserTypeUtil.toImId(CommonHelper.getLoginConfig().getmUserInfo().getEmpId(), 1);
                hasJoin(groupId,myAccount,uuid,account);
            }else if (getUniqueKey(url)) {
				comfirmKey(appKey, uniqueSignKey);
            } else if(getPersonQRcode(url)){
				jumpUserDetail(otherEmpId);
			} else {
				// Hosts that match none of the DNS fragments first get a warning dialog.
				if (!hasDNSParam(url)) {
                    dealExternalWeb(url);
				} else {
					WebRouter.toWebWithToken(mContext,url);
				}
			}
        }
    }

    private void jumpUserDetail(String empId) {
        UserDetailActivity.empIdStart(mContext, empId);
    }

    /**
     * Confirm opens the page without the login token. Cancel also finishes the hosting activity,
     * which ends the scan flow.
     */
    private void dealExternalWeb(final String url) {
        CommonDialogUtil.createDefaultDialog(mContext, R.string.alarm, R.string.alarm_dns, R.string.confirm,
                (iDialog) -> {
                    iDialog.dismiss();
                    WebRouter.toWebWithoutToken(mContext, url);
                    CountlyStatistics.onCountEvent("work_scan_outbarcode");
                }, R.string.cancle, (iDialog -> {
                    iDialog.dismiss();
                    mContext.finish();
                }), true, true);
    }

    /**
     * Parses an invite only when the part before '?' equals ServerConfig.getAppDownloadUrl().
     * getUrlParam lowercases the URL, so both that comparison and the parsed values use the
     * lowercased text. Example: the download URL followed by ?groupid=G1&empid=E2&uuid=U3 gives
     * groupId g1, empId e2, uuid u3 and account toImId("e2", 1). Pairs with no '=' or an empty
     * value are skipped, and a repeated key keeps its last value.
     */
    private void containGroupId(String url) {
        groupId = "";
        empId = "";
        account = "";
        uuid = "";
        if (TextUtils.isEmpty(url) || !ServerConfig.getAppDownloadUrl().equals(getUrlParam(url, true))) {
            return;
        }
        HashMap<String, String> map = new HashMap<String, String>();
        String param = getUrlParam(url, false);
        String[] split = param.split("[&]");
        for (int i = 0; i < split.length; i++) {
            String[] item = split[i].split("[=]");
            if (item.length > 1) {
                if ("groupid".equals(item[0])) {
                    groupId = item[1];
                } else if ("empid".equals(item[0])) {
                    empId = item[1];
                    account = UserTypeUtil.toImId(empId, 1);
                } else if ("uuid".equals(item[0])) {
                    uuid = item[1];
                }
            }
        }
    }

	/**
	 * Returns true only when the query holds both appKey and uniqueSignKey with non-empty values.
	 * Keys match case-insensitively and values keep their case. Example:
	 * ?appKey=K1&uniqueSignKey=S9 sets K1 and S9 and returns true. With only appKey present it
	 * returns false, and appKey stays set but is not used.
	 */
	private boolean getUniqueKey(String url) {
        appKey = "";
        uniqueSignKey = "";
		String temp = url.trim();
		String[] urlSplit = temp.split("[?]");
		if (urlSplit.length > 1) {
			String[] params = urlSplit[1].split("[&]");
			for (String param : params) {
				String[] keyValue = param.split("[=]");
				if (keyValue.length > 1) {
					if (APPKEY.equalsIgnoreCase(keyValue[0])) {
						appKey = keyValue[1];
					} else if (UNIQUESIGNKEY.equalsIgnoreCase(keyValue[0])) {
						uniqueSignKey = keyValue[1];
					}
				}
			}
			if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(uniqueSignKey)) {
				return false;
			}
		} else {
			return false;
		}
		return true;
	}

    /**
     * Recognises a personal card only when the first query parameter is myEmpId with a non-empty
     * value, matched case-insensitively. Example: ?myEmpId=1001&x=2 sets otherEmpId to 1001 and
     * returns true, while ?x=2&myEmpId=1001 returns false.
     */
    private boolean getPersonQRcode(String url) {
        otherEmpId = "";
        if (!TextUtils.isEmpty(url)) {
            String temp = url.trim();
            String[] urlSplit = temp.split("[?]");
            if (urlSplit.length > 1) {
                String[] keyValue = urlSplit[1].split("[&]")[0].split("[=]");
                if (keyValue.length > 1 && OTHEREMPID.equalsIgnoreCase(keyValue[0]) && !TextUtils.isEmpty(keyValue[1])) {
                    otherEmpId = keyValue[1];
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 获取url中的参数  beforeQuery表示是否是"?"之前部分
     */
	private String getUrlParam(String url, boolean beforeQuery) {
		String temp = url.trim().toLowerCase();
		String[] urlSplit = temp.split("[?]");
		if (urlSplit.length > 1) {
			if (!beforeQuery) {
				return urlSplit[1];
			} else {
				return urlSplit[0];
			}
		}
		return "";
	}


    private boolean hasDNSParam(String url){
        // Text with no parsable host counts as no match, so it goes through the warning dialog.
        String host = Uri.parse(url.trim()).getHost();
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        String temp = host.toLowerCase();
        return temp.contains(DNS[0])||temp.contains(DNS[1])||temp.contains(DNS[2]);
    }

    /**
     * Needs a non-null code, because a switch on a null String throws. CODE_SUCCESS and HASJOINED
     * need data for the group name and member count, and do nothing without it. The other known
     * codes open JoinGroupActivity in a numbered mode or show a toast. Unknown codes are ignored.
     * groupId, uuid and account come from the fields set by containGroupId, not from the response.
     */
    public void jumpTo(HasJoinBean hasJoinBean){
        String code = hasJoinBean.getCode();
        HasJoinBean.DataBean data = hasJoinBean.getData();
        switch (code){
            case CODE_SUCCESS:
                if (data!=null){
                    JoinGroupActivity.start(mContext,groupId,uuid,account,data.getName(),data.getCount(),0);
                }
                break;
            case INVALID_QR:
                JoinGroupActivity.start(mContext,1);
                break;
            case GROUP_DISMISS:
                JoinGroupActivity.start(mContext,2);
                break;
            case IM_DISMISS:
                Toast.makeText(mContext,mContext.getResources().getString(R.string.qrcode_im_invalid),Toast.LENGTH_SHORT).show();
                break;
            case IM_INVETER_NOTIN:
                JoinGroupActivity.start(mContext,3);
                break;
            case HASJOINED:
                if (data!=null) {
                    ChattingActivity.start(mContext, groupId, data.getName()+"("+data.getCount()+")", TAG);
                }
                break;
            case UNKNOW:
                Toast.makeText(mContext,mContext.getResources().getString(R.string.qrcode_unknown_error),Toast.LENGTH_SHORT).show();
                break;

            case CODE_FAIL:
                Toast.makeText(mContext,mContext.getResources().getString(R.string.qrcode_fail),Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing unless all four arguments are non-empty and the IM SDK reports a login.
     * Responses with an empty code are dropped, which also keeps jumpTo from receiving a null
     * code. Errors are only logged.
     */
    public void hasJoin(String groupId, String myAccount, String uuid, String account) {

        if (TextUtils.isEmpty(groupId) || TextUtils.isEmpty(myAccount)
                || TextUtils.isEmpty(uuid) || TextUtils.isEmpty(account) || !SDKCoreProxy.getInstance().isLoginIM()) {
            return;
        }
        Disposable disposable = cloudDiskUserCase.hasJoinRX(groupId,myAccount,uuid,account)
                .subscribe(hasJoinBean -> {
                    if (!TextUtils.isEmpty(hasJoinBean.getCode())){
                        jumpTo(hasJoinBean);
                    }
                }, e->{
                    XLog.e(e);
                });

        compositeDisposable.add(disposable);
    }

    /**
     * Sends both keys through DeviceService on the io scheduler and handles the reply on the main
     * thread, because the handlers show toasts and start activities. When the reply succeeds and
     * has a non-empty appName and unqueSign, it starts the sign-in screen, looked up by class
     * name, and finishes the current activity. If that class cannot be found, only a log entry is
     * written. A server failure shows the server's message; a transport error shows a generic
     * error string.
     */
    private void comfirmKey(String appKey, String uniqueSignKey) {
        Map<String, String> params = new HashMap<String, String>(1);
        params.put(UNIQUESIGNKEY, uniqueSignKey);
        params.put(APPKEY, appKey);
        ServiceFactory.create(DeviceService.class).getComfirmKey(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponse<SignBean>>() {
                    @Override
                    public void accept(@NonNull BaseResponse<SignBean> baseResponse) throws Exception {
                        if (baseResponse.isSussess()) {
                            SignBean data = baseResponse.getData();
                            if (!TextUtils.isEmpty(data.getAppName()) && !TextUtils.isEmpty(data.getUnqueSign())) {
                                try {
                                    Intent intent = new Intent();
                                    Class c = Class.forName("com.ixvenor.eop.login.ScanLoginActivity");
                                    intent.setClass(mContext, c);
                                    intent.putExtra("appName", data.getAppName());
                                    intent.putExtra("unqueSign", data.getUnqueSign());
                                    mContext.startActivity(intent);
                                    mContext.finish();
                                } catch (ClassNotFoundException e) {
                                    XLog.e(TAG, e);
                                }
                            }
                        } else {
                            XLog.e(baseResponse.getMessage());
                            ToastUtils.showToast(mContext, baseResponse.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        XLog.e(throwable);
                        ToastUtils.showToast(mContext, mContext.getString(R.string.error_tv));
                    }
                });
    }


}
