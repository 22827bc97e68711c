package com.briroza.platform.common.login;

/**
 * A company or department of the org download; the top level has parentId "-1". In a delta,
 * deltaFlag "D" marks a removed unit.
 */
public class Orgunit {
    private String orgId;
    private String objName;
    private String parentId;
    private int sort;
    private String deltaFlag;

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getObjName() {
        return objName;
    }

    public void setObjName(String objName) {
        this.objName = objName;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getDeltaFlag() {
        return deltaFlag;
    }

    public void setDeltaFlag(String deltaFlag) {
        this.deltaFlag = deltaFlag;
    }
}
