/*
 * Keeps a shared in-memory list of banner entries and refreshes it from the remote banner service.
 * queryBannerRemote subscribes on the io scheduler. On a successful response with data,
 * parseBannerJson turns each BannerBean into a map keyed imageLink, imagePath and remarks and
 * swaps the cache contents under its lock, then a Banner with result code 200 is posted on the
 * EventBus. A request error posts a Banner with code 400 instead, while an unsuccessful response
 * is only logged and posts nothing. Readers get a copy taken under the lock through
 * queryBannerFromCache.
 */
package com.ixvenor.eop.module.home.domain.logic;

import com.briroza.platform.framework.core.okhttp.BaseResponse;
import com.briroza.platform.framework.core.retrofit.ServiceFactory;
import com.briroza.platform.framework.utils.XLog;
import com.ixvenor.eop.module.home.data.Banner;
import com.ixvenor.eop.module.home.data.BannerBean;
import com.ixvenor.eop.module.push.domain.OaappService;

import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * bannner 缓存和推送处理
 */
public class BuildBanners {

    // 简单的缓存
    public static final List<Map<String, String>> mBanners = new ArrayList<>();

    // 查询缓存
    public static final List<Map<String, String>> queryBannerFromCache() {
        // Returns a copy taken while holding the cache lock, so later clears and refills made on
        // the io thread do not affect it.
        synchronized (mBanners) {
            return new ArrayList<>(mBanners);
        }
    }

    // 请求远程
    public static final void queryBannerRemote() {
        ServiceFactory.create(OaappService.class)
                .queryBanner()
                .subscribeOn(Schedulers.io())
                .subscribe((BaseResponse<List<BannerBean>> bannerBean) -> {
                            // Both checks must pass; a successful response whose data is null
                            // falls to the log branch and sends no event.
                            if(bannerBean.isSussess() && bannerBean.getData() != null){
                                Banner banner = new Banner();
                                banner.setResultCode(200);
                                //服务器数据组织存储
                                parseBannerJson(bannerBean.getData());
                                sentEvent(banner);
                            }else{
                                XLog.d("===queryBannerRemote", bannerBean.getMessage());
                            }
                        }
                        , e -> {
                            XLog.e(e);
                            Banner banner = new Banner();
                            banner.setResultCode(400);
                            sentEvent(banner);
                        });
    }

    private static void sentEvent(Banner banner) {
        EventBus.getDefault().post(banner);
    }


    //解析bannerjson数据
    public static void parseBannerJson(List<BannerBean> bean) {
        // Maps are built in a local list first, so the cache lock is held only for the short
        // clear-and-add step.
        List<Map<String, String>> banners = new ArrayList<>();

        for (int i = 0; i < bean.size(); i++) {
            Map<String, String> map = new HashMap<>();
            map.put("imageLink", bean.get(i).getLink());
            map.put("imagePath", bean.get(i).getPicurl());
            map.put("remarks", bean.get(i).getRemarks());
            banners.add(map);
        }
        // 缓存
        synchronized (mBanners) {
            //先清空
            mBanners.clear();
            mBanners.addAll(banners);
        }
    }

}
