package com.briroza.platform.common.emoji.data;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;

import java.util.Map;

/**
 * One group of the emotion panel: its keys in panel order, what each key shows (a drawable id or
 * an image address, T), the group's icon and its page layout (rows x columns cells, of which
 * mPageViewNum show emotions; a static group keeps the last cell for delete).
 */
public abstract class BaseData<T> {
    protected Context mContext;
    protected int mRow;
    protected int mColumns;
    protected int mPageViewNum;
    protected int mGroupIconRes;
    protected String mGroupIconPath;
    protected String[] mKeys;
    protected Map<String, T> mEmotionMap;

    /** Fills mKeys (in panel order). */
    public abstract void setAllKeys();

    /** Fills mEmotionMap from mKeys. */
    protected abstract void setAllEmotionMap();

    /** Key to drawable, for the emotions that show inside text. */
    public abstract Map<String, Drawable> getSpanEmotionMap();

    public String[] getPanelKeys() {
        return mKeys;
    }

    public Map<String, T> getPanelEmotionMap() {
        return mEmotionMap;
    }

    /** Pages the group fills; an empty group still shows one. */
    public int getPage() {
        int count = mKeys == null ? 0 : mKeys.length;
        if (mPageViewNum <= 0 || count == 0) {
            return 1;
        }
        return (count + mPageViewNum - 1) / mPageViewNum;
    }

    /** Cells of one page. */
    public int getGridNum() {
        return mRow * mColumns;
    }

    public int getPageViewNum() {
        return mPageViewNum;
    }

    public int getColumns() {
        return mColumns;
    }

    public int getRow() {
        return mRow;
    }

    /** The group's icon in the panel menu: its image address, else its drawable. */
    public Uri getGroupIconUri() {
        if (!TextUtils.isEmpty(mGroupIconPath)) {
            return Uri.parse(mGroupIconPath);
        }
        if (mGroupIconRes != 0 && mContext != null) {
            return new Uri.Builder().scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
                    .authority(mContext.getPackageName())
                    .appendPath(String.valueOf(mGroupIconRes)).build();
        }
        return null;
    }
}
