/*
 * Turns each item's text into upper-case pinyin without tones, takes a one-letter index tag from
 * that pinyin, and sorts the list in place. sortSourceDatas runs the steps in the order they need:
 * convert fills the pinyin, fillInexTag reads it to make the tag, and the comparator reads both.
 * Items whose isNeedToPinyin is false are skipped by every step and keep their positions while the
 * other items are reordered around them. Null lists return at once, and every method returns this
 * so calls can be chained.
 */
package com.jallaza.base.indexbar.helper;

import android.text.TextUtils;

import com.jallaza.base.indexbar.bean.BaseIndexPinyinBean;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Fills pinyin and index letters of the items and sorts them: letters A-Z by pinyin, then "#" for
 * texts that start with no letter. Items that need no pinyin keep their place and tag.
 */
public class IndexBarDataHelperImpl implements IIndexBarDataHelper {
    public static final String INDEX_OTHER = "#";

    /**
     * Upper case lets a first letter match [A-Z] with no further conversion. The format is shared
     * by all calls and set only in the static block below.
     */
    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    @Override
    public IIndexBarDataHelper convert(List<? extends BaseIndexPinyinBean> datas) {
        if (datas == null) {
            return this;
        }
        for (BaseIndexPinyinBean data : datas) {
            convert(data);
        }
        return this;
    }

    @Override
    public IIndexBarDataHelper convert(BaseIndexPinyinBean data) {
        if (data != null && data.isNeedToPinyin()) {
            data.setBaseIndexPinyin(toPinyin(data.getTarget()));
        }
        return this;
    }

    @Override
    public IIndexBarDataHelper fillInexTag(List<? extends BaseIndexPinyinBean> datas) {
        if (datas == null) {
            return this;
        }
        for (BaseIndexPinyinBean data : datas) {
            fillInexTag(data);
        }
        return this;
    }

    @Override
    public IIndexBarDataHelper fillInexTag(BaseIndexPinyinBean data) {
        if (data != null && data.isNeedToPinyin()) {
            String pinyin = data.getBaseIndexPinyin();
            // Example: the pinyin "ZHANG" gives "Z", and a null or empty pinyin gives "#". A
            // pinyin such as "1A" gives "1", which the next line turns into "#".
            String tag = TextUtils.isEmpty(pinyin) ? INDEX_OTHER : pinyin.substring(0, 1);
            data.setBaseIndexTag(tag.matches("[A-Z]") ? tag : INDEX_OTHER);
        }
        return this;
    }

    @Override
    public IIndexBarDataHelper sortSourceDatas(List<? extends BaseIndexPinyinBean> datas) {
        if (datas == null || datas.isEmpty()) {
            return this;
        }
        convert(datas);
        fillInexTag(datas);
        sortKeepingPinned(datas, (lhs, rhs) -> {
            if (!lhs.isNeedToPinyin() || !rhs.isNeedToPinyin()) {
                return 0;
            }
            boolean lOther = INDEX_OTHER.equals(lhs.getBaseIndexTag());
            boolean rOther = INDEX_OTHER.equals(rhs.getBaseIndexTag());
            // Example: the tags "#" and "A" give 1, so "#" items come after every letter. Two
            // letter items, or two "#" items, fall through to pinyin order.
            if (lOther != rOther) {
                return lOther ? 1 : -1;
            }
            // Neither pinyin is null here, because convert has just filled it and toPinyin returns
            // "" instead of null.
            return lhs.getBaseIndexPinyin().compareTo(rhs.getBaseIndexPinyin());
        });
        return this;
    }

    /**
     * Example: [P, c, a] with P pinned becomes [P, a, c]. The normal items are sorted on their own
     * and written back only into slots that held normal items, so each pinned item keeps its
     * index. The list must support set.
     */
    private static <T extends BaseIndexPinyinBean> void sortKeepingPinned(List<T> datas, Comparator<? super T> cmp) {
        List<T> normal = new ArrayList<>();
        for (T data : datas) {
            if (data.isNeedToPinyin()) {
                normal.add(data);
            }
        }
        Collections.sort(normal, cmp);
        int j = 0;
        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i).isNeedToPinyin()) {
                datas.set(i, normal.get(j++));
            }
        }
    }

    /**
     * Each Chinese character becomes its first reading in upper case; other characters are kept,
     * letters upper-cased.
     */
    public static String toPinyin(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (char c : text.toCharArray()) {
            String[] readings = null;
            try {
                // A character with no Chinese reading, such as a digit or a Latin letter, gives
                // null and is handled by the else branch.
                readings = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                // the format is fixed above and valid
            }
            if (readings != null && readings.length > 0) {
                sb.append(readings[0]);
            } else {
                sb.append(Character.toUpperCase(c));
            }
        }
        return sb.toString();
    }
}
