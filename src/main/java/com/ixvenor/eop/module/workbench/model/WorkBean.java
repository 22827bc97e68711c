/*
 * Maps the module-list answer in three levels. WorkBean holds the status code and message, and
 * DataBean holds the list hash and the groups. AppmgtsBean is one named group, and DatasBean is
 * one module with its icon, order, flags and Android address. Every class is a plain bean with
 * getters and setters; nothing here sorts, filters or validates.
 */
package com.ixvenor.eop.module.workbench.model;

import java.util.List;

/**
 * The answer of getnewpersonalmodules: the module groups (appmgts) with their modules, and the hashCode of
 * the list, which the app sends back next time so that an unchanged list comes back empty.
 */
public class WorkBean {
    /**
     * code and message are text; this class defines and checks no success value.
     */
    private String code;
    private String message;
    /**
     * data stays null until set, so readers must check it before calling getData().getAppmgts().
     */
    private DataBean data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // data is left out, so logging an answer prints only its status and not the whole module
        // list.
        return "WorkBean{code='" + code + "', message='" + message + "'}";
    }

    public static class DataBean {
        /**
         * Held as a long and 0 until set; the class does not compute it and only carries the value
         * it is given.
         */
        private long hashCode;
        private List<AppmgtsBean> appmgts;

        public long getHashCode() {
            return hashCode;
        }

        public void setHashCode(long hashCode) {
            this.hashCode = hashCode;
        }

        public List<AppmgtsBean> getAppmgts() {
            return appmgts;
        }

        public void setAppmgts(List<AppmgtsBean> appmgts) {
            this.appmgts = appmgts;
        }

        /** One group of modules. */
        public static class AppmgtsBean {
            private String name;
            private List<DatasBean> datas;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public List<DatasBean> getDatas() {
                return datas;
            }

            public void setDatas(List<DatasBean> datas) {
                this.datas = datas;
            }

            /** One module as the server sends it. */
            public static class DatasBean {
                private String id;
                private String name;
                private String picture;
                /**
                 * order is an int that defaults to 0 when never set, so a missing value and an
                 * explicit 0 look the same here.
                 */
                private int order;
                /**
                 * status, is_default and type are free text; this class defines none of their
                 * values.
                 */
                private String status;
                /**
                 * The underscored names are kept as they are in the field, the getter and the
                 * setter alike.
                 */
                private String is_default;
                private String type;
                /**
                 * android_access_url is stored as text; nothing here checks that it is a URL or
                 * non-empty.
                 */
                private String android_access_url;
                private String remarks;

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

                public String getPicture() {
                    return picture;
                }

                public void setPicture(String picture) {
                    this.picture = picture;
                }

                public int getOrder() {
                    return order;
                }

                public void setOrder(int order) {
                    this.order = order;
                }

                public String getStatus() {
                    return status;
                }

                public void setStatus(String status) {
                    this.status = status;
                }

                public String getIs_default() {
                    return is_default;
                }

                public void setIs_default(String is_default) {
                    this.is_default = is_default;
                }

                public String getType() {
                    return type;
                }

                public void setType(String type) {
                    this.type = type;
                }

                public String getAndroid_access_url() {
                    return android_access_url;
                }

                public void setAndroid_access_url(String android_access_url) {
                    this.android_access_url = android_access_url;
                }

                public String getRemarks() {
                    return remarks;
                }

                public void setRemarks(String remarks) {
                    this.remarks = remarks;
                }
            }
        }
    }
}
