package com.ixvenor.eop.module.home.domain.usercase;

import com.ixvenor.eop.module.home.domain.logic.BuildBanners;

import java.util.List;
import java.util.Map;

/**
 * banner UseCase
 */
public class BannersUserCase {
    // 查询bannerList
    // 先同步返回本地缓存，再在后台线程异步请求远程
    public List<Map<String, String>> queryBanners() {
        // Returns a copy of the cache taken before the fetch starts, so the refill doesn't change it.
        List<Map<String, String>> toReturn = BuildBanners.queryBannerFromCache();  //本地
        BuildBanners.queryBannerRemote();
        return toReturn;
    }

    //请求本地
    public List<Map<String, String>> queryBannersFromCache() {
        return BuildBanners.queryBannerFromCache();
    }
}
