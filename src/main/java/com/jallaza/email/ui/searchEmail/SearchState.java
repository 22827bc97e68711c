/*
 * Stages of a search: before it, during it, done with results, done with none, searching again.
 */
package com.jallaza.email.ui.searchEmail;

public enum SearchState {
    /**
     * 搜索前状态
     */
    STATE_SEARCH,

    /**
     * 搜索中
     */
    STATE_SEARCHING,

    /**
     * 搜索完成后
     */
    STATE_SEARCH_COMPLETE,


    /**
     * 无搜索结果的状态
     */
    STATE_SEARCH_NONE,

    /**
     * 重新搜索
     */
    STATE_SEARCH_AGAIN,
}
