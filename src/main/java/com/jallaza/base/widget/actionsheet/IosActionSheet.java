/*
 * Builds and shows a bottom-anchored, full-width dialog that lists text rows, each with an
 * optional left icon, and reports which row was tapped. Callers queue rows on the nested builder,
 * which keeps them in a parameter holder. create() then makes the dialog, numbers each row by
 * insertion order and builds one row view per entry. Every row uses the dialog itself as its click
 * listener and carries its menu entry as a view tag, so onClick can read back the position and
 * text. The item listener is set on the dialog that create() returns.
 */
package com.jallaza.base.widget.actionsheet;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briroza.platform.common.R;
import com.briroza.platform.framework.utils.ScreenUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * IOS风格ActionSheet
 *
 */
public class IosActionSheet extends Dialog implements View.OnClickListener {

    /**
     * Optional; when null a tap still dismisses the sheet and records the click, but no one is
     * told which row was chosen.
     */
    private OnItemClickListener onItemClickListener;

    public IosActionSheet(Context context, int theme) {
        super(context, theme);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Dismissal comes before the callback, so a listener that opens another dialog does so
        // while this one is already closing.
        dismiss();
        if (onItemClickListener != null) {
            // getSheetView sets this tag on every row it builds, so any row routed here carries
            // its SheetMenu.
            SheetMenu item = (SheetMenu) v.getTag();
            onItemClickListener.onItemClick(item.position, item.text, v);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public static class Builder {
        /**
         * Sizes are in dp (the text size in dip units) and are converted to pixels through
         * ScreenUtils.dp2px where they are used.
         */
        private final int DRAWABLE_PADDING = 8;
        private final int DRAWABLE_LEFT_MAGIN = 30;
        private final int DEFAULT_PADDING = 12;
        private final int DEFAULT_TEXTSIZE = 18;
        private final Params p;
        private ViewGroup.LayoutParams defaultLayoutParam;
        /**
         * Vertical padding of each row in pixels, derived once from DEFAULT_PADDING in the
         * constructor.
         */
        private int spacing;
        private boolean canCancel = true;
        private boolean shadow = false;
        private int sheetColor = Color.WHITE;

        public Builder(Context context) {
            p = new Params();
            p.context = context;
            spacing = ScreenUtils.dp2px(context, DEFAULT_PADDING);
            defaultLayoutParam =
                    new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,
                            LayoutParams.WRAP_CONTENT);
        }

        /**
         * Controls both outside-touch and back-key cancellation; create() applies the flag to both
         * at once.
         */
        public Builder setCanCancel(boolean canCancel) {
            this.canCancel = canCancel;
            return this;
        }

        /**
         * Background of the sheet rows, as a colour resource; white when not set.
         */
        public Builder setSheetColor(int colorRes) {
            // The colour is resolved right away, so later changes to the resource id have no
            // effect; the context is already set by the constructor.
            this.sheetColor = p.context.getResources().getColor(colorRes);
            return this;
        }

        public Builder setShadow(boolean shadow) {
            this.shadow = shadow;
            return this;
        }

        public Builder setTitle(String title) {
            p.sheetTitle = title;
            return this;
        }

        public Builder addSheet(String menu) {
            // An image resource of -1 fails the positive check in getSheetView, so this row shows
            // text only.
            SheetMenu sheet = new SheetMenu(menu, -1);
            p.menuList.add(sheet);
            return this;
        }

        public Builder addSheet(String menu, int imgRes) {
            SheetMenu sheet = new SheetMenu(menu, imgRes);
            p.menuList.add(sheet);
            return this;
        }

        public Builder addSheet(int menu) {
            String sheetname = p.context.getString(menu);
            return addSheet(sheetname);
        }

        public Builder addSheet(int stringResId, int imgRes) {
            String sheetname = p.context.getString(stringResId);
            SheetMenu sheet = new SheetMenu(sheetname, imgRes);
            p.menuList.add(sheet);
            return this;
        }

        /**
         * Can be called more than once; each call builds a new dialog from the same row list and
         * numbers the positions again.
         */
        public IosActionSheet create() {
            // The shadow flag only chooses between two dialog themes.
            IosActionSheet sheet = new IosActionSheet(p.context, shadow ? R.style.Theme_Light_NoTitle_Dialog : R.style.Theme_Light_NoTitle_NoShadow_Dialog);
            Window window = sheet.getWindow();
            window.setWindowAnimations(R.style.bottom_rising);
            View container = window.getDecorView();
            // Clearing the decor padding together with a MATCH_PARENT width lets the sheet span
            // the screen, and the gravity below pins it to the bottom.
            container.setPadding(0, 0, 0, 0);
            LayoutParams lp = window.getAttributes();
            lp.width = LayoutParams.MATCH_PARENT;
            lp.height = LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            window.setGravity(Gravity.BOTTOM);

            View view = LayoutInflater.from(p.context).inflate(R.layout.ios_actionsheet, null);
            //容器
            ViewGroup container2 = (ViewGroup) view.findViewById(R.id.lay_container);


            // Positions follow insertion order: the first addSheet call gets 0, the second 1, and
            // so on. These are the numbers passed to onItemClick.
            for (int i = 0; i < p.menuList.size(); i++) {
                SheetMenu item = p.menuList.get(i);
                item.position = i;
                View itemview = getSheetView(item, sheet);
                container2.addView(itemview);
            }
            sheet.setContentView(view);
            sheet.setCanceledOnTouchOutside(canCancel);
            sheet.setCancelable(canCancel);
            return sheet;
        }

        /**
         * Builds one row: a container filled with the sheet colour that holds a single-line text
         * view. The container, not the text, gets the click listener and the tag.
         */
        private View getSheetView(SheetMenu item, View.OnClickListener listener) {
            //最外面的容器
            LinearLayout container = new LinearLayout(p.context);
            container.setLayoutParams(defaultLayoutParam);
            container.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            container.setBackgroundColor(sheetColor);

            //MENU文字
            ViewGroup.LayoutParams textLinearLayoutParam =
                    new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,
                            LayoutParams.WRAP_CONTENT);
            TextView textview = new TextView(p.context);
            textview.setLayoutParams(textLinearLayoutParam);
            textview.setSingleLine();
            textview.setPadding(ScreenUtils.dp2px(p.context, DRAWABLE_LEFT_MAGIN), spacing,
                    ScreenUtils.dp2px(p.context, DRAWABLE_LEFT_MAGIN), spacing);
            textview.setText(item.text);
            // Only positive ids are drawn as icons, so the -1 used by text-only rows and a zero id
            // both skip the icon.
            if (item.leftImageRes > 0) {
                textview.setCompoundDrawablesWithIntrinsicBounds(p.context.getResources().getDrawable(item.leftImageRes), null, null, null);
                textview.setCompoundDrawablePadding(ScreenUtils.dp2px(p.context, DRAWABLE_PADDING));
            }
            textview.setTextColor(p.context.getResources().getColor(R.color.text_color_1));
            textview.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            textview.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_TEXTSIZE);
            container.addView(textview);

            container.setOnClickListener(listener);
            container.setTag(item);
            return container;
        }

    }

    public static class Params {
        /**
         * Filled by the addSheet overloads in call order and read by create(); the list is final,
         * so it is only appended to, never replaced.
         */
        private final List<SheetMenu> menuList = new ArrayList<SheetMenu>();
        private String sheetTitle;
        private Context context;
    }

    private static class SheetMenu {
        /**
         * imgRed holds the left icon resource, or -1 for none.
         */
        private SheetMenu(String menu, int imgRed) {
            this.text = menu;
            this.leftImageRes = imgRed;
        }

        private String text;
        /**
         * Assigned in create() and reported to the item listener; it stays 0 until then.
         */
        private int position;

        private int leftImageRes;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, String text, View v);
    }
}
