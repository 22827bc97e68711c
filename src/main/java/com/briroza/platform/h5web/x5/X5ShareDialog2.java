/*
 * A bottom sheet dialog whose rows are rebuilt from a list of MenuData entries. setData replaces
 * the list and rebuilds the rows once the container exists; onCreate builds the container on the
 * first show, so data set before or after show() both appear. A click closes the sheet and passes
 * the entry, the activity and the X5 web view to WebUtil.dealMeunData.
 */
package com.briroza.platform.h5web.x5;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briroza.platform.common.constants.Global;
import com.briroza.platform.h5web.R;
import com.briroza.platform.h5web.util.WebUtil;
import com.briroza.platform.h5web.workbench.model.MenuData;
import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Bottom sheet with the submenu of a page's title-bar button: each row does its MenuData through WebUtil.
 */
public class X5ShareDialog2 extends Dialog {
    private LinearLayout mContent;
    private WebView mWebView;
    private Activity mActivity;
    /**
     * The dialog's own list; setData copies into it, and getData returns this same list.
     */
    private final List<MenuData> mData = new ArrayList<>();

    public X5ShareDialog2(Context context) {
        super(context, com.briroza.platform.common.R.style.ShareDialogStyle);
        // Only an Activity context fills mActivity; otherwise it stays null until setActivity.
        if (context instanceof Activity) {
            mActivity = (Activity) context;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContent = new LinearLayout(getContext());
        mContent.setOrientation(LinearLayout.VERTICAL);
        mContent.setBackgroundResource(R.color.white);
        setContentView(mContent);
        Window window = getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
        // Builds rows for data that was set before the first show.
        fill();
    }

    public void setWebView(WebView webView) {
        mWebView = webView;
    }

    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    public void setData(List<MenuData> data) {
        mData.clear();
        // A null list just clears the rows.
        if (data != null) {
            mData.addAll(data);
        }
        fill();
    }

    public List<MenuData> getData() {
        return mData;
    }

    /** One row a menu entry: its text in the app's language, a click does its action and closes the sheet. */
    private void fill() {
        // There is no container before onCreate; onCreate calls fill later.
        if (mContent == null) {
            return;
        }
        // Old rows are dropped, so repeated setData calls do not stack up rows.
        mContent.removeAllViews();
        // Only the language codes are compared, so any Chinese locale counts, whatever its region.
        boolean chinese = Locale.SIMPLIFIED_CHINESE.getLanguage().equals(Global.getsLocale().getLanguage());
        int padding = (int) (16 * getContext().getResources().getDisplayMetrics().density);
        for (MenuData menu : mData) {
            TextView row = new TextView(getContext());
            // The English text is used only outside Chinese and only when it is set. A Chinese
            // locale shows text even when englishText exists.
            String text = chinese || TextUtils.isEmpty(menu.getEnglishText()) ? menu.getText() : menu.getEnglishText();
            row.setText(text);
            row.setGravity(Gravity.CENTER);
            row.setPadding(padding, padding, padding, padding);
            // Each listener keeps this loop's entry; mActivity and mWebView are read at click
            // time.
            row.setOnClickListener(v -> {
                dismiss();
                WebUtil.dealMeunData(mActivity, menu, mWebView);
            });
            mContent.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }
}
