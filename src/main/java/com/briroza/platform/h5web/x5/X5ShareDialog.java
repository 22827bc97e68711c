/*
 * Fills its parent X5ShareDialog2 with four fixed entries and keeps the page title, URL and
 * picture URL for whoever handles those entries. Each entry carries only a type code and a text;
 * WebUtil acts on the type.
 */
package com.briroza.platform.h5web.x5;

import android.content.Context;

import com.briroza.platform.h5web.R;
import com.briroza.platform.h5web.workbench.model.MenuData;
import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;
import java.util.List;

/**
 * The share sheet of an H5 page: share to IM, copy the link, open in the browser, reload.
 */
public class X5ShareDialog extends X5ShareDialog2 {
    private final Context mContext;
    private String mTitle;
    private String mUrl;
    private String mPicUrl;

    public X5ShareDialog(Context context) {
        super(context);
        mContext = context;
    }

    public void showShareDialog(WebView webView, String title, String url) {
        mTitle = title;
        mUrl = url;
        setWebView(webView);
        List<MenuData> menus = new ArrayList<>();
        // The texts come from this context's resources and englishText stays empty, so every
        // language shows these strings.
        menus.add(menu(20007, R.string.web_share_to_im));
        menus.add(menu(20005, R.string.web_copy_url));
        menus.add(menu(20006, R.string.web_open_in_browser));
        menus.add(menu(20004, R.string.web_reload));
        // show() comes first so onCreate builds the container, then setData fills it. The reverse
        // order also works, because onCreate calls fill.
        show();
        setData(menus);
    }

    public void setPicUrl(String picUrl) {
        mPicUrl = picUrl;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getUrl() {
        return mUrl;
    }

    private MenuData menu(int type, int textRes) {
        MenuData menu = new MenuData();
        menu.setType(type);
        menu.setText(mContext.getString(textRes));
        return menu;
    }
}
