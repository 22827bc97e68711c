/*
 * Owns the five emotion groups, kept by type constant in mDataMap and laid out in menu order in
 * mDataList. The constructor builds the map, then the type order, then the list and total page
 * count, and each step needs the one before it. Group-specific queries cast the group stored for a
 * fixed type and forward to it. The page methods treat all groups' pages as one flat sequence and
 * translate between a flat page index and a group plus a page within it. addNewBaseData builds
 * resized copies of the static groups for EmotionSpanUtil.
 */
package com.briroza.platform.common.emoji.data;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;

import com.briroza.platform.common.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class EmotionDataManager {
    private static final String TAG = "EmotionDataManager";
    private static final int CUSTOMER_PAGE_NUM = 10;
    private static final int BIG_PAGE_NUM = 20;
    private static final int NORMAL_PAGE_NUM = 20;
    private static final int GIF_PAGE_NUM = 10;
    private static final int STATIC_COLUMNS = 7;
    private static final int GIF_COLUMNS = 5;
    private static final int STATIC_ROWS = 3;
    private static final int GIF_ROWS = 2;
    public static final String CUSTOMER_ADD = "addCustomer";
    public static final String EMOTION_NAME = "emotionName";
    public static final String EMOTION_BASE_64_ID = "base64Id";
    /**
     * Type ids serve only as map keys; display order comes from mTypeList, so EMOTION_GIF2 being 4
     * and EMOTION_CUSTOMER being 3 does not change the order.
     */
    public static final int EMOTION_NORMAL = 0;
    public static final int EMOTION_BIG = 1;
    public static final int EMOTION_GIF1 = 2;
    public static final int EMOTION_GIF2 = 4;
    public static final int EMOTION_CUSTOMER = 3;
    /**
     * Created once lazily; the first caller's context is stored and handed to every group.
     */
    @SuppressLint("StaticFieldLeak")
    private static EmotionDataManager sInstance;
    /**
     * 所有表情具体数据，key是表情类型
     */
    private Map<Integer, BaseData> mDataMap;
    /**
     * 显示的表情类型
     */
    private List<Integer> mTypeList;
    /**
     * 总的页数
     */
    private int mPageCount;
    private List<BaseData> mDataList;
    private Context mContext;

    /**
     * initData reads both mTypeList and mDataMap, so initDataMap and initMenu must run before it.
     */
    private EmotionDataManager(Context context) {
        this.mContext = context;
        initDataMap();
        initMenu();
        initData();
    }

    public static EmotionDataManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new EmotionDataManager(context);
        }
        return sInstance;
    }

    @SuppressLint("UseSparseArrays")
    private void initDataMap() {
        mDataMap = new HashMap<Integer, BaseData>();
        // 普通表情
        mDataMap.put(EMOTION_NORMAL, new NormalEmotionData(mContext, NORMAL_PAGE_NUM, STATIC_ROWS, STATIC_COLUMNS, R.drawable.em100));
        // 大表情
        mDataMap.put(EMOTION_BIG, new BigEmotionData(mContext, BIG_PAGE_NUM, STATIC_ROWS, STATIC_COLUMNS, R.drawable.g100));
        // 第一组gif表情
        mDataMap.put(EMOTION_GIF1, new GifEmotionData1(mContext, GIF_PAGE_NUM, GIF_ROWS, GIF_COLUMNS, R.drawable.gif100));
        // 第二组gif表情
        mDataMap.put(EMOTION_GIF2, new GifEmotionData2(mContext, GIF_PAGE_NUM, GIF_ROWS, GIF_COLUMNS, GifEmotionData2.getGroupOffPath()));
        // 自定义表情
        mDataMap.put(EMOTION_CUSTOMER, new CustomerEmotionData(mContext, CUSTOMER_PAGE_NUM, GIF_ROWS, GIF_COLUMNS, R.drawable.customer_emotion_icon));
    }

    private void initMenu() {
        mTypeList = new ArrayList<Integer>();
        mTypeList.add(EMOTION_NORMAL);
        mTypeList.add(EMOTION_BIG);
        mTypeList.add(EMOTION_GIF1);
        mTypeList.add(EMOTION_GIF2);
        mTypeList.add(EMOTION_CUSTOMER);
    }

    /**
     * Each type in mTypeList needs an entry in mDataMap, because updateCount calls getPage on
     * every list element.
     */
    private void initData() {
        if (mTypeList == null || mTypeList.isEmpty()) {
            return;
        }
        mDataList = new ArrayList<BaseData>();
        for (int i = 0; i < mTypeList.size(); i++) {
            Integer dataType = mTypeList.get(i);
            BaseData data = mDataMap.get(dataType);
            mDataList.add(data);
        }
        updateCount();
    }

    /**
     * 更新所有表情图片的总页数
     */
    private void updateCount() {
        // Restarting from zero lets this run again after a group's page count changes.
        mPageCount = 0;
        for (int i = 0; i < mDataList.size(); i++) {
            BaseData data = mDataList.get(i);
            mPageCount = mPageCount + data.getPage();
        }
    }

    public List<BaseData> getData() {
        return mDataList;
    }

    public BaseData getBaseData(Integer dataId) {
        return mDataMap.get(dataId);
    }

    /**
     * Returns a new list of freshly built normal and big groups at the given size, in menu order;
     * the gif and custom types fall through the switch and are skipped. An empty or null type list
     * gives an empty list, never null.
     */
    public List<BaseData> addNewBaseData(Rect size) {
        List<BaseData> list = new ArrayList<BaseData>();
        if (mTypeList == null || mTypeList.isEmpty()) {
            return list;
        }
        Iterator<Integer> iterator = mTypeList.iterator();
        while (iterator.hasNext()) {
            Integer type = iterator.next();
            BaseData data = null;
            // 只有静态表情需要按新尺寸重新生成
            switch (type) {
                case EMOTION_NORMAL:
                    data = new NormalEmotionData(mContext, NORMAL_PAGE_NUM, STATIC_ROWS, STATIC_COLUMNS, R.drawable.em100, size);
                    break;
                case EMOTION_BIG:
                    data = new BigEmotionData(mContext, BIG_PAGE_NUM, STATIC_ROWS, STATIC_COLUMNS, R.drawable.g100, size);
                    break;
            }
            if (data != null) {
                list.add(data);
            }
        }
        return list;
    }

    public boolean isGif(String text) {
        return isGif1(text) || isGif2(text);
    }

    private boolean isGif1(String text) {
        GifEmotionData1 data = (GifEmotionData1) mDataMap.get(EMOTION_GIF1);
        return data != null && data.isGif(text);
    }

    private boolean isGif2(String text) {
        GifEmotionData2 data = (GifEmotionData2) mDataMap.get(EMOTION_GIF2);
        return data != null && data.isGif(text);
    }

    /**
     * Both gif groups are queried. The first group's URL wins when both are non-empty, and a key
     * in neither gives an empty string.
     */
    public String getGifUrl(String text) {
        String url1 = getGifUrl1(text);
        String url2 = getGifUrl2(text);
        if (!TextUtils.isEmpty(url1)) {
            return url1;
        } else if (!TextUtils.isEmpty(url2)) {
            return url2;
        } else {
            return "";
        }
    }

    private String getGifUrl1(String text) {
        GifEmotionData1 data = (GifEmotionData1) mDataMap.get(EMOTION_GIF1);
        if (data == null) {
            return "";
        }
        return data.getGifUrl(text);
    }

    private String getGifUrl2(String text) {
        GifEmotionData2 data = (GifEmotionData2) mDataMap.get(EMOTION_GIF2);
        if (data == null) {
            return "";
        }
        return data.getGifUrl(text);
    }

    /**
     * Same precedence as getGifUrl: the first gif group's id is preferred.
     */
    public String getGifId(String text) {
        String id1 = getGifId1(text);
        String id2 = getGifId2(text);
        if (!TextUtils.isEmpty(id1)) {
            return id1;
        } else if (!TextUtils.isEmpty(id2)) {
            return id2;
        } else {
            return "";
        }
    }

    private String getGifId1(String text) {
        GifEmotionData1 data = (GifEmotionData1) mDataMap.get(EMOTION_GIF1);
        if (data == null) {
            return "";
        }
        return data.getGifId(text);
    }

    private String getGifId2(String text) {
        GifEmotionData2 data = (GifEmotionData2) mDataMap.get(EMOTION_GIF2);
        if (data == null) {
            return "";
        }
        return data.getGifId(text);
    }

    public boolean isCustomer(String text) {
        CustomerEmotionData data = (CustomerEmotionData) mDataMap.get(EMOTION_CUSTOMER);
        return data != null && data.isCustomer(text);
    }

    public boolean isCustomerAdd(String text) {
        CustomerEmotionData data = (CustomerEmotionData) mDataMap.get(EMOTION_CUSTOMER);
        return data != null && data.isCustomerAdd(text);
    }

    public String getCustomerUrl(String text) {
        CustomerEmotionData data = (CustomerEmotionData) mDataMap.get(EMOTION_CUSTOMER);
        if (data == null) {
            return "";
        }
        return data.getCustomerUrl(text);
    }

    /**
     * 自定义表情，需要手动设置
     */
    public void setCustomerEmotion(Map<String, String> map) {
        CustomerEmotionData data = (CustomerEmotionData) mDataMap.get(EMOTION_CUSTOMER);
        if (data == null) {
            return;
        }
        data.setCustomerEmotion(map);
        updateCount();
    }

    /**
     * 根据页码获取所在组的序号
     */
    public int getGroupIndex(int index) {
        // Index 0 and any index at or beyond mPageCount both give group 0. Otherwise the loop adds
        // up group page counts until the index falls inside one. With groups of 2, 3 and 1 pages,
        // index 3 passes group 0 (pages 0-1) and lands in group 1 (pages 2-4), so 1 is returned.
        if (index > (mPageCount - 1) || index <= 0) {
            return 0;
        }
        int tempCount = 0;
        int result = 0;
        for (int i = 0; i < mDataList.size(); i++) {
            int group = mDataList.get(i).getPage();
            if (tempCount <= index && index < (tempCount + group)) {
                result = i;
                break;
            } else {
                tempCount += group;
            }
        }
        return result;
    }

    /**
     * 根据页码获取在所在组中的页序号
     *
     * @param index 当前看到的页码
     * @return 在组中的页序号
     */
    public int getIndexInGroup(int index) {
        // Same walk as getGroupIndex, but it returns the offset inside the group: with groups of
        // 2, 3 and 1 pages, index 3 gives 3 - 2 = 1. Out-of-range indexes give 0.
        if (index > mPageCount - 1 || index <= 0) {
            return 0;
        }
        int tempCount = 0;
        int result = 0;
        for (int i = 0; i < mDataList.size(); i++) {
            int group = mDataList.get(i).getPage();
            if (tempCount <= index && index < (tempCount + group)) {
                result = index - tempCount;
                break;
            } else {
                tempCount += group;
            }
        }
        return result;
    }

    /**
     * 获取组的第一页的页码
     */
    public int getFirstPageOfGroup(int index) {
        // Sums the pages of all groups before index: with groups of 2, 3 and 1 pages, group 2
        // starts at page 5. Group 0 and out-of-range groups give 0.
        if (index > mDataList.size() - 1 || index <= 0) {
            return 0;
        }
        int initPage = 0;
        for (int i = 0; i < index; i++) {
            initPage += mDataList.get(i).getPage();
        }
        return initPage;
    }

    /**
     * groupIndex组的页数
     *
     * @param groupIndex
     */
    public int getPagesOfGroup(int groupIndex) {
        // Unlike the other page methods, this one accepts group 0; only negative or too-large
        // indexes give 0.
        if (groupIndex > (mDataList.size() - 1) || groupIndex < 0) {
            return 0;
        }
        return mDataList.get(groupIndex).getPage();
    }

}
