/*
 * Maps an action name sent from a web page to a new handler object that will carry it out. The
 * constants are the accepted action strings, and create switches on them so that several names can
 * share one handler class; most navigation, sharing and page actions go to WebActivityProxy. A
 * fresh handler is built on every call and nothing is cached, so no handler state carries over
 * between actions unless the handler keeps it itself. An action with no case yields null, which
 * the caller has to check.
 */
package com.briroza.platform.h5web.domain;

public final class WebProxyFactory {
    /**
     * Each constant is matched in create by exact, case-sensitive string equality, so the action
     * string passed in must match the value character for character.
     */
    static final String ACTION_TITLE = "nativeTitle";
    static final String ACTION_UPLOAD_FILE = "nativeUploadFile";
    static final String ACTION_UPLOAD_PIC = "nativeUploadPic";
    static final String ACTION_WATERMARK = "nativeWatermark";
    static final String ACTION_MENU = "nativeMenu";
    static final String ACTION_GET_USERID = "nativeUserId";
    static final String ACTION_GET_USER_PHONE = "userLoginPhone";
    /**
     * ACTION_TOKEN has no case in create, so the string nativeToken falls through to a null result
     * there.
     */
    static final String ACTION_TOKEN = "nativeToken";
    static final String ACTION_DEVICE_INFO = "nativeDeviceInfo";
    static final String ACTION_ATTENTION_LIST = "attentionLists";
    static final String ACTION_PREVIEW_PIC = "nativePreviewPic";
    static final String ACTION_CHOOSE_PIC = "nativeChoosePic";
    static final String ACTION_CHOOSE_PERSON = "intoNativeChoosePerson";
    static final String ACTION_FINISH = "backToNativeApp";
    static final String ACTION_OPEN_IM = "pushChatVCWithSessionId";
    static final String ACTION_SEND_MSG_TO_IM = "sendMessageToIM";
    static final String ACTION_SHARE_TO_IM = "shareToIM";
    static final String ACTION_SHARE_TO_INNER_IM = "shareToInnerIM";
    static final String ACTION_CHECK_PLUGIN = "checkPluginStatus";
    static final String ACTION_UPDATE_NAV_COLOR = "updateNavColor";
    static final String ACTION_UPDATE_NAV_TITLE_COLOR = "updateNavTitleColor";
    static final String ACTION_UPDATE_NAV_ITEM_COLOR = "updateNavItemColor";
    static final String ACTION_OPEN_URL = "openUrlWithCurrentWindow";
    static final String ACTION_OPEN_PHOTO_WITH_URL = "openPhotoWithURL";
    static final String ACTION_OPEN_NEW_WEBVIEW = "openUrlWithNewWindow";
    static final String ACTION_OPEN_USER_DETAIL = "openUserDetailWithEmpId";
    static final String ACTION_OPEN_NEW_MAIL = "openNewMail";
    static final String ACTION_RELOAD_PAGE="reloadPage";
    static final String ACTION_COPY_URL="copyUrl";
    static final String ACTION_OPEN_IN_EXPLORE = "openInSafari";
    static final String ACTION_OPEN_QIYU = "openQIYU";
    static final String ACTION_OPEN_FEEDBACK = "openFeedback";
    static final String ACTION_TAKE_PICTURE = "takePicture";
    static final String ACTION_CONFIG_RIGHT_ASSIST_BTN = "configRightNavAssistItem";
    static final String ACTION_CONFIG_RIGHT_BTN = "configRightNavKeyItem";
    static final String ACTION_OPEN_MORE_ACTION = "openMoreAction";


    /**
     * Returns a new handler for action, or null when no case matches. A null action makes the
     * String switch throw NullPointerException, because switching on a String calls its hashCode.
     * For example, create("nativeUploadPic") and create("nativeUploadFile") both return a new
     * UploadProxy, while create("nativeUnknown") returns null.
     */
    public static WebProxy create(String action) {
        WebProxy proxy = null;
        switch (action) {
            // Stacked case labels without a break fall through to one shared assignment, so every
            // label in a group gets the same handler class.
            case ACTION_UPLOAD_FILE:
            case ACTION_UPLOAD_PIC:
                proxy = new UploadProxy();
                break;
            case ACTION_WATERMARK:
                proxy = new WaterMarkProxy();
                break;
            // Title and menu actions get the same WebActivityProxy class as the larger group
            // further down; the two groups differ only in where they sit in the switch.
            case ACTION_TITLE:
            case ACTION_MENU:
                proxy = new WebActivityProxy();
                break;
            case ACTION_GET_USERID:
                proxy = new UserInfoProxy();
                break;
            case ACTION_GET_USER_PHONE:
                proxy = new UserPhoneProxy();
                break;
            case ACTION_DEVICE_INFO:
                proxy = new DeviceProxy();
                break;
            case ACTION_ATTENTION_LIST:
                proxy = new AttentionProxy();
                break;
            case ACTION_PREVIEW_PIC:
                proxy = new PicPreviewProxy();
                break;
            case ACTION_CHOOSE_PIC:
                proxy = new ChoosePicProxy();
                break;
            case ACTION_CHOOSE_PERSON:
                proxy = new ChoosePersonProxy();
                break;
            case ACTION_SEND_MSG_TO_IM:
            case ACTION_OPEN_IM:
                proxy = new IMProxy();
                break;
            case ACTION_CHECK_PLUGIN:
                proxy = new CheckPluginProxy();
                break;
            case ACTION_UPDATE_NAV_COLOR:
            case ACTION_SHARE_TO_IM:
            case ACTION_SHARE_TO_INNER_IM:
            case ACTION_OPEN_NEW_WEBVIEW:
            case ACTION_FINISH:
            case ACTION_UPDATE_NAV_TITLE_COLOR:
            case ACTION_UPDATE_NAV_ITEM_COLOR:
            case ACTION_OPEN_URL:
            case ACTION_OPEN_USER_DETAIL:
            case ACTION_OPEN_NEW_MAIL:
            case ACTION_RELOAD_PAGE:
            case ACTION_COPY_URL:
            case ACTION_OPEN_IN_EXPLORE:
            case ACTION_CONFIG_RIGHT_ASSIST_BTN:
            case ACTION_CONFIG_RIGHT_BTN:
            case ACTION_OPEN_MORE_ACTION:
                proxy = new WebActivityProxy();
                break;
            case ACTION_OPEN_PHOTO_WITH_URL:
                proxy = new OpenPhotoProxy();
                break;
            case ACTION_TAKE_PICTURE:
                proxy = new TakePictureProxy();
                break;
            case ACTION_OPEN_QIYU:
                proxy = new CustomerServiceProxy();
                break;
            case ACTION_OPEN_FEEDBACK:
                proxy = new FeedBackProxy();
                break;
        }
        // Null here means the action is unsupported, so callers test for it before using the
        // handler.
        return proxy;
    }
}
