/*
 * Converts, tags and sorts BaseIndexPinyinBean data for an index bar, one bean or a list at a
 * time. Each method returns the helper, so steps can be chained.
 */
package com.jallaza.base.indexbar.helper;

import com.jallaza.base.indexbar.bean.BaseIndexPinyinBean;

import java.util.List;

public interface IIndexBarDataHelper {

    IIndexBarDataHelper convert(List<? extends BaseIndexPinyinBean> datas);

    IIndexBarDataHelper convert(BaseIndexPinyinBean data);

    IIndexBarDataHelper fillInexTag(List<? extends BaseIndexPinyinBean> datas);

    IIndexBarDataHelper fillInexTag(BaseIndexPinyinBean data);

    IIndexBarDataHelper sortSourceDatas(List<? extends BaseIndexPinyinBean> datas);

}
