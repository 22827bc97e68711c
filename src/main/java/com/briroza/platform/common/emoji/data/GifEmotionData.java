/*
 * Base for gif emotion groups. A subclass fills mKeys and mIds in setAllKeys, which the
 * constructor runs, and setAllEmotionMap pairs them by index into a key-to-URL panel map and a
 * key-to-id map. URLs are made by placing an id between GIF_PRE and GIF_POST, and getGifId
 * recovers the id by stripping both back out. No inline span drawables are offered.
 */
package com.briroza.platform.common.emoji.data;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class GifEmotionData extends BaseData<String> {
    private static final String GIF_PRE = "https://cdn.example/C3ImageGif/";
    private static final String GIF_POST = ".gif";
    private Map<String, String> mEmotionIdMap;
    String[] mIds;

    /**
     * The private constructor runs first, building the maps before the page, row, column and icon
     * fields are set.
     */
    public GifEmotionData(Context context, int pageViewNum, int rows, int columns, int iconRes) {
        this(context);
        this.mRow = rows;
        this.mColumns = columns;
        this.mPageViewNum = pageViewNum;
        this.mGroupIconRes = iconRes;
    }

    public GifEmotionData(Context context, int pageViewNum, int rows, int columns, String iconPath) {
        this(context);
        this.mRow = rows;
        this.mColumns = columns;
        this.mPageViewNum = pageViewNum;
        this.mGroupIconPath = iconPath;
    }

    private GifEmotionData(Context context) {
        this.mContext = context;
        initData();
    }

    private void initData() {
        setAllKeys();
        setAllEmotionMap();
    }

    /**
     * 由子类提供表情key和id
     */
    @Override
    public void setAllKeys() {

    }

    @Override
    protected void setAllEmotionMap() {
        // mIds must have at least as many entries as mKeys; entry i of each array is paired.
        int length = mKeys.length;
        mEmotionMap = new HashMap<>(length);
        mEmotionIdMap = new HashMap<>(length);
        for (int i = 0; i < length; i++) {
            // 顺序要保证和key对应
            mEmotionIdMap.put(mKeys[i], mIds[i]);
            String gifUrl = getGifUrlFromId(mIds[i]);
            mEmotionMap.put(mKeys[i], gifUrl);
        }
    }

    /**
     * An empty id gives an empty URL rather than a bare prefix and suffix.
     */
    private String getGifUrlFromId(String id) {
        if (TextUtils.isEmpty(id)) {
            return "";
        }
        return GIF_PRE + id + GIF_POST;
    }

    private String getIdFromGifUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        return url.replace(GIF_PRE, "").replace(GIF_POST, "");
    }

    @Override
    public Map<String, Drawable> getSpanEmotionMap() {
        return new HashMap<>();
    }

    public boolean isGif(String key) {
        Map<String, String> map = getPanelEmotionMap();
        return !TextUtils.isEmpty(key) && map != null && map.get(key) != null;
    }

    public String getGifUrl(String key) {
        Map<String, String> map = getPanelEmotionMap();
        if (!TextUtils.isEmpty(key) && map != null) {
            return map.get(key);
        }
        return "";
    }

    /**
     * Reverses getGifUrlFromId: for id image_gif_0000042 the URL is the prefix, the id and ".gif",
     * and stripping prefix and suffix gives the id back. A key with no URL gives an empty string.
     */
    public String getGifId(String key) {
        String url = getGifUrl(key);
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        return getIdFromGifUrl(url);
    }
}
