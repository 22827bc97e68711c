/*
 * Builds a dropdown menu under an anchor view from a list of items, each with an icon, a title and
 * an optional click callback. The popup window is built lazily on the first showAndHide call and
 * then kept, so later calls only toggle whether it is showing. A row click runs its callback and
 * dismisses the menu, and a click on the dialog view dismisses it too.
 */
package com.jallaza.im.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jallaza.im.R;
import com.briroza.platform.framework.utils.ScreenUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;

/**
 * 悬浮菜单
 */
public class PopMenu {
    public interface OnClickListener {
        void onClick();
    }

    public static class Item {
        private String title;
        private int icon;
        private OnClickListener onClickListener;

        public Item(String title, int icon, OnClickListener onClickListener) {
            this.title = title;
            this.icon = icon;
            this.onClickListener = onClickListener;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getIcon() {
            return icon;
        }

        public void setIcon(int icon) {
            this.icon = icon;
        }

        public OnClickListener getOnClickListener() {
            return onClickListener;
        }

        public void setOnClickListener(OnClickListener onClickListener) {
            this.onClickListener = onClickListener;
        }
    }

    private List<Item> mItems;
    private View vAnchor;
    private View vMenu;
    private PopupWindow mPopMenu;

    /**
     * Items are read only once, when the popup is first built, so titles and icons changed
     * afterwards are not shown; each row still looks up its item's click callback at tap time.
     */
    public PopMenu(View vAnchor, List<Item> items) {
        mItems = items;
        this.vAnchor = vAnchor;
    }

    /**
     * 切换显示.
     */
    public void showAndHide() {
        if (mPopMenu == null) {
            initPopMenu();
            show();
        } else {
            if (mPopMenu.isShowing()) {
                mPopMenu.dismiss();
            } else {
                show();
            }
        }
    }

    /**
     * 丢弃PopMenu.
     */
    public void hide() {
        // Does nothing before the first showAndHide, because the popup does not exist yet.
        if(mPopMenu != null)
            mPopMenu.dismiss();
    }

    private void show() {
        // On API 24 and later the height is cut to the space between the anchor's visible bottom
        // and the screen bottom, replacing the full height set in initPopMenu; for example, a
        // 1920-pixel screen with the anchor ending at 200 gives a 1720-pixel popup.
        if (Build.VERSION.SDK_INT >= 24) {
            Rect rect = new Rect();
            vAnchor.getGlobalVisibleRect(rect);
            int height = vAnchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            mPopMenu.setHeight(height);
            mPopMenu.showAsDropDown(vAnchor);
        } else {
            mPopMenu.showAsDropDown(vAnchor);
        }
    }

    private void initPopMenu() {
        final Context mContext = vAnchor.getContext();
        final LayoutInflater inflater = LayoutInflater.from(mContext);
        vMenu = inflater.inflate(R.layout.pop_menu, null);
        final View dialogView = vMenu.findViewById(R.id.dialog_view);
        final LinearLayout menu_parent = (LinearLayout) vMenu.findViewById(R.id.menu_parent);
        final int size = mItems.size();
        for (int i = 0; i < size; ++i) {
            final Item item = mItems.get(i);
            final View view = inflater.inflate(R.layout.item_pop_menu, menu_parent, false);
            ((ImageView) view.findViewById(R.id.icon)).setImageResource(item.getIcon());
            ((TextView) view.findViewById(R.id.title)).setText(item.getTitle());
            view.setOnClickListener(v -> {
                OnClickListener onClickListener = item.getOnClickListener();
                // The menu is dismissed only when the item has a callback; a row without one
                // leaves the menu open, though the click is still tracked.
                if (onClickListener != null) {
                    onClickListener.onClick();
                    hide();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            menu_parent.addView(view);
            // Dividers go only between rows, so three items get two 1dp black lines and a single
            // item gets none.
            if (i != size - 1) {
                final View divider = new View(mContext);
                divider.setBackgroundColor(0xFF000000);
                menu_parent.addView(divider, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dp2px(mContext, (float) 1)));
            }
        }
        // A click on the dialog view closes the menu without running any item callback.
        dialogView.setOnClickListener(v -> {
            hide();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // The window is made full width and height right after creation; show then replaces the
        // height on API 24 and later.
        mPopMenu = new PopupWindow(vMenu, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopMenu.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mPopMenu.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
