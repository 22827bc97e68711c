/*
 * One expression record as the query endpoint returns it. ExpressionUserCase.queryUserExpression
 * passes each record, along with its position in the returned list, to Expression.createByBean to
 * build the local row. The dates are kept as raw strings, and nothing here parses them.
 */
package com.jallaza.im.ui.expression.bean;

public class QueryExpressionBean {
    private String createDate;
    private String delFlag;
    private long id;
    private String imgMd;
    private String imgUrl;
    /**
     * Same key name that topUserExpression sends back in its pinning request, where a larger value
     * is given to the expression listed first.
     */
    private int sortWeight;
    private String updateDate;
    private String userCenterId;

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getDelFlag() {
        return delFlag;
    }

    public void setDelFlag(String delFlag) {
        this.delFlag = delFlag;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getImgMd() {
        return imgMd;
    }

    public void setImgMd(String imgMd) {
        this.imgMd = imgMd;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getSortWeight() {
        return sortWeight;
    }

    public void setSortWeight(int sortWeight) {
        this.sortWeight = sortWeight;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public String getUserCenterId() {
        return userCenterId;
    }

    public void setUserCenterId(String userCenterId) {
        this.userCenterId = userCenterId;
    }
}
