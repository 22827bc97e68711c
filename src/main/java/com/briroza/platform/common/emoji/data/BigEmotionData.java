/*
 * Builds twenty fixed keys and, for the key at index i, looks up drawable g(100+i) by name. It
 * keeps the resource id for the panel and a bounded Drawable for text spans.
 */
package com.briroza.platform.common.emoji.data;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.util.HashMap;
import java.util.Map;

/**
 * Built-in set of larger static emotions (drawables g100, g101, ... in key order).
 */
public class BigEmotionData extends BaseData<Integer> {

    private Map<String, Drawable> mSpanMap;
    private Rect mRect;

    public BigEmotionData(Context context, int pageViewNum, int rows, int columns, int groupIconRes) {
        this(context, pageViewNum, rows, columns, groupIconRes, null);
    }

    /**
     * setAllKeys must run before setAllEmotionMap, which walks mKeys.
     */
    public BigEmotionData(Context context, int pageViewNum, int rows, int columns, int groupIconRes, Rect rect) {
        this.mContext = context;
        this.mRow = rows;
        this.mColumns = columns;
        this.mPageViewNum = pageViewNum;
        this.mGroupIconRes = groupIconRes;
        this.mRect = rect;
        setAllKeys();
        setAllEmotionMap();
    }

    @Override
    public void setAllKeys() {
        mKeys = new String[]{"[gift]", "[cake]", "[rose]", "[heart]", "[broken_heart]",
                "[coffee]", "[bomb]", "[lightning]", "[fireworks]", "[balloon]",
                "[trophy]", "[medal]", "[bell]", "[lock]", "[key]",
                "[phone]", "[mail]", "[calendar]", "[pin]", "[flag]"};
    }

    @Override
    protected void setAllEmotionMap() {
        int length = mKeys.length;
        mEmotionMap = new HashMap<>(length);
        mSpanMap = new HashMap<>(length);
        Resources res = mContext.getResources();
        String pkgName = mContext.getPackageName();
        for (int i = 0; i < length; i++) {
            // Index 0 maps to g100 and index 19 to g119; if a drawable is missing, the id here is
            // 0 and getDrawable throws.
            int resId = res.getIdentifier("g" + (100 + i), "drawable", pkgName);
            Drawable d = res.getDrawable(resId);
            // Without a rect each drawable keeps its own size; with one, every span drawable gets
            // the same bounds.
            if (mRect == null) {
                d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            } else {
                d.setBounds(mRect);
            }
            mEmotionMap.put(mKeys[i], resId);
            mSpanMap.put(mKeys[i], d);
        }
    }

    @Override
    public Map<String, Drawable> getSpanEmotionMap() {
        // A new map on each call, so callers can change it without touching mSpanMap, though the
        // Drawable objects are shared.
        return new HashMap<>(mSpanMap);
    }
}
