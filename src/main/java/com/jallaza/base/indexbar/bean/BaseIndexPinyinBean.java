package com.jallaza.base.indexbar.bean;

/**
 * An index-bar item sorted by the pinyin of its target text (a name); IndexBarDataHelperImpl fills
 * the pinyin and the letter.
 */
public abstract class BaseIndexPinyinBean extends BaseIndexBean {
    private String baseIndexPinyin;

    public String getBaseIndexPinyin() {
        return baseIndexPinyin;
    }

    public BaseIndexPinyinBean setBaseIndexPinyin(String baseIndexPinyin) {
        this.baseIndexPinyin = baseIndexPinyin;
        return this;
    }

    /**
     * False for items that keep the tag set by hand (pinned rows such as group managers).
     */
    public boolean isNeedToPinyin() {
        return true;
    }

    /**
     * The text the pinyin is made from.
     */
    public abstract String getTarget();
}
