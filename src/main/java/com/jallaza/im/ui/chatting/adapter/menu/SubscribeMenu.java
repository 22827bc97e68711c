/*
 * Builds a popup of vertically stacked text rows, one per name, for subscription menus. Bean lists
 * and string lists are reduced to a String array, and initContentView fills a vertical
 * LinearLayout with fixed-size rows. Thin divider views separate the rows. Each row reports its
 * position among the names to the ItemSelectListener and is then recorded by the analytics click
 * tracker. Every public entry returns null when there is nothing to show.
 */
package com.jallaza.im.ui.chatting.adapter.menu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallaza.im.R;
import com.jallaza.im.ui.subscription.entities.SubscriBean;
import com.briroza.platform.framework.utils.ScreenUtils;
import com.briroza.platform.framework.view.popupwindow.CommonPopupWindow;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * description ：生成pop list
 */
public class SubscribeMenu {

    @FunctionalInterface
    public interface ItemSelectListener {
        void select(View view, int index);
    }

    /**
     * 根据传来的名字创建pop菜单
     *
     * @param context 上下文
     * @param names   menu名字
     */
    public static CommonPopupWindow createPopMenuByNames(Context context, List<String> names, ItemSelectListener itemSelectListener) {
        // Converts the list to an array and defers to the array overload, which also checks
        // context.
        if (names == null || names.size() <= 0) {
            return null;
        }
        String[] strings = names.toArray(new String[names.size()]);

        return createPopMenuByNames(context, strings, itemSelectListener);
    }

    /**
     * The popup closes when the user touches outside it.
     */
    public static CommonPopupWindow createPopMenuByNames(Context context, String[] names, ItemSelectListener itemSelectListener) {
        if (names == null || names.length <= 0 || context == null) {
            return null;
        }
        LinearLayout linearLayout = initContentView(context, names, itemSelectListener);

        return new CommonPopupWindow.Builder(context)
                .setView(linearLayout)
                .setOutsideTouchable(true)
                .create();
    }

    /**
     * 创建菜单
     */
    public static CommonPopupWindow createPopMenu(Context context, List<SubscriBean.SubscribeMenusBean> menuList, ItemSelectListener itemSelectListener) {
        // getMenuNames never returns null, so an empty or null bean list ends in the size check.
        List<String> menuNames = getMenuNames(menuList);
        if (menuNames == null || menuNames.size() <= 0) {
            return null;
        } else {
            return createPopMenuByNames(context, menuNames, itemSelectListener);
        }
    }

    /**
     * 初始化view
     */
    private static LinearLayout initContentView(Context context, String[] names, ItemSelectListener itemSelectListener) {
        LinearLayout linearLayout = createContentView(context);
        addContentViewItem(context, linearLayout, names, itemSelectListener);
        return linearLayout;
    }

    /**
     * 获取menu名字集合
     */
    private static List<String> getMenuNames(List<SubscriBean.SubscribeMenusBean> menuList) {
        // Names are kept in bean order, so a selected index matches the bean at that position in
        // menuList.
        List<String> menuNames = new ArrayList<>();
        if (menuList == null || menuList.size() <= 0) {
            return menuNames;
        }
        for (SubscriBean.SubscribeMenusBean bean :
                menuList) {
            menuNames.add(bean.getMenuName());
        }
        return menuNames;
    }

    /**
     * 创建线性布局
     *
     * @param context 上下文
     */
    private static LinearLayout createContentView(Context context) {
        // The layout wraps its rows and draws the submenu background drawable behind them.
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        Drawable contentViewBg = context.getResources().getDrawable(R.drawable.subscription_sub_menu_bg);
        linearLayout.setBackground(contentViewBg);
        return linearLayout;
    }

    /**
     * 生成pop菜单item
     *
     * @param context        上下文
     * @param linearLayout   线性布局
     * @param menuNameList   menu名字
     * @param itemSelectListener 监听
     */
    private static void addContentViewItem(Context context, LinearLayout linearLayout, String[] menuNameList, ItemSelectListener itemSelectListener) {
        // Returns silently on missing input, which leaves the layout with only its background.
        if (menuNameList == null || menuNameList.length <= 0 || context == null || linearLayout == null) {
            return;
        }
        // One LayoutParams object, 109 by 47 dp and centered, is shared by every row.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ScreenUtils.dp2px(context, 109), ScreenUtils.dp2px(context, 47));
        layoutParams.gravity = Gravity.CENTER;
        for (int i = 0; i < menuNameList.length; i++) {

            TextView textView = new TextView(context);
            textView.setTextColor(context.getResources().getColor(R.color.text_color_1));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            textView.setText(menuNameList[i]);
            textView.setClickable(true);
            textView.setGravity(Gravity.CENTER);
            textView.setLayoutParams(layoutParams);
            // Captures the loop index, so the listener gets the name's index and not the child
            // index in the layout.
            final int index = i;
            textView.setOnClickListener((view) -> {
                if (itemSelectListener != null) {
                    itemSelectListener.select(view, index);
                }
                // The analytics call runs after the listener and whether or not a listener is set.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });

            // For three names the children are row, divider, row, divider, row: five views, and no
            // divider follows the last row.
            linearLayout.addView(textView);
            //作为最后一项 不需要加分割线
            if (menuNameList.length > 1 && i != menuNameList.length - 1) {
                LinearLayout.LayoutParams viewLayoutPar = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        ScreenUtils.dp2px(context, 1));
                viewLayoutPar.gravity = Gravity.CENTER;
                View view = new View(context);
                view.setBackgroundColor(context.getResources().getColor(R.color.cloud_divider));
                view.setLayoutParams(viewLayoutPar);
                linearLayout.addView(view);
            }
        }

    }

}
