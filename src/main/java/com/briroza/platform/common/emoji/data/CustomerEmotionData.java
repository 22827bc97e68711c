/*
 * Holds the custom emotion group. Its panel map starts with only the CUSTOMER_ADD entry, is
 * replaced as a whole by setCustomerEmotion, and has its key order kept in mKeys. It contributes
 * no inline span drawables, and its lookups tell whether a key is the add entry or a custom
 * emotion and what value it maps to.
 */
package com.briroza.platform.common.emoji.data;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CustomerEmotionData extends BaseData<String> {
    /**
     * Both public constructors run the private one first, so keys and the map are built before the
     * row, column, page and icon fields are assigned.
     */
    public CustomerEmotionData(Context context, int pageViewNum, int rows, int columns, int iconRes) {
        this(context);
        this.mRow = rows;
        this.mColumns = columns;
        this.mPageViewNum = pageViewNum;
        this.mGroupIconRes = iconRes;
    }

    public CustomerEmotionData(Context context, int pageViewNum, int rows, int columns, String iconPath) {
        this(context);
        this.mRow = rows;
        this.mColumns = columns;
        this.mPageViewNum = pageViewNum;
        this.mGroupIconPath = iconPath;
    }

    private CustomerEmotionData(Context context) {
        this.mContext = context;
        initData();
    }

    private void initData() {
        setAllKeys();
        setAllEmotionMap();
    }

    @Override
    public void setAllKeys() {
        mKeys = new String[0];
    }

    /**
     * 默认只有"添加"一项
     */
    @Override
    protected void setAllEmotionMap() {
        // A LinkedHashMap keeps insertion order, so the add entry comes first in mKeys.
        mEmotionMap = new LinkedHashMap<>();
        mEmotionMap.put(EmotionDataManager.CUSTOMER_ADD, "");
        List<String> keyList = new ArrayList<>(mEmotionMap.keySet());
        mKeys = new String[keyList.size()];
        keyList.toArray(mKeys);
    }

    @Override
    public Map<String, Drawable> getSpanEmotionMap() {
        return new HashMap<>();
    }

    public boolean isCustomerAdd(String key) {
        return EmotionDataManager.CUSTOMER_ADD.equals(key);
    }

    public boolean isCustomer(String key) {
        Map<String, String> map = getPanelEmotionMap();
        return !TextUtils.isEmpty(key) && map != null && map.get(key) != null;
    }

    public String getCustomerUrl(String key) {
        Map<String, String> map = getPanelEmotionMap();
        if (!TextUtils.isEmpty(key) && map != null) {
            return map.get(key);
        }
        return "";
    }

    /**
     * Rebuilds the map with the add entry first and then the given entries. A null map leaves only
     * the add entry, and an entry keyed CUSTOMER_ADD replaces its empty value. mKeys is then
     * refilled in the map's key order.
     */
    public void setCustomerEmotion(Map<String, String> map) {
        if (mEmotionMap == null) {
            mEmotionMap = new HashMap<>();
        }
        mEmotionMap.clear();
        mEmotionMap.put(EmotionDataManager.CUSTOMER_ADD, "");
        mKeys = new String[0];
        if (map != null) {
            mEmotionMap.putAll(map);
        }
        List<String> keyList = new ArrayList<>(mEmotionMap.keySet());
        mKeys = new String[keyList.size()];
        keyList.toArray(mKeys);
    }
}
