/*
 * Returns the home app list by delegating to WorkHelper.getCommonEntities, with no filtering or
 * caching of its own.
 */
package com.ixvenor.eop.module.home.domain.usercase;

import com.briroza.platform.common.module.work.NewWorkEntity;
import com.briroza.platform.common.module.work.WorkHelper;

import java.util.List;

/**
 * 首页应用列表 UseCase
 *
 */

public class AppListUserCase {


    //请求本地
    public List<NewWorkEntity> queryAppList() {
        return WorkHelper.getCommonEntities();
    }
}
