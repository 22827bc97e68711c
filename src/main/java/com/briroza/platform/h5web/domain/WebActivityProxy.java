/*
 * Lets the web page drive its hosting X5WebActivity: set the title and up to two menu buttons,
 * close the page, restyle the top bar, open or reload URLs, open mail or contact screens, share
 * the page to IM, copy its link and configure extra buttons. handle maps three actions to their
 * own branches. Every other action goes, with its first argument object, to dealActionWithArg,
 * which does the work on the UI thread. Each handle call stores its callback in a field that the
 * helpers reply through, and dealActionWithArg copies it first so a later call cannot redirect its
 * reply. The host activity must be an X5WebActivity, since every UI branch casts to it.
 */
package com.briroza.platform.h5web.domain;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.jallaza.base.route.IMRouter;
import com.jallaza.base.route.TempRouter;
import com.jallaza.base.route.WebRouter;
import com.jallaza.im.common.utils.SendMessageUtil;
import com.jallaza.im.ui.chatting.entities.javabean.UrlShareInfoBean;
import com.jallaza.im.ui.forward.ForwardActivity;
import com.briroza.platform.common.module.user.activity.UserDetailActivity;
import com.briroza.platform.framework.utils.XLog;
import com.briroza.platform.common.utils.UrlUtil;
import com.briroza.platform.h5web.util.WebUtil;
import com.briroza.platform.h5web.workbench.model.Menu;
import com.briroza.platform.h5web.x5.X5WebActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebActivityProxy implements WebProxy {
    private static final String TAG = "WebActivityProxy";

    /**
     * Callback of the latest handle call; handleTitle, handleMenu and the JSON error path in
     * handle all reply through it.
     */
    private CallbackContext mCallBackContext;

    @Override
    public void handle(Dispatcher dispatcher, CordovaPlugin cordovaPlugin, CordovaInterface cordova, String action, JSONArray args, CallbackContext callbackContext) {
        this.mCallBackContext = callbackContext;
        try {
            // The first switch turns the action string into an index and the second dispatches on
            // it; any action not listed keeps -1 and goes to the default branch.
            int index = -1;
            switch (action) {
                case "nativeTitle":
                    index = 0;
                    break;
                case "nativeMenu":
                    index = 1;
                    break;
                case "backToNativeApp":
                    index = 2;
                    break;
            }
            switch (index) {
                case 0:
                    handleTitle(args, cordova);
                    break;
                case 1:
                    handleMenu(args, cordova);
                    break;
                case 2://退出webActivity
                    // Closing the activity sends no reply to the callback.
                    cordova.getActivity().finish();
                    break;
                default:
                    // Every other action needs a first argument object; an empty array is answered
                    // with an error right away.
                    if (args.length() > 0) {
                        JSONObject jsonObject = args.getJSONObject(0);
                        dealActionWithArg(action, jsonObject, cordova,cordovaPlugin.webView);
                    } else {
                        callbackContext.error("没有传参数");
                    }
            }
        } catch (JSONException e) {
            // Catches JSON errors from the title and menu parsers and from reading the first
            // argument, and replies with the parser's message.
            mCallBackContext.error(e.getMessage());
            XLog.e(TAG, e);
        }
    }

    @Override
    public void clear() {

    }




    private void handleMenu(JSONArray jSONArray, CordovaInterface cordova) throws JSONException {
        if (jSONArray.length() > 0) {
            int length = jSONArray.length();
            final List<Menu> menuList = new ArrayList<Menu>();
            // Only the first two entries become menu items; each entry needs img, text and method,
            // and a missing key throws before the menu is set.
            for (int index = 0; index < length && index < 2; index++) {
                Menu menu = new Menu();
                JSONObject jSONObject = jSONArray.getJSONObject(index);
                menu.setImg(jSONObject.getString("img"));
                menu.setText(jSONObject.getString("text"));
                menu.setMethod(jSONObject.getString("method"));
                menuList.add(menu);
            }

            // The menu is applied on the UI thread, and success is sent without waiting for that
            // update to run.
            cordova.getActivity().runOnUiThread(() -> {
                X5WebActivity x5WebActivity = (X5WebActivity) cordova.getActivity();
                x5WebActivity.setMenu(menuList);
            });
            mCallBackContext.success();

        } else {
            XLog.i(TAG, "visible没有传参数");
            mCallBackContext.error("没有传参数");
        }
    }

    private void handleTitle(JSONArray args, CordovaInterface cordova) throws JSONException {
        if (args.length() > 0) {
            // A missing title key throws JSONException, which handle turns into an error reply.
            String title = args.getJSONObject(0).getString("title");
            XLog.i(TAG, "title" + title);
            cordova.getActivity().runOnUiThread(() -> {
                X5WebActivity x5WebActivity = (X5WebActivity) cordova.getActivity();
                x5WebActivity.setWebTitle(title);
            });
            mCallBackContext.success();
        } else {
            XLog.i(TAG, "title没有传参数");
            mCallBackContext.error("没有传参数");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }


    private boolean dealActionWithArg(final String action, final JSONObject arg, final CordovaInterface cordova, final CordovaWebView webView) throws JSONException{
        final X5WebActivity activity = (X5WebActivity) cordova.getActivity();
        // A failure flag that the lambda can change: it starts with one entry and every failed
        // branch adds another, so a size of 1 at the end means success.
        final List<String> errorCode = new ArrayList<>();
        errorCode.add("1");
        // Copied now because the lambda runs later, and mCallBackContext may have been replaced by
        // another handle call by then.
        final CallbackContext callback = mCallBackContext;
 activity.runOnUiThread(() -> {
            // param is optional: when it is absent it stays empty, and the exception is only
            // logged.
            String param = "";
            try {
                param = arg.getString("param");
            } catch (JSONException e) {
                XLog.e(e);
            }
            if ("updateNavColor".equals(action)) {
                activity.setTopBarBgColor(param);
            } else if ("updateNavTitleColor".equals(action)) {
                activity.setTitleColor(param);
            } else if ("updateNavItemColor".equals(action)) {
                activity.setBtnTextColor(param);
            } else if ("openUrlWithCurrentWindow".equals(action)) {
                webView.loadUrl(param);
            } else if ("openUrlWithNewWindow".equals(action)) {
                WebRouter.toWebWithToken(cordova.getActivity(), param);
            } else if ("openUserDetailWithEmpId".equals(action)) {
                UserDetailActivity.empIdStart(cordova.getActivity(), param);
            } else if ("openNewMail".equals(action)) {
                // Re-parses the argument with fastjson to read content and the empIds array; toIds
                // stays null when empIds is missing or empty, and otherwise becomes an ArrayList
                // of the ids as strings, so ["a","b"] gives a two-element list.
                com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(arg.toString());
                String content = jsonObject.getString("content");
                com.alibaba.fastjson.JSONArray empIds = jsonObject.getJSONArray("empIds");
                ArrayList<String> toIds = null;
                if (empIds != null && empIds.size() > 0) {
                    List<String> strings = empIds.toJavaList(String.class);
                    toIds = new ArrayList<>(strings.size());
                    toIds.addAll(strings);
                }
                TempRouter.toEmailSend(cordova.getActivity(), content, toIds);
            } else if ("reloadPage".equals(action)) {
                // Reloads by loading the current URL again.
                webView.loadUrl(webView.getUrl());
            } else if ("openInSafari".equals(action)) {
                String url = webView.getUrl();
                Uri uri;
                // A non-empty param overrides the current page URL; either way UrlUtil strips the
                // token before the system viewer is opened with ACTION_VIEW.
                if (!TextUtils.isEmpty(param)) {
                    uri = Uri.parse(UrlUtil.getUrlWithOutToken(param));
                } else {
                    uri = Uri.parse(UrlUtil.getUrlWithOutToken(url));
                }
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                cordova.getActivity().startActivity(it);
            }else if ("shareToIM".equals(action)) {
                //分享到IM
                String title = activity.getWebTitle();
                String addressUrl = webView.getUrl();
                String icon = UrlUtil.getWebSiteIconUrl(addressUrl);
                try {
                    title = arg.getString("title");
                } catch (JSONException e) {
                    XLog.e(e);
                }
                try {
                    // addressUrl is checked with has, so a missing key keeps the current URL and
                    // nothing is logged.
                    addressUrl = arg.has("addressUrl") ? arg.getString("addressUrl") : addressUrl;
                } catch (JSONException e) {
                    XLog.e(e);
                }
                try {
                    icon = arg.getString("pictureUrl");
                } catch (JSONException e) {
                    XLog.e(e);
                }

                String content = "";
                try {
                    content = arg.getString("content");
                } catch (JSONException e) {
                    XLog.e(e);
                }
                // urlType defaults to 0 when absent.
                int urlType = 0;
                try {
                    urlType = arg.getInt("urlType") ;
                } catch (JSONException e) {
                    XLog.e(e);
                }
                //是否有扩展 (判端为IM扩展类型）
                if(arg.has("domain")){
                    try {
                        JSONObject domain = arg.getJSONObject("domain");
                        if (domain.optInt("msgType") == 10014) {
                            shareToIMDomain(cordova.getActivity(),title,addressUrl,icon,content,domain);
                        } else {
                            errorCode.add("2");
                        }
                    } catch (JSONException e) {
                        XLog.e(e);
                        errorCode.add("2");
                    }
                }else {
                    // Without a domain, this builds a URL share card from the token-free address
                    // and opens the forward screen with it.
                    UrlShareInfoBean shareBean = WebUtil.getShareBean(
                            UrlUtil.getUrlWithOutToken(addressUrl),
                            title, icon, content, urlType);
                    ForwardActivity.start(cordova.getActivity(), SendMessageUtil.getInstance(activity)
                            .getNewSendUrlShareMessage("", shareBean));
                }
            } else if ("shareToInnerIM".equals(action)) {//内部分享
                // The internal share always uses the current page URL and title, with no icon or
                // content and urlType 0.
                UrlShareInfoBean shareBean = WebUtil.getShareBean(
                        UrlUtil.getUrlWithOutToken(webView.getUrl()),
                        activity.getWebTitle(), null, null, 0);
                ForwardActivity.start(cordova.getActivity(), SendMessageUtil.getInstance(activity)
                        .getNewSendUrlShareMessage("", shareBean));
            } else if ("configRightNavKeyItem".equals(action)) {
                try {
                    // false and true tell dealRightBtn whether this is the key item or the assist
                    // item; a JSON error marks the call as failed.
                    activity.dealRightBtn(arg, false);
                } catch (JSONException e) {
                    XLog.e(e);
                    errorCode.add("2");
                }
            } else if ("configRightNavAssistItem".equals(action)) {
                try {
                    activity.dealRightBtn(arg, true);
                } catch (JSONException e) {
                    XLog.e(e);
                    errorCode.add("2");
                }
            } else if ("copyUrl".equals(action)) {
                String url = webView.getUrl();
                // A non-empty param is copied instead of the current URL.
                url = TextUtils.isEmpty(param) ? url : param;
                UrlUtil.copyUrlToClipBoar(cordova.getActivity(), url);
            } else if ("openMoreAction".equals(action)) {
                try {
                    activity.dealBtn(arg);
                } catch (JSONException e) {
                    XLog.e(e);
                    errorCode.add("2");
                }
            } else {
                // Any action not matched here fails with the generic error.
                errorCode.add("2");
            }
            // The reply is sent from inside the UI-thread task, after the branch has run.
            if (errorCode.size() == 1) {
                callback.success();
            } else {
                callback.error("操作失败");
            }
        });
        // The return value is always true and does not reflect the outcome, which is reported only
        // through the callback.
        return true;
    }

    private void shareToIMDomain(Context context, String title, String addressUrl, String icon, String content, JSONObject jsonObject) {
        // Returns without doing anything when the object is null or has no msgType, and builds a
        // message only for msgType 10014.
        if(jsonObject == null || !jsonObject.has("msgType")){
            return;
        }
        try {
            int msgType = jsonObject.getInt("msgType");
            if(msgType == 10014){
                JSONObject messageObj = new JSONObject();
                // The message object carries the whole domain JSON as a string under userData, and
                // the oldTips text, or an empty string, under oldDisplay.
                messageObj.put("mgsType", 10014);
                messageObj.put("userData", jsonObject.toString());
                messageObj.put("oldDisplay", jsonObject.has("oldTips")?jsonObject.getString("oldTips"):"");
                // Forwarding goes through IMRouter with the JSON text; a JSON error is only
                // logged, and nothing is sent.
                IMRouter.forwardMessage(context, messageObj.toString(), null);
            }
        } catch (JSONException e) {
            XLog.e(TAG, e);
        }
    }

}
