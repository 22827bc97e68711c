package com.ixvenor.eop.module.home.data;

/**
 * 刷新菜单布局
 *
 */

public class GridRefreshEvent {
}
