/*
 * Groups the workbench data into four parts, each backed by a static nested type. Every field
 * starts null until its setter runs, so readers must handle null lists and a null top news item.
 * HomeFragment reads topApp to refresh each app's pending count by its Android access url.
 */
package com.ixvenor.eop.module.home.data;

import java.util.List;

/**
 * The home workbench's data from getAppHomeInfo: top apps with pending counts, news banners, the top
 * news and the quick start entries. Kept as JSON under the home key.
 */
public class HomeBean {
    /**
     * HomeFragment walks this list in setHomeToDoCount, matching each entry by android_access_url
     * and skipping the mail url, whose count is set elsewhere.
     */
    private List<TopAppBean> topApp;
    private List<BannerInfoBean> bannerInfo;
    /**
     * A single item, not a list; null when it was never set.
     */
    private TopNewsBean topNews;
    /**
     * Stays null until set, like the other lists here.
     */
    private List<AppQuickBean> appQuickBeans;

    public List<TopAppBean> getTopApp() {
        return topApp;
    }

    public void setTopApp(List<TopAppBean> topApp) {
        this.topApp = topApp;
    }

    public List<BannerInfoBean> getBannerInfo() {
        return bannerInfo;
    }

    public void setBannerInfo(List<BannerInfoBean> bannerInfo) {
        this.bannerInfo = bannerInfo;
    }

    public TopNewsBean getTopNews() {
        return topNews;
    }

    public void setTopNews(TopNewsBean topNews) {
        this.topNews = topNews;
    }

    public List<AppQuickBean> getAppQuickBeans() {
        return appQuickBeans;
    }

    public void setAppQuickBeans(List<AppQuickBean> appQuickBeans) {
        this.appQuickBeans = appQuickBeans;
    }

    /**
     * A quick start entry: its type (MAIL, BPM, activity, SIGN, nativePunch...) and link.
     */
    public static class AppQuickBean {
        /**
         * Free text; nothing in this class limits it to the kinds listed above.
         */
        private String appType;
        private String url;

        public String getAppType() {
            return appType;
        }

        public void setAppType(String appType) {
            this.appType = appType;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * An app of the top strip (pending counts), in the server's field names.
     */
    public static class TopAppBean {
        private String id;
        private String name;
        /**
         * Named in snake_case to match the server's keys, and the accessors keep the same
         * spelling; HomeFragment uses this value as the key for pending counts.
         */
        private String android_access_url;
        private String ios_access_url;
        /**
         * Kept as a string, not a boolean, so comparisons must use its text.
         */
        private String is_default;
        /**
         * An int field defaults to 0 when unset; nothing in this class sorts by it.
         */
        private int order;
        private String picture;
        private String remarks;
        /**
         * Stored as text and not interpreted here.
         */
        private String status;
        private String type;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAndroid_access_url() {
            return android_access_url;
        }

        public void setAndroid_access_url(String android_access_url) {
            this.android_access_url = android_access_url;
        }

        public String getIos_access_url() {
            return ios_access_url;
        }

        public void setIos_access_url(String ios_access_url) {
            this.ios_access_url = ios_access_url;
        }

        public String getIs_default() {
            return is_default;
        }

        public void setIs_default(String is_default) {
            this.is_default = is_default;
        }

        public int getOrder() {
            return order;
        }

        public void setOrder(int order) {
            this.order = order;
        }

        public String getPicture() {
            return picture;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }

        public String getRemarks() {
            return remarks;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    /**
     * One news banner.
     */
    public static class BannerInfoBean {
        private String title;
        /**
         * Kept as the date text sent to it, not parsed.
         */
        private String date;
        private String link;
        private String picUrl;
        /**
         * This field and typeEnName carry the banner's category name, one per language.
         */
        private String typeName;
        private String typeEnName;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        public String getTypeEnName() {
            return typeEnName;
        }

        public void setTypeEnName(String typeEnName) {
            this.typeEnName = typeEnName;
        }
    }

    /**
     * The top news item, shown as a banner when there are no banners.
     */
    public static class TopNewsBean {
        /**
         * Shares title, date, link and picUrl with BannerInfoBean but has no category names.
         */
        private String title;
        /**
         * Date text, stored as given.
         */
        private String date;
        private String link;
        private String picUrl;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }
    }
}
