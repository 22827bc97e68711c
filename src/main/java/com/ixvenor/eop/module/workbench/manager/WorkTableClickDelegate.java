/*
 * Routes a tap on a workbench tile to the screen it stands for. onClickWorkTable2 takes the tapped
 * entity and blocks it when its status is "2". Otherwise it logs the action, saves the module id
 * in preferences and dispatches on the type string to one of three handlers, which then branch on
 * the access-url string. Each handler either starts an activity from the Activity held since
 * construction or shows a toast when no route matches or a token is missing.
 */
package com.ixvenor.EOP.module.workbench.manager;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.jallaza.meeting.module.videomeeting.MeetingListActivity;
import com.jallaza.oaapp.R;
import com.briroza.platform.calendar.module.homecalender.activity.CalendarActivity;
import com.briroza.platform.common.constants.CommConstants;
import com.briroza.platform.common.module.work.NewWorkEntity;
import com.briroza.platform.common.utils.ADMSUtils;
import com.briroza.platform.common.utils.base64.BackAES;
import com.briroza.platform.framework.helper.MFSPHelper;
import com.briroza.platform.framework.utils.LogUtils;
import com.briroza.platform.mail.controller.MailboxEntry;
import com.ixvenor.eop.application.EOPApplication;
import com.ixvenor.eop.module.workbench.activity.NewsActivity;
import com.ixvenor.eop.module.workbench.activity.WebActivity;
import com.ixvenor.eop.module.workbench.activity.WebViewActivity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WorkTableClickDelegate {
    /**
     * Serves as the Intent source, the starter of every activity and the host for toasts, so it
     * must stay valid for as long as the delegate is used.
     */
    private Activity context;

    public WorkTableClickDelegate(Activity activity) {
        this.context = activity;
    }

    /**
     * position must be a valid index into the list, or get throws IndexOutOfBoundsException before
     * anything is logged.
     */
    public void onClickWorkTable2(List<NewWorkEntity> newWorkEntityList, int position) {
        NewWorkEntity newWorkEntity = newWorkEntityList.get(position);
        if("2".equals(newWorkEntity.getStatus())){
            EOPApplication.showToast(context, context.getString(R.string.toast_building));
        } else {
            LogUtils.addUserActionLog(newWorkEntity.getId(),"1");
            // The id is saved before dispatch, so it is also written for unknown types that end in
            // the toast branch.
            MFSPHelper.setString("currentModuleId",newWorkEntity.getId());
            // The literal is the receiver of equals, so a null type falls through to the toast
            // instead of throwing.
            if ("1".equals(newWorkEntity.getType())) {
                dealInnerH5(newWorkEntity);
            } else if("3".equals(newWorkEntity.getType())){
                dealNativeApp(newWorkEntity);
            } else if("2".equals(newWorkEntity.getType())){
                dealThirdPartyH5(newWorkEntity);
            } else{
                EOPApplication.showToast(context, context.getString(R.string.toast_building));
            }
        }
    }

    private void dealThirdPartyH5(NewWorkEntity newWorkEntityList) {
        // Comparing from the literal side means a null access url matches neither case and reaches
        // the token branch.
        if("cpc".equalsIgnoreCase(newWorkEntityList.getAndroidAccessUrl())){
            dealCPCH52(newWorkEntityList);
        }else if ("bpmweb".equalsIgnoreCase(newWorkEntityList.getAndroidAccessUrl())){
            Intent intent = new Intent(context, WebActivity.class);
            intent.putExtra("URL", newWorkEntityList.getRemarks());
            context.startActivity(intent);
        }else {
            String admsToken = ADMSUtils.getToken();
            if(!TextUtils.isEmpty(admsToken)){
                Intent intent = new Intent(context, WebActivity.class);
                intent.putExtra("URL", newWorkEntityList.getRemarks().concat("?GEELYAUTHBUSS=").concat(admsToken));
                context.startActivity(intent);
            } else {
                EOPApplication.showToast(context, context.getString(R.string.toast_auth_wait));
            }
        }
    }

    private void dealCPCH52(NewWorkEntity newWorkEntityList) {
        Intent intent = new Intent(context, WebViewActivity.class);
        // Both null and empty remarks select the built-in address.
        if(!TextUtils.isEmpty(newWorkEntityList.getRemarks())){
            intent.putExtra("URL", newWorkEntityList.getRemarks());
        }else {
            intent.putExtra("URL", "http://cpctest.corp.example/wf/index.jsp");
        }
        // A failed put is only printed, so the token object may be missing fields while the flow
        // goes on.
        JSONObject authToken = new JSONObject();
        try {
            authToken.put("userId", CommConstants.loginConfig.getmUserInfo().getEmpAdname());
            authToken.put("time", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The encrypted user id and timestamp are passed to the page as the AuthToken header
        byte[] token = null;
        try {
            // If encryption or the header JSON throws, no headers extra is set, but the activity
            // still starts below.
            token = BackAES.encrypt(authToken.toString(), "CPC_AES_KEY_HERE", 0);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("AuthToken", new String(token));
            intent.putExtra("headers", jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // These extras are set whatever happened with the token, so the page always gets the
        // module's access url and id.
        intent.putExtra("module_access_url", newWorkEntityList.getAndroidAccessUrl());
        intent.putExtra("moduleId", newWorkEntityList.getId());
        context.startActivity(intent);
    }

    private void dealNativeApp(NewWorkEntity newWorkEntityList) {
        // Only "calendar" ignores case; the other native keys must match exactly.
        if("calendar".equalsIgnoreCase(newWorkEntityList.getAndroidAccessUrl())){
            Intent intent = new Intent(context, CalendarActivity.class);
            context.startActivity(intent);
        } else if("notice".equals(newWorkEntityList.getAndroidAccessUrl())){
            Intent intent = new Intent(context, NewsActivity.class);
            context.startActivity(intent);
        } else if("enterpriseEmail".equals(newWorkEntityList.getAndroidAccessUrl())){
            // The flag is shared through CommConstants. Once it is true, later taps on this entry
            // do nothing here until other code clears it.
            if (!CommConstants.IS_MAIL_ENTRY) {
                MailboxEntry.tryEnter(context);
                CommConstants.IS_MAIL_ENTRY = true;
            }
        }else if ("skype".equals(newWorkEntityList.getAndroidAccessUrl())){
            Intent intent = new Intent(context , MeetingListActivity.class);
            context.startActivity(intent);
        } else {
            EOPApplication.showToast(context, context.getString(R.string.toast_building));
        }
    }

    private void dealInnerH5(NewWorkEntity newWorkEntityList) {

    }


}
