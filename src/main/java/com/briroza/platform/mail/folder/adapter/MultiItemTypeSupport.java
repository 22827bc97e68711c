package com.briroza.platform.mail.folder.adapter;

/**
 * Maps each item to a view type, and each view type to the layout it inflates.
 */
public interface MultiItemTypeSupport<T> {

    /**
     * 获取Item的类型
     *
     * @param position Item的位置
     * @param t        Item的数据
     * @return 类型
     */
    int getItemViewType(int position, T t);

    /**
     * 获取布局id
     *
     * @param viewType Item的类型
     * @return 布局id
     */
    int getLayoutId(int viewType);
}
