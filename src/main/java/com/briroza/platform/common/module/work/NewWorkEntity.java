/*
 * Holds one workbench module: its id, name, per-platform access URLs, picture, order, status and
 * type. When header is true it instead stands for a group header named by headerName. Apart from
 * clone, the class offers only plain getters and setters.
 */
package com.briroza.platform.common.module.work;

/**
 * One workbench module, or a group header when header is true.
 */
public class NewWorkEntity implements Cloneable {
    private String id;
    private String name;
    private String androidAccessUrl;
    private String iosAccessUrl;
    private String isDefault;
    /**
     * A primitive int, so it reads 0 until it is set.
     */
    private int order;
    private String picture;
    private String remarks;
    private String status;
    private String type;
    /**
     * Marks the entry as a group header rather than a module.
     */
    private boolean header;
    private String headerName;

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

    public String getAndroidAccessUrl() {
        return androidAccessUrl;
    }

    public void setAndroidAccessUrl(String androidAccessUrl) {
        this.androidAccessUrl = androidAccessUrl;
    }

    public String getIosAccessUrl() {
        return iosAccessUrl;
    }

    public void setIosAccessUrl(String iosAccessUrl) {
        this.iosAccessUrl = iosAccessUrl;
    }

    public String getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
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

    public boolean isHeader() {
        return header;
    }

    public void setHeader(boolean header) {
        this.header = header;
    }

    public String getHeaderName() {
        return headerName;
    }

    public void setHeaderName(String headerName) {
        this.headerName = headerName;
    }

    /**
     * A field-by-field copy, so the edit screen can change entries without touching the saved list.
     */
    @Override
    public NewWorkEntity clone() {
        try {
            // Every field is a String, int or boolean, so the shallow copy from Object.clone
            // shares nothing mutable. Changing a copy's name or order leaves the source unchanged.
            return (NewWorkEntity) super.clone();
        } catch (CloneNotSupportedException e) {
            // This cannot happen because the class implements Cloneable. Wrapping it in
            // AssertionError keeps clone free of a checked exception for callers.
            throw new AssertionError(e);
        }
    }
}
