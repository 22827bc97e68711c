/*
 * Static helpers for the web container: building the URL-share payload sent to IM, mapping string
 * icon keys to drawable resources, acting on a tapped menu item, and recognising video files by
 * their extension. dealMeunData is the main path. It reads the item's type and JSON param, then
 * loads or reloads the web view, opens another screen, copies or opens a URL, shares the current
 * page through getShareBean and ForwardActivity, or calls a named JavaScript function. The only
 * shared state is the suffix list, which the static block fills once and isVideoFileBySuffix
 * reads.
 */
package com.briroza.platform.h5web.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jallaza.base.route.TempRouter;
import com.jallaza.base.route.WebRouter;
import com.briroza.platform.common.utils.UrlUtil;
import com.jallaza.im.common.utils.SendMessageUtil;
import com.jallaza.im.ui.chatting.entities.javabean.UrlShareInfoBean;
import com.jallaza.im.ui.forward.ForwardActivity;
import com.briroza.platform.common.module.user.activity.UserDetailActivity;
import com.briroza.platform.h5web.R;
import com.briroza.platform.h5web.workbench.model.MenuData;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;
import java.util.List;

public class WebUtil {
    /**
     * 视频文件后缀的匹配，如果有新的直接在集合add添加即可
     */
    private static final List<String> videoTypes = new ArrayList<>();

    static {
        videoTypes.add("mp4");
        videoTypes.add("flv");
        videoTypes.add("avi");
        videoTypes.add("3gp");
        videoTypes.add("3gpp");
        videoTypes.add("webm");
        videoTypes.add("ts");
        videoTypes.add("ogv");
        videoTypes.add("m3u8");
        videoTypes.add("asf");
        videoTypes.add("wmv");
        videoTypes.add("rmvb");
        videoTypes.add("rm");
        videoTypes.add("f4v");
        videoTypes.add("dat");
        videoTypes.add("mov");
        videoTypes.add("mpg");
        videoTypes.add("mkv");
        videoTypes.add("mpeg");
        videoTypes.add("mpeg1");
        videoTypes.add("mpeg2");
        videoTypes.add("xvid");
        videoTypes.add("dvd");
        videoTypes.add("vcd");
        videoTypes.add("vob");
        videoTypes.add("divx");
    }

    /**
     * Builds a URL-share bean of type 10003. A null picture URL or content becomes an empty
     * string, but url and title are stored as given, so a null title stays null; urlType passes
     * through unchanged, and dealMeunData always passes 0.
     */
    public static UrlShareInfoBean getShareBean(String url, String title, String piceUrl, String Content, int urlType) {
        UrlShareInfoBean shareInfoBean = new UrlShareInfoBean();
        // 10003: url share message type
        shareInfoBean.setType(String.valueOf(10003));
        UrlShareInfoBean.DataBean dataBean = new UrlShareInfoBean.DataBean();
        dataBean.setAddressUrl(url);
        dataBean.setTitle(title);
        dataBean.setPictureUrl(piceUrl == null ? "" : piceUrl);
        dataBean.setContent(Content == null ? "" : Content);
        dataBean.setUrlType(urlType);
        shareInfoBean.setData(dataBean);
        return shareInfoBean;
    }
    /**
     * Maps an icon key to a drawable resource id by exact, case-sensitive comparison. A null or
     * empty key gets web_more, while a non-empty key that matches nothing returns 0, which is not
     * a valid resource id, so callers check for 0. For example, "webMore" and "" both give
     * web_more, but "WebMore" gives 0.
     */
    public static int getShareDrawable(String key) {
        int resId = 0;
        if (TextUtils.isEmpty(key)) {
            return R.drawable.web_more;
        }
        if ("webSendMail".equals(key)) {
            resId = R.drawable.web_send_mail;
        } else if ("webReloadPage".equals(key)) {
            resId = R.drawable.web_reload_page;
        } else if ("webCopyUrl".equals(key)) {
            resId = R.drawable.web_copy_url;
        } else if ("webOpenInSystemBrowser".equals(key)) {
            resId = R.drawable.web_openin_system_browser;
        } else if ("webShareToIM".equals(key)) {
            resId = R.drawable.web_share_to_im;
        } else if ("webCancelCollection".equals(key)) {
            resId = R.drawable.web_cancel_collection;
        } else if ("webCancelTop".equals(key)) {
            resId = R.drawable.web_cancel_top;
        } else if ("webChangeWordSize".equals(key)) {
            resId = R.drawable.web_change_word_size;
        } else if ("webCollection".equals(key)) {
            resId = R.drawable.web_collection;
        } else if ("webSearch".equals(key)) {
            resId = R.drawable.web_search;
        } else if ("webShareToDynamic".equals(key)) {
            resId = R.drawable.web_share_to_dynamic;
        } else if ("webTop".equals(key)) {
            resId = R.drawable.web_top;
        } else if ("webAdd".equals(key)) {
            resId = R.drawable.web_add;
        } else if ("webAssistSearch".equals(key)) {
            resId = R.drawable.web_assist_search;
        } else if ("WebCal".equals(key)) {
            resId = R.drawable.web_cal;
        } else if ("webDelete".equals(key)) {
            resId = R.drawable.web_delete;
        } else if ("webDocument".equals(key)) {
            resId = R.drawable.web_document;
        } else if ("webEdit".equals(key)) {
            resId = R.drawable.web_edit;
        } else if ("webFile".equals(key)) {
            resId = R.drawable.web_file;
        } else if ("webGroup".equals(key)) {
            resId = R.drawable.web_group;
        } else if ("webMore".equals(key)) {
            resId = R.drawable.web_more;
        } else if ("webPhoto".equals(key)) {
            resId = R.drawable.web_photo;
        } else if ("webProfile".equals(key)) {
            resId = R.drawable.web_profile;
        } else if ("webReply".equals(key)) {
            resId = R.drawable.web_reply;
        } else if ("webScan".equals(key)) {
            resId = R.drawable.web_scan;
        } else if ("webSend".equals(key)) {
            resId = R.drawable.web_send;
        } else if ("webSetting".equals(key)) {
            resId = R.drawable.web_setting;
        } else if ("webTime".equals(key)) {
            resId = R.drawable.web_time;
        } else if ("webAssistSendMail".equals(key)) {
            resId = R.drawable.web_assist_send_mail;
        } else if ("webAssistShareToIM".equals(key)) {
            resId = R.drawable.web_assist_share_to_im;
        } else if ("webTopShareToIM".equals(key)) {
            resId = R.drawable.web_top_share_to_im;
        } else if ("webAllClose".equals(key)) {
            resId = R.drawable.web_all_close;
        } else if ("add-22-22-B".equals(key)) {
            resId = R.drawable.add_22_22_b;
        } else if ("cal-22-22-B".equals(key)) {
            resId = R.drawable.cal_22_22_b;
        } else if ("cancelCollection-22-22-B".equals(key)) {
            resId = R.drawable.cancelcollection_22_22_b;
        } else if ("cancelTop-22-22-B".equals(key)) {
            resId = R.drawable.canceltop_22_22_b;
        } else if ("changeWordSize-22-22-B".equals(key)) {
            resId = R.drawable.changewordwize_22_22_b;
        } else if ("collection-22-22-B".equals(key)) {
            resId = R.drawable.collection_22_22_b;
        } else if ("copyUrl-22-22-B".equals(key)) {
            resId = R.drawable.copyurl_22_22_b;
        } else if ("delete-22-22-B".equals(key)) {
            resId = R.drawable.delete_22_22_b;
        } else if ("document-22-22-B".equals(key)) {
            resId = R.drawable.document_22_22_b;
        } else if ("edit-22-22-B".equals(key)) {
            resId = R.drawable.edit_22_22_b;
        } else if ("file-22-22-B".equals(key)) {
            resId = R.drawable.file_22_22_b;
        } else if ("group-22-22-B".equals(key)) {
            resId = R.drawable.group_22_22_b;
        } else if ("more-22-22-B".equals(key)) {
            resId = R.drawable.more_22_22_b;
        } else if ("openInSystemBrowser-22-22-B".equals(key)) {
            resId = R.drawable.openinsystembrowser_22_22_b;
        } else if ("openInSystemBrowser-48-48".equals(key)) {
            resId = R.drawable.openinsystembrowser_48_48;
        } else if ("photo-22-22-B".equals(key)) {
            resId = R.drawable.photo_22_22_b;
        } else if ("profile-22-22-B".equals(key)) {
            resId = R.drawable.profile_22_22_b;
        } else if ("reloadPage-22-22-B".equals(key)) {
            resId = R.drawable.reloadpage_22_22_b;
        } else if ("reply-22-22-B".equals(key)) {
            resId = R.drawable.reply_22_22_b;
        } else if ("scanning-22-22-B".equals(key)) {
            resId = R.drawable.scanning_22_22_b;
        } else if ("search-22-22-B".equals(key)) {
            resId = R.drawable.search_22_22_b;
        } else if ("send-22-22-B".equals(key)) {
            resId = R.drawable.send_22_22_b;
        } else if ("sendMail-22-22-B".equals(key)) {
            resId = R.drawable.sendmail_22_22_b;
        } else if ("setting-22-22-B".equals(key)) {
            resId = R.drawable.setting_22_22_b;
        } else if ("share-22-22-B".equals(key)) {
            resId = R.drawable.share_22_22_b;
        } else if ("ShareToDynamic-22-22-B".equals(key)) {
            resId = R.drawable.sharetodynamic_22_22_b;
        } else if ("time-22-22-B".equals(key)) {
            resId = R.drawable.time_22_22_b;
        } else if ("top-22-22-B".equals(key)) {
            resId = R.drawable.top_22_22_b;
        } else if ("add-48-48".equals(key)) {
            resId = R.drawable.add_48_48;
        } else if ("cal-48-48".equals(key)) {
            resId = R.drawable.cal_48_48;
        } else if ("cancelCollection-48-48".equals(key)) {
            resId = R.drawable.cancelcollection_48_48;
        } else if ("cancelTop-48-48".equals(key)) {
            resId = R.drawable.canceltop_48_48;
        } else if ("changeWordSize-48-48".equals(key)) {
            resId = R.drawable.changewordsize_48_48;
        } else if ("collection-48-48".equals(key)) {
            resId = R.drawable.collection_48_48;
        } else if ("copyUrl-48-48".equals(key)) {
            resId = R.drawable.copyurl_48_48;
        } else if ("delete-48-48".equals(key)) {
            resId = R.drawable.delete_48_48;
        } else if ("document-48-48".equals(key)) {
            resId = R.drawable.document_48_48;
        } else if ("edit-48-48".equals(key)) {
            resId = R.drawable.edit_48_48;
        } else if ("file-48-48".equals(key)) {
            resId = R.drawable.file_48_48;
        } else if ("group-48-48".equals(key)) {
            resId = R.drawable.group_48_48;
        } else if ("more-48-48".equals(key)) {
            resId = R.drawable.more_48_48;
        } else if ("photo-48-48".equals(key)) {
            resId = R.drawable.photo_48_48;
        } else if ("profile-48-48".equals(key)) {
            resId = R.drawable.profile_48_48;
        } else if ("reloadPage-48-48".equals(key)) {
            resId = R.drawable.reloadpage_48_48;
        } else if ("reply-48-48".equals(key)) {
            resId = R.drawable.reply_48_48;
        } else if ("scan-48-48".equals(key)) {
            resId = R.drawable.scan_48_48;
        } else if ("search-48-48".equals(key)) {
            resId = R.drawable.search_48_48;
        } else if ("send-48-48".equals(key)) {
            resId = R.drawable.send_48_48;
        } else if ("sendMail-48-48".equals(key)) {
            resId = R.drawable.sendmail_48_48;
        } else if ("setting-48-48".equals(key)) {
            resId = R.drawable.setting_48_48;
        } else if ("shareToIM-48-48".equals(key)) {
            resId = R.drawable.sharetoim_48_48;
        } else if ("ShareToDynamic-48-48".equals(key)) {
            resId = R.drawable.sharetodynamic_48_48;
        } else if ("time-48-48".equals(key)) {
            resId = R.drawable.time_48_48;
        } else if ("top-48-48".equals(key)) {
            resId = R.drawable.top_48_48;
        }
        return resId;

    }
    /**
     * 处理菜单
     */
    public static void dealMeunData(@NonNull Activity activity, MenuData menuData, @NonNull WebView webView) {
        // A null menuData makes the whole call do nothing.
        if (menuData != null) {
            int type = menuData.getType();
            String param = menuData.getParam();
            // When the stored param parses to a JSON object, param is replaced by that object's
            // "param" field, which becomes null if the field is absent; the object itself is kept
            // for the mail branch.
            JSONObject jsonParma = JSONObject.parseObject(param);
            if (jsonParma != null) {
                param = jsonParma.getString("param");
            }
            // Types are plain integer codes compared one at a time; a type that matches no branch,
            // such as 20009, is ignored with no feedback.
            if (type == 20000) {
                // load in the current web view
                if (webView != null) {
                    webView.loadUrl(param);
                    // Each URL loaded in this method is then passed, unchanged and with the same
                    // web view, to SensorsDataAutoTrackHelper.loadUrl2.
                    SensorsDataAutoTrackHelper.loadUrl2(webView, param);
                }
            } else if (type == 20001) {
                // open in a new web page with token
                WebRouter.toWebWithToken(activity, param);
            } else if (type == 20002) {
                // user detail
                UserDetailActivity.empIdStart(activity, param);
            } else if (type == 20003) {
                // new mail
                if (jsonParma != null) {
                    String content = jsonParma.getString("content");
                    JSONArray jsonArray = jsonParma.getJSONArray("empIds");
                    // empIds stays null unless the array holds at least one entry, so an absent or
                    // empty list is passed on as null rather than as an empty list.
                    ArrayList<String> empIds = null;
                    if (jsonArray != null && jsonArray.size() > 0) {
                        // toJavaList converts each array element to a String before the elements
                        // are copied into the ArrayList the router takes.
                        List<String> list = jsonArray.toJavaList(String.class);
                        if (list != null && !list.isEmpty()) {
                            empIds = new ArrayList<>();
                            empIds.addAll(list);
                        }
                    }
                    TempRouter.toEmailSend(activity, content, empIds);
                }
            } else if (type == 20004) {
                // reload page
                if (webView != null)
                    webView.reload();
            } else if (type == 20005) {
                // copy url
                String url = webView.getUrl();
                // A non-empty param takes priority over the page's current URL; for example, an
                // empty param with the page on some URL copies that URL.
                UrlUtil.copyUrlToClipBoar(activity, !TextUtils.isEmpty(param) ? param : url);
            } else if (type == 20006) {
                // open in system browser
                String explorUrl = webView.getUrl();
                // Chooses the URL in the same way as copy, but runs it through
                // UrlUtil.getUrlWithOutToken before parsing. The implicit ACTION_VIEW intent lets
                // the system pick the app; if no activity can handle it, startActivity throws
                // ActivityNotFoundException.
                Uri uri = Uri.parse(UrlUtil.getUrlWithOutToken(!TextUtils.isEmpty(param) ? param : explorUrl));
                activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } else if (type == 20007) {
                // share the page to IM
                String urlWithOutToken = UrlUtil.getUrlWithOutToken(webView.getUrl());
                UrlShareInfoBean shareBean = getShareBean(
                        urlWithOutToken,
                        webView.getTitle(),
                        UrlUtil.getWebSiteIconUrl(webView.getUrl()),
                        null,
                        0);
                ForwardActivity.start(activity, SendMessageUtil.getInstance(activity).getNewSendUrlShareMessage("", shareBean));
            } else if (type == 20008) {
                // share the page to IM
                String urlWithOutToken = UrlUtil.getUrlWithOutToken(webView.getUrl());
                UrlShareInfoBean shareBean = getShareBean(
                        urlWithOutToken,
                        webView.getTitle(),
                        UrlUtil.getWebSiteIconUrl(webView.getUrl()),
                        null,
                        0);
                ForwardActivity.start(activity, SendMessageUtil.getInstance(activity).getNewSendUrlShareMessage("", shareBean));
            } else if (type == 30000) {
                // call the page's javascript function
                String js = "javascript:".concat(menuData.getFunction()).concat("()");
                webView.loadUrl(js);
                SensorsDataAutoTrackHelper.loadUrl2(webView, js);
            }
        }
    }

    /**
     * Takes the text after the last dot as the suffix and checks it against videoTypes; null,
     * empty or dot-free input returns false. For example, "clip.Final.MP4" yields "MP4" and
     * returns true, while "name." yields an empty suffix and returns false.
     */
    public static boolean isVideoFile(String value) {
        if (TextUtils.isEmpty(value) || value.lastIndexOf(".") == -1) {
            return false;
        } else {
            String type = value.substring(value.lastIndexOf(".") + 1);
            return isVideoFileBySuffix(type);
        }
    }

    /**
     * Lowercases the suffix before the lookup, so "MKV" matches "mkv"; the suffix must come
     * without a leading dot, because ".mp4" does not match.
     */
    public static boolean isVideoFileBySuffix(String value) {
        if (TextUtils.isEmpty(value)) {
            return false;
        }
        return videoTypes.contains(value.toLowerCase());
    }
}
