/*
 * Describes one recommendation label: its two names and the articles under it. HomeFragment hands
 * the article list, not the label, to its adapter through loadCommends. All fields start at their
 * defaults (null, or 0 for the ints) until set.
 */
package com.ixvenor.eop.module.home.data;

import java.util.List;

/**
 * A label of recommended articles (lookArticles) with its names in both languages.
 */
public class RecommendBean {
    private String labelName;
    private String labelEnName;
    /**
     * Stays null until setLabelContent runs, so check it before looping.
     */
    private List<LabelContentBean> labelContent;

    public String getLabelName() {
        return labelName;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public String getLabelEnName() {
        return labelEnName;
    }

    public void setLabelEnName(String labelEnName) {
        this.labelEnName = labelEnName;
    }

    public List<LabelContentBean> getLabelContent() {
        return labelContent;
    }

    public void setLabelContent(List<LabelContentBean> labelContent) {
        this.labelContent = labelContent;
    }

    /**
     * One recommended article; isTop and readStatus are 1 or 0.
     */
    public static class LabelContentBean {
        /**
         * Numeric id, unlike the string ids used by the other beans.
         */
        private int id;
        private String title;
        private String content;
        private String bannerUrl;
        private String jumpUrl;
        /**
         * Date text, not parsed into a time here.
         */
        private String createDate;
        /**
         * An int field defaults to 0 when never set.
         */
        private int isTop;
        /**
         * Has a setter, so the read state can be changed on the held object after loading.
         */
        private int readStatus;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getBannerUrl() {
            return bannerUrl;
        }

        public void setBannerUrl(String bannerUrl) {
            this.bannerUrl = bannerUrl;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }

        public void setJumpUrl(String jumpUrl) {
            this.jumpUrl = jumpUrl;
        }

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public int getIsTop() {
            return isTop;
        }

        public void setIsTop(int isTop) {
            this.isTop = isTop;
        }

        public int getReadStatus() {
            return readStatus;
        }

        public void setReadStatus(int readStatus) {
            this.readStatus = readStatus;
        }
    }
}
