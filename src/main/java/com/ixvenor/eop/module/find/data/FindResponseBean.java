/*
 * Models the find page as a list of blocks, each block holding its DataBean entries in data.
 * Fields are only stored through setters and read back as given. Which fields a block fills
 * depends on its type, and the class checks none of them.
 */
package com.ixvenor.eop.module.find.data;

import java.util.List;

/**
 * One block of the find page from /api/v2/find: its type (dt, ht, qz, learn, hd), titles in both
 * languages, the block's own link and its entries.
 */
public class FindResponseBean {
    /**
     * A plain string rather than an enum, so any type text is kept as it is and nothing here
     * rejects an unknown one.
     */
    private String type;
    private String chinaName;
    private String englishName;
    private String url;
    /**
     * Stays null until setData runs, so callers must check it before looping over the entries.
     */
    private List<DataBean> data;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getChinaName() {
        return chinaName;
    }

    public void setChinaName(String chinaName) {
        this.chinaName = chinaName;
    }

    public String getEnglishName() {
        return englishName;
    }

    public void setEnglishName(String englishName) {
        this.englishName = englishName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One entry of a block: a tile, a topic or an activity (num is the activity's count, times
     * its time text).
     */
    public static class DataBean {
        private String name;
        private String englishName;
        private String chinaName;
        /**
         * Held as a single string, not as a list.
         */
        private String images;
        private String url;
        /**
         * Kept as display text; nothing here parses it into a time.
         */
        private String times;
        /**
         * An int field defaults to 0, so an entry whose count was never set reads as zero.
         */
        private int num;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getEnglishName() {
            return englishName;
        }

        public void setEnglishName(String englishName) {
            this.englishName = englishName;
        }

        public String getChinaName() {
            return chinaName;
        }

        public void setChinaName(String chinaName) {
            this.chinaName = chinaName;
        }

        public String getImages() {
            return images;
        }

        public void setImages(String images) {
            this.images = images;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getTimes() {
            return times;
        }

        public void setTimes(String times) {
            this.times = times;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }
    }
}
