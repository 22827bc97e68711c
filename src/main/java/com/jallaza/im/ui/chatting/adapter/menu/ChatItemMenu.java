/*
 * Builds the long-press menu for a chat message. getMenuList picks action ids from the message
 * type, the sender box, the send state and the message's age, then drops the ids the caller
 * excludes. getMenuArray turns those ids into labels through menuResMap, and a FloatMenu shows
 * them in the same order. A tapped position indexes back into the id list, and that id goes to the
 * caller's SelectAction. showPopMenu wires the menu to the view's long click, while getPopMenu
 * returns it for the caller to show.
 */
package com.jallaza.im.ui.chatting.adapter.menu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.jallaza.im.R;
import com.jallaza.im.common.Contants;
import com.jallaza.im.data.persistence.Message;
import com.briroza.platform.framework.helper.MFSPHelper;
import com.briroza.platform.framework.helper.TimeCalibrator;
import com.briroza.platform.framework.utils.ScreenUtils;
import com.noober.menu.FloatMenu;
import com.noober.menu.MenuItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * description ：聊天item长按
 */
public class ChatItemMenu {
    private static final int MENU_PADDING = 12;
    private static final int MENU_WIDTH = 140;

    /**
     * 聊天菜单的操作
     */
    public static final int MENU_RESEND = 0;
    public static final int MENU_COPY = 1;
    public static final int MENU_DELETE = 2;
    public static final int MENU_REVOKE = 3;
    public static final int MENU_PREVIEW = 4;
    public static final int MENU_VOICE_HANDSET = 5;
    public static final int MENU_VOICE_SPEAKER = 6;
    public static final int MENU_FORWARD = 7;
    public static final int MENU_REPLY = 8;
    public static final int MENU_COLLECT = 9;
    public static final int MENU_TOPIC = 10;
    public static final int MENU_TRANSLATE = 11;
    /**
     * 添加到我的收藏
     */
    public static final int MENU_COLLECTION = 12;
    /**
     * 语音转文字
     */
    public static final int MENU_VOICE_RECOGNITION = 13;

    public static final int MENU_MULTIPLE = 14;

    /**
     * Maps each action id to its label string resource. Every id the deal methods add must have an
     * entry here, since the looked-up value is unboxed for getString.
     */
    @SuppressLint("UseSparseArrays")
    private static final Map<Integer, Integer> menuResMap = new HashMap<>();
    private static final String TAG = "ChatItemMenu";
    static {
        menuResMap.put(MENU_COLLECT, R.string.im_collect_msg);
        menuResMap.put(MENU_RESEND, R.string.im_resend_msg);
        menuResMap.put(MENU_COPY, R.string.im_copy_msg);
        menuResMap.put(MENU_FORWARD, R.string.im_forward_msg);
        menuResMap.put(MENU_REPLY, R.string.im_reply_msg);
        menuResMap.put(MENU_DELETE, R.string.im_delete_msg);
        menuResMap.put(MENU_REVOKE, R.string.im_revoke_msg);
        menuResMap.put(MENU_PREVIEW, R.string.chat_file_preview);
        menuResMap.put(MENU_TOPIC, R.string.im_topic_msg);
        menuResMap.put(MENU_TRANSLATE, R.string.im_translate_msg);
        menuResMap.put(MENU_VOICE_HANDSET, R.string.im_turn_off_speaker);
        menuResMap.put(MENU_VOICE_SPEAKER, R.string.im_turn_on_speaker);
        menuResMap.put(MENU_COLLECTION, R.string.im_collection);
        menuResMap.put(MENU_VOICE_RECOGNITION, R.string.im_voice_recognition);
        menuResMap.put(MENU_MULTIPLE, R.string.im_menu_multiple);
    }

    /**
     * Keeps the order of menus, so label i belongs to action id i; with a null list or context it
     * returns an empty list.
     */
    private static List<String> getMenuArray(Context context, List<Integer> menus) {
        List<String> list = new ArrayList<>();
        if (menus == null || context == null) {
            return list;
        }
        for (Integer menu : menus) {
            list.add(context.getString(menuResMap.get(menu)));
        }
        return list;
    }

    /**
     * 显示弹出菜单
     */
    public static void showPopMenu(final View parent, Message msg, List<Integer> notShowMenus,  boolean isRevoke, SelectAction itemClickAction) {
        // msg and notShowMenus must be non-null, because getMenuList reads msg and calls removeAll
        // on notShowMenus before parent is checked.
        List<Integer> menuList = getMenuList(parent, msg, notShowMenus);
        if (menuList.isEmpty() || parent == null) {
            return;
        }

        final FloatMenu floatMenu = new FloatMenu(parent.getContext(), parent);
        List<String> menuDatas = getMenuArray(parent.getContext(), menuList);
        List<MenuItem> mMenuItems = new ArrayList<>();
        MenuItem menuItem;
        for (int i = 0; i < menuDatas.size(); i++) {
            menuItem = new MenuItem();
            menuItem.setItem(menuDatas.get(i));
            mMenuItems.add(menuItem);
        }
        int maxWidth = ScreenUtils.dp2px(parent.getContext(), MENU_WIDTH - MENU_PADDING * 2);
        floatMenu.items(mMenuItems, maxWidth);
        // Position p in the menu is label p, which came from menuList.get(p), so the callback
        // receives the action id and not the row index.
        floatMenu.setOnItemClickListener((view, position) -> {
            if (itemClickAction != null) {
                itemClickAction.accept(menuList.get(position));
            }
        });
        // Replaces any earlier long-click listener on parent; when isRevoke is true the long press
        // is consumed and no menu appears.
        parent.setOnLongClickListener(view -> {
            if (isRevoke) {
                return true;
            }
            floatMenu.show();
            return true;
        });
    }

    /**
     * Builds the same menu as showPopMenu without touching the view's listeners, and returns null
     * when no items remain or parent is null.
     */
    public static FloatMenu getPopMenu(final View parent, Message msg, List<Integer> notShowMenus,  SelectAction itemClickAction) {
        List<Integer> menuList = getMenuList(parent, msg, notShowMenus);
        if (menuList.isEmpty() || parent == null) {
            return null;
        }

        final FloatMenu floatMenu = new FloatMenu(parent.getContext(), parent);
        List<String> menuDatas = getMenuArray(parent.getContext(), menuList);
        List<MenuItem> mMenuItems = new ArrayList<>();
        MenuItem menuItem;
        for (int i = 0; i < menuDatas.size(); i++) {
            menuItem = new MenuItem();
            menuItem.setItem(menuDatas.get(i));
            mMenuItems.add(menuItem);
        }
        int maxWidth = ScreenUtils.dp2px(parent.getContext(), MENU_WIDTH - MENU_PADDING * 2);
        floatMenu.items(mMenuItems, maxWidth);
        floatMenu.setOnItemClickListener((view, position) -> {
            if (itemClickAction != null) {
                itemClickAction.accept(menuList.get(position));
            }
        });
        return floatMenu;
    }

    @FunctionalInterface
    public interface SelectAction {
        void accept(int actionId);
    }

    /**
     * The order in which each deal method appends ids is the order shown on screen; exclusions are
     * applied last.
     */
    private static List<Integer> getMenuList(final View parent, Message msg, List<Integer> notShowMenus) {
        List<Integer> menuList = new ArrayList<>();
        // 只有发送成功的本人消息在两分钟内才能撤回
        boolean isRevoke = (msg.getBoxType() == Contants.MSG_BOX_SEND && msg.getState() == Contants.MSG_STATE_SUCCESS && TimeCalibrator.getIntance().getTime() - msg.getCreateTime() <= 2 * 60000);
        // Using the flag above, a sent, successful message created at 100000 ms can be revoked
        // until the calibrated time reaches 220000; at 220001 the branches offer delete instead.
        switch (msg.getMsgType()) {
            case Contants.MSG_TYPE_TXT:
                dealTxtMenu(msg, menuList, isRevoke);
                break;
            case Contants.MSG_TYPE_VOICE:
                dealVoiceMenu(msg, menuList, isRevoke);
                break;
            case Contants.MSG_TYPE_VIDEO:
                dealVideoMenu(msg, menuList, isRevoke);
                break;
            case Contants.MSG_TYPE_IMAGE:
                dealImageMenu(menuList, isRevoke);
                break;
            case Contants.MSG_TYPE_NET_DISK:
                dealDiskMenu(msg, menuList, isRevoke);
                break;
            case Contants.MSG_TYPE_GRAPHIC:
            case Contants.MSG_TYPE_MULTI_GRAPHIC:
            case Contants.MSG_TYPE_MEDIA_TO_H5:
                // Graphic and page messages offer only forward, and only with customer data;
                // otherwise the list is empty and no menu is built.
                if (!TextUtils.isEmpty(msg.getCustomerData())) {
                    menuList.add(MENU_FORWARD);
                }
                break;
            case Contants.MSG_TYPE_URL_SHARE:
                dealURLMenu(menuList);
                break;
            case Contants.MSG_TYPE_USER_CARD:
                dealCardMenu(menuList, isRevoke);
                break;
            case Contants.MSG_TYPE_EMOTION:
                dealEmotionMenu(menuList, isRevoke);
                break;
            case Contants.MSG_TYPE_REPLY:
                dealReplyMenu(msg, menuList, isRevoke);
                break;
            case Contants.MSG_TYPE_VOTE:
            case Contants.MSG_TYPE_CONFERENCE:
            case Contants.MSG_TYPE_P2P_VIDEO_CALL:
            case Contants.MSG_TYPE_TOPIC:
                // These types offer only delete, whether or not the message could be revoked.
                menuList.add(MENU_DELETE);
                break;
            default:
                dealDefaultMenu(msg, menuList, isRevoke);
                break;
        }
        menuList.removeAll(notShowMenus);
        return menuList;
    }

    /**
     * 处理默认菜单
     */
    private static void dealDefaultMenu(Message msg, List<Integer> menuList, boolean isRevoke) {
        // Resend appears only for the user's own messages whose state is failed.
        if (msg.getBoxType() == Contants.MSG_BOX_SEND && msg.getState() == Contants.MSG_STATE_FAILED) {
            menuList.add(MENU_RESEND);
        }
        menuList.add(MENU_COPY);
        // Forward needs a non-empty body; copy is offered either way.
        if (!TextUtils.isEmpty(msg.getBody())) {
            menuList.add(MENU_FORWARD);
        }
        menuList.add(MENU_REPLY);
        if (isRevoke) {
            menuList.add(MENU_REVOKE);
        } else {
            menuList.add(MENU_DELETE);
        }
    }

    /**
     * Disk messages offer no copy, forward or multi-select.
     */
    private static void dealDiskMenu(Message msg, List<Integer> menuList, boolean isRevoke) {
        if (msg.getBoxType() == Contants.MSG_BOX_SEND && msg.getState() == Contants.MSG_STATE_FAILED) {
            menuList.add(MENU_RESEND);
        }
        menuList.add(MENU_REPLY);
        if (isRevoke) {
            menuList.add(MENU_REVOKE);
        } else {
            menuList.add(MENU_DELETE);
        }
    }

    /**
     * Video adds the collection entry and multi-select, neither of which the default branch
     * offers.
     */
    private static void dealVideoMenu(Message msg, List<Integer> menuList, boolean isRevoke) {
        if (msg.getBoxType() == Contants.MSG_BOX_SEND && msg.getState() == Contants.MSG_STATE_FAILED) {
            menuList.add(MENU_RESEND);
        }
        menuList.add(MENU_FORWARD);
        /**
         * 收藏
         */
        menuList.add(MENU_COLLECTION);
        menuList.add(MENU_REPLY);
        if (isRevoke) {
            menuList.add(MENU_REVOKE);
        } else {
            menuList.add(MENU_DELETE);
        }
        menuList.add(MENU_MULTIPLE);
    }

    private static void dealCardMenu(List<Integer> menuList, boolean isRevoke) {
        menuList.add(MENU_FORWARD);
        menuList.add(MENU_REPLY);
        if (isRevoke) {
            menuList.add(MENU_REVOKE);
        } else {
            menuList.add(MENU_DELETE);
        }
        menuList.add(MENU_MULTIPLE);
    }

    /**
     * URL shares offer neither revoke nor delete, so the isRevoke flag is not passed in.
     */
    private static void dealURLMenu(List<Integer> menuList) {
        menuList.add(MENU_FORWARD);
        menuList.add(MENU_REPLY);
        menuList.add(MENU_COLLECTION);
        menuList.add(MENU_MULTIPLE);
    }

    /**
     * Images never get resend, even when sending failed.
     */
    private static void dealImageMenu(List<Integer> menuList, boolean isRevoke) {
        menuList.add(MENU_FORWARD);
        menuList.add(MENU_REPLY);
        /**
         * 收藏
         */
        menuList.add(MENU_COLLECTION);
        if (isRevoke) {
            menuList.add(MENU_REVOKE);
        } else {
            menuList.add(MENU_DELETE);
        }
        menuList.add(MENU_MULTIPLE);
    }

    /**
     * Emotions use MENU_COLLECT, a different id and label from the MENU_COLLECTION used by other
     * types.
     */
    private static void dealEmotionMenu(List<Integer> menuList, boolean isRevoke) {
        menuList.add(MENU_COLLECT);
        menuList.add(MENU_FORWARD);
        menuList.add(MENU_REPLY);
        if (isRevoke) {
            menuList.add(MENU_REVOKE);
        } else {
            menuList.add(MENU_DELETE);
        }
    }

    private static void dealVoiceMenu(Message msg, List<Integer> menuList, boolean isRevoke) {
        if (msg.getBoxType() == Contants.MSG_BOX_SEND && msg.getState() == Contants.MSG_STATE_FAILED) {
            menuList.add(MENU_RESEND);
        }
        // Reads the stored speaker setting, defaulting to true, and offers whichever output is not
        // currently active.
        if (MFSPHelper.getBoolean("speaker_opened", true)) {
            menuList.add(MENU_VOICE_HANDSET);
        } else {
            menuList.add(MENU_VOICE_SPEAKER);
        }
        menuList.add(MENU_REPLY);
        /**
         * 收藏
         */
        menuList.add(MENU_COLLECTION);
        // Voice-to-text is offered only while the recognized text is not already shown.
        if (!msg.isShowVoiceRecognition()) {
            menuList.add(MENU_VOICE_RECOGNITION);
        }
        if (isRevoke) {
            menuList.add(MENU_REVOKE);
        } else {
            menuList.add(MENU_DELETE);
        }
        menuList.add(MENU_MULTIPLE);
    }

    private static void dealReplyMenu(Message msg, List<Integer> menuList, boolean isRevoke) {
        if (msg.getBoxType() == Contants.MSG_BOX_SEND && msg.getState() == Contants.MSG_STATE_FAILED) {
            menuList.add(MENU_RESEND);
        }
        menuList.add(MENU_COPY);
        if (!TextUtils.isEmpty(msg.getBody())) {
            menuList.add(MENU_FORWARD);
        }
        menuList.add(MENU_REPLY);
        if (isRevoke) {
            menuList.add(MENU_REVOKE);
        } else {
            menuList.add(MENU_DELETE);
        }
        menuList.add(MENU_MULTIPLE);
    }

    /**
     * Text places multi-select before revoke or delete, and ends with translate and topic.
     */
    private static void dealTxtMenu(Message msg, List<Integer> menuList, boolean isRevoke) {
        if (msg.getBoxType() == Contants.MSG_BOX_SEND && msg.getState() == Contants.MSG_STATE_FAILED) {
            menuList.add(MENU_RESEND);
        }
        menuList.add(MENU_COPY);
        if (!TextUtils.isEmpty(msg.getBody())) {
            menuList.add(MENU_FORWARD);
        }
        menuList.add(MENU_REPLY);
        /**
         * 收藏
         */
        menuList.add(MENU_COLLECTION);
        menuList.add(MENU_MULTIPLE);
        if (isRevoke) {
            menuList.add(MENU_REVOKE);
        } else {
            menuList.add(MENU_DELETE);
        }
        menuList.add(MENU_TRANSLATE);
        menuList.add(MENU_TOPIC);
    }

}
