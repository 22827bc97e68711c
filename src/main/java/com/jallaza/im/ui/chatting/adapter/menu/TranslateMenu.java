/*
 * showPopMenu lists the three action ids in a fixed order and drops the hidden ones. It turns each
 * remaining id into its label through menuResMap and attaches a FloatMenu to the parent's long
 * press. A tap on a row is mapped from its position back to the id and handed to the SelectAction.
 */
package com.jallaza.im.ui.chatting.adapter.menu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import com.jallaza.im.R;
import com.briroza.platform.framework.utils.ScreenUtils;
import com.noober.menu.FloatMenu;
import com.noober.menu.MenuItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Long-press menu of a text message's translation: copy, forward and take up the translation.
 */
public class TranslateMenu {
    private static final int MENU_PADDING = 12;
    private static final int MENU_WIDTH = 140;

    /**
     * The ids BaseTextItemHolder.onItemSelected handles for the translation.
     */
    public static final int MENU_TRANSLATE_TAKE_UP = 1002;
    public static final int MENU_TRANSLATE_FORWARD = 1001;
    public static final int MENU_TRANSLATE_COPY = 1000;

    @SuppressLint("UseSparseArrays")
    private static final Map<Integer, Integer> menuResMap = new HashMap<>();
    static {
        menuResMap.put(MENU_TRANSLATE_TAKE_UP, R.string.im_take_up_msg);
        menuResMap.put(MENU_TRANSLATE_FORWARD, R.string.im_forward_msg);
        menuResMap.put(MENU_TRANSLATE_COPY, R.string.im_copy_msg);
    }

    /**
     * Labels come back in the order of menus, and each id must be a key of menuResMap.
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
     * @param parent 父控件
     * @param notShowMenus 不显示的按钮
     * @param isRevoke 为 true 时长按不弹出菜单
     * @param itemClickAction 点击事件
     */
    public static void showPopMenu(final View parent, List<Integer> notShowMenus,  boolean isRevoke, SelectAction itemClickAction) {
        List<Integer> menuList = new ArrayList<>();
        menuList.add(MENU_TRANSLATE_COPY);
        menuList.add(MENU_TRANSLATE_FORWARD);
        menuList.add(MENU_TRANSLATE_TAKE_UP);
        menuList.removeAll(notShowMenus);
        // If every id is hidden or there is no parent, no menu is built and the view's long-press
        // listener is left as it was.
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
        // The width is the menu width less padding on both sides: 140 - 2 * 12 = 116 dp, converted
        // to pixels for this screen.
        int maxWidth = ScreenUtils.dp2px(parent.getContext(), MENU_WIDTH - MENU_PADDING * 2);
        floatMenu.items(mMenuItems, maxWidth);
        // Row positions line up with menuList because the labels were built from it in the same
        // order.
        floatMenu.setOnItemClickListener((view, position) -> {
            if (itemClickAction != null) {
                itemClickAction.accept(menuList.get(position));
            }
        });
        parent.setOnLongClickListener(view -> {
            // A revoked message still returns true, so the long press counts as handled, but no
            // menu is shown.
            if (isRevoke) {
                return true;
            }
            floatMenu.show();
            return true;
        });
    }

    @FunctionalInterface
    public interface SelectAction {
        void accept(int actionId);
    }
}
