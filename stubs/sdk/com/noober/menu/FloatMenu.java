/*
 * Stand-in for com.noober.menu.FloatMenu of the floatmenu library (not served by Maven Central):
 * a popup list of menu rows shown beside the view that was long-pressed. Rows come from a menu
 * resource or from MenuItem lists; a click reports the row's position and closes the popup.
 */
package com.noober.menu;

import android.content.Context;
import android.graphics.Point;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class FloatMenu extends PopupWindow {

    public interface OnItemClickListener {
        void onClick(View v, int position);
    }

    private final Context context;
    private final View anchor;
    private final LinearLayout menuLayout;
    private final List<MenuItem> menuItemList = new ArrayList<>();
    private int itemWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    private OnItemClickListener onItemClickListener;

    public FloatMenu(Context context, View anchor) {
        super(context);
        this.context = context;
        this.anchor = anchor;
        menuLayout = new LinearLayout(context);
        menuLayout.setOrientation(LinearLayout.VERTICAL);
        setContentView(menuLayout);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        setFocusable(true);
    }

    /** Rows from a menu resource, in the order of its items. */
    public void inflate(int menuRes) {
        Menu menu = new PopupMenu(context, anchor).getMenu();
        new MenuInflater(context).inflate(menuRes, menu);
        List<MenuItem> items = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            android.view.MenuItem item = menu.getItem(i);
            items.add(new MenuItem(0, String.valueOf(item.getTitle())));
        }
        items(items);
    }

    public void items(String... items) {
        List<MenuItem> list = new ArrayList<>();
        for (String item : items) {
            list.add(new MenuItem(0, item));
        }
        items(list);
    }

    public <T extends MenuItem> void items(List<T> items) {
        menuItemList.clear();
        menuItemList.addAll(items);
        generateLayout();
    }

    public <T extends MenuItem> void items(List<T> items, int itemWidth) {
        this.itemWidth = itemWidth;
        items(items);
    }

    public List<MenuItem> getMenuItemList() {
        return menuItemList;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    private void generateLayout() {
        menuLayout.removeAllViews();
        for (int i = 0; i < menuItemList.size(); i++) {
            MenuItem item = menuItemList.get(i);
            TextView row = new TextView(context);
            row.setText(item.getItem());
            row.setPadding(32, 24, 32, 24);
            if (item.getItemResId() != 0) {
                row.setCompoundDrawablesWithIntrinsicBounds(item.getItemResId(), 0, 0, 0);
            }
            final int position = i;
            row.setOnClickListener(v -> {
                dismiss();
                if (onItemClickListener != null) {
                    onItemClickListener.onClick(v, position);
                }
            });
            menuLayout.addView(row, new LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /** Shows the menu under its anchor view. */
    public void show() {
        showAsDropDown(anchor);
    }

    /** Shows the menu at a point on the screen. */
    public void show(Point point) {
        showAtLocation(anchor, Gravity.TOP | Gravity.START, point.x, point.y);
    }
}
