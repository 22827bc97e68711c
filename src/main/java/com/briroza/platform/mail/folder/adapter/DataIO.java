package com.briroza.platform.mail.folder.adapter;

import java.util.List;

/**
 * <p>
 * 功能: 数据层操作接口
 * </p>
 */

public interface DataIO<T> {
    
    /**
     * 获取所有数据
     */
    List<T> getAll();
    
    /**
     * 获取item数量
     */
    int getSize();
    
    /**
     * 清空数据
     */
    void clear();
    
    /**
     * 替换所有数据
     */
    void replaceAll(List<T> datas);
    
    /**
     * 替换数据
     */
    void replace(T oldData, T newData);
    
    /**
     * 替换数据
     */
    void replaceAt(int index, T data);
    
    /**
     * 获取指定位置上的数据
     */
    T get(int position);
    
    /**
     * 添加数据
     */
    void add(T data);
    
    /**
     * 添加数据到指定位置
     */
    void addAt(int index, T data);
    
    /**
     * 添加一组数据
     */
    void addAll(List<T> datas);
    
    /**
     * 添加一组数据
     */
    void addAllAt(int index, List<T> datas);
    
    /**
     * 移除某个数据
     */
    void remove(T data);
    
    /**
     * 移除一组数据
     */
    void removeAll(List<T> datas);
    
    /**
     * 移除指定位置上的数据
     */
    void removeAt(int position);
    
    /**
     * 存在指定数据
     */
    boolean contains(T t);
    
    
}
