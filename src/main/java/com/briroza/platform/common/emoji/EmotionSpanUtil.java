/*
 * Turns bracketed emotion keys found in text into ImageSpans, using drawables from the emotion
 * groups that EmotionDataManager holds. At construction, the span maps of every group are merged
 * into one standard-size table. The TextView-aware overloads compare each drawable's height with
 * the view's line height times a scale. When the two differ, they fetch or build a per-size table
 * through EmotionDataManager.addNewBaseData and cache it by size. clearEmotion recycles the
 * bitmaps of those per-size tables and empties the cache, while the gif and custom lookups pass
 * straight to the data manager.
 */
package com.briroza.platform.common.emoji;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.briroza.platform.common.application.BaseApplication;
import com.briroza.platform.common.emoji.data.BaseData;
import com.briroza.platform.common.emoji.data.EmotionDataManager;
import com.briroza.platform.framework.utils.XLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Emotion管理类，单例
 */
public class EmotionSpanUtil {
    private static final String TAG = "EmotionDataManager";
    /**
     * 表情高度相对行高的默认比例
     */
    private static final float DEFAULT_SCALE = 1.25f;
    /**
     * 正则表达式
     */
    private static final Pattern sPattern = Pattern.compile("(\\[\\w{1,16}\\])");
    /**
     * Used with matches(), so the whole string must end in a bracketed run of 1 to 16 word
     * characters: "hi[OK]" matches, "[OK] hi" does not.
     */
    private static final Pattern sPattern2 = Pattern.compile(".*(\\[\\w{1,16}\\])");
    /**
     * One instance per process, created lazily by getInstance; the constructor takes the context
     * from BaseApplication, not from any caller.
     */
    @SuppressLint("StaticFieldLeak")
    private static EmotionSpanUtil sInstance;
    /**
     * 标准尺寸的表情Drawable
     */
    private Map<String, Drawable> mStandardEmotion = new HashMap<>();
    /**
     * 高度不是标准时，针对TextView的size重新生成的表情Drawable缓存
     */
    private Map<String, Map<String, Drawable>> mEmotionManager = new HashMap<>();
    private EmotionDataManager mDataManager;

    /**
     * The data manager must exist before initData runs, because initData reads its group list.
     */
    private EmotionSpanUtil() {
        mDataManager = EmotionDataManager.getInstance(BaseApplication.getInstance());
        initData();
    }

    public static EmotionSpanUtil getInstance() {
        if (sInstance == null) {
            sInstance = new EmotionSpanUtil();
        }
        return sInstance;
    }

    /**
     * Merges each group's span map into the standard table in list order, so a key present in two
     * groups keeps the later group's drawable. The gif and custom groups return empty span maps
     * and add nothing, and an empty or null group list leaves the table empty.
     */
    private void initData() {
        List<BaseData> list = mDataManager.getData();
        if (list == null || list.isEmpty()) {
            return;
        }
        for (BaseData data : list) {
            mStandardEmotion.putAll(data.getSpanEmotionMap());
        }
    }

    /**
     * Copies the text into a new SpannableString and marks every match that has a standard
     * drawable, without regard to line height; keys with no drawable stay as plain text and are
     * only logged.
     */
    public SpannableString getMotionSpannable(String text) {
        if (TextUtils.isEmpty(text)) {
            return SpannableString.valueOf("");
        }
        SpannableString s = new SpannableString(text);
        Matcher m = sPattern.matcher(text);
        while (m.find()) {
            String key = m.group();
            Drawable drawable = mStandardEmotion.get(key);
            if (drawable != null) {
                ImageSpan imageSpan = new ImageSpan(drawable);
                int end = m.start() + key.length();
                s.setSpan(imageSpan, m.start(), end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                XLog.i(TAG, "mKeys:" + key);
            }
        }
        return s;
    }

    /**
     * Same as the String overload, but the input is copied first, so the caller's object is not
     * marked and a new one is returned.
     */
    public SpannableString getMotionSpannable(SpannableString text) {
        if (TextUtils.isEmpty(text)) {
            return SpannableString.valueOf("");
        }
        SpannableString span = new SpannableString(text);
        Matcher m = sPattern.matcher(text);
        while (m.find()) {
            String key = m.group();
            Drawable drawable = mStandardEmotion.get(key);
            if (drawable != null) {
                ImageSpan imageSpan = new ImageSpan(drawable);
                int end = m.start() + key.length();
                span.setSpan(imageSpan, m.start(), end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                XLog.i(TAG, "mKeys:" + key);
            }
        }
        return span;
    }

    /**
     * 按默认比例生成表情
     *
     * @param text
     * @param textView
     */
    public SpannableString getMotionSpannable(String text, TextView textView) {
        return getMotionSpannable(text, textView, DEFAULT_SCALE, mStandardEmotion);
    }

    /**
     * 按默认比例生成表情
     *
     * @param span
     * @param textView
     */
    public SpannableString getMotionSpannable(SpannableString span, TextView textView) {
        return getMotionSpannable(span, textView, DEFAULT_SCALE, mStandardEmotion);
    }

    /**
     * Accepts any CharSequence; SpannableString.valueOf wraps it so the scaling overload can set
     * spans on the result.
     */
    public SpannableString getMotionSpannable(CharSequence text, TextView textView) {
        if (TextUtils.isEmpty(text)) {
            return SpannableString.valueOf("");
        }
        SpannableString span = SpannableString.valueOf(text);
        return getMotionSpannable(span, textView, DEFAULT_SCALE, mStandardEmotion);
    }

    /**
     * 高度可能改变，需要重新生成表情
     *
     * @param text
     * @param textView
     * @param scale
     * @param standardEmotion
     */
    public SpannableString getMotionSpannable(String text, TextView textView,
                                              float scale, Map<String, Drawable> standardEmotion) {
        // Wraps the string in a new SpannableString before scaling, so apart from empty input the
        // result is a fresh object.
        if (TextUtils.isEmpty(text)) {
            return SpannableString.valueOf("");
        }
        SpannableString span = new SpannableString(text);
        return getMotionSpannable(span, textView, scale, standardEmotion);
    }

    /**
     * 高度可能改变，需要重新生成表情
     *
     * @param span
     * @param textView
     * @param scale
     * @param standardEmotion
     */
    public SpannableString getMotionSpannable(SpannableString span, TextView textView,
                                              float scale, Map<String, Drawable> standardEmotion) {
        // Marks the passed span in place and returns the same object. Each match is looked up in
        // standardEmotion, and the textView must be non-null whenever a match has a drawable,
        // since its line height sets the target size.
        if (TextUtils.isEmpty(span)) {
            return SpannableString.valueOf("");
        }
        Matcher m = sPattern.matcher(span);
        while (m.find()) {
            String key = m.group();
            Drawable drawable = standardEmotion.get(key);
            if (drawable != null) {
                ImageSpan imageSpan;
                Rect bounds = drawable.getBounds();
                // Target height, truncated to an int: a 40 px line height with scale 1.25 gives
                // 50.
                int height = (int) (textView.getLineHeight() * scale);
                // 正常，不需要重新生成
                if (bounds.height() == height) {
                    imageSpan = new ImageSpan(mStandardEmotion.get(key));
                } else {
                    // Keeps the aspect ratio with integer division, so the drawable's bounds need
                    // a nonzero height. Example: bounds 60x48 and target 50 give 3000 / 48 = 62,
                    // so the new rect is 62x50.
                    int width = bounds.width() * height / bounds.height();
                    Rect newRect = new Rect(0, 0, width, height);
                    // 查看缓存，没有则生成该尺寸的表情
                    Map<String, Drawable> newEmotion = mEmotionManager.get(getRectKey(newRect));
                    // A size seen before reuses its cached table; the first time, addNewEmotion
                    // builds and stores one, which the following lookup then reads.
                    if (newEmotion == null) {
                        addNewEmotion(newRect);
                    }
                    Map<String, Drawable> map = mEmotionManager.get(getRectKey(newRect));
                    imageSpan = new ImageSpan(map.get(key));
                }
                int end = m.start() + key.length();
                span.setSpan(imageSpan, m.start(), end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                XLog.i(TAG, "mKeys:" + key);
            }
        }
        return span;
    }

    /**
     * Builds the table for one size from the groups EmotionDataManager regenerates at that rect,
     * and caches it even when empty, so the same size is not rebuilt on every call.
     */
    private void addNewEmotion(Rect rect) {
        Map<String, Drawable> map = new HashMap<>();
        List<BaseData> list = mDataManager.addNewBaseData(rect);
        if (list != null && !list.isEmpty()) {
            for (BaseData data : list) {
                map.putAll(data.getSpanEmotionMap());
            }
        }
        mEmotionManager.put(getRectKey(rect), map);
    }

    /**
     * Joins width and height as decimal digits with no separator, so a 62x50 rect gives "6250"; a
     * null rect gives an empty key.
     */
    private String getRectKey(Rect rect) {
        String key = "";
        if (rect != null) {
            key = rect.width() + "" + rect.height();
        }
        return key;
    }

    /**
     * 判断emotion结尾
     *
     * @param text 正文
     */
    public boolean isEndWithMotion(String text) {
        // True only when the whole text ends with a bracketed key; the key need not be a known
        // emotion.
        Matcher m2 = sPattern2.matcher(text);
        if (m2.matches()) {
            return true;
        }
        return false;
    }

    /**
     * 清除所有重新生成的表情
     */
    public void clearEmotion() {
        // Every drawable in the size cache is cast to BitmapDrawable and its bitmap recycled
        // unless already recycled; the standard table is left alone. After clearing, the next call
        // needing a non-standard size rebuilds its table through addNewEmotion.
        Iterator<Map.Entry<String, Map<String, Drawable>>> iterator = mEmotionManager.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Map<String, Drawable>> entry = iterator.next();
            Map<String, Drawable> emotion = entry.getValue();
            if (emotion != null) {
                for (Map.Entry<String, Drawable> emotion1 : emotion.entrySet()) {
                    BitmapDrawable bd = (BitmapDrawable) emotion1.getValue();
                    Bitmap bitmap = bd.getBitmap();
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }
            }
        }
        mEmotionManager.clear();
    }

    /**
     * 判断是否是Gif表情
     *
     * @param key
     */
    public boolean isGif(String key) {
        // These lookups only forward to EmotionDataManager, which checks the gif groups or the
        // custom group.
        return mDataManager.isGif(key);
    }

    public String getGifUrl(String key) {
        return mDataManager.getGifUrl(key);
    }

    public String getGifId(String key) {
        return mDataManager.getGifId(key);
    }

    public boolean isCustomerAdd(String key) {
        return mDataManager.isCustomerAdd(key);
    }

    public boolean isCustomer(String key) {
        return mDataManager.isCustomer(key);
    }

    public String getCustomerUrl(String key) {
        return mDataManager.getCustomerUrl(key);
    }
}
