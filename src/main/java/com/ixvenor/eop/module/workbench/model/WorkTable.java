package com.ixvenor.EOP.module.workbench.model;

/**
 * One module of the old workbench settings list: its name, icon path and whether it is shown ("show" or
 * "hide").
 */
public class WorkTable {
    private String id;
    private String name;
    private String picture;
    private String display;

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

    public String getDisplay() {
        return display;
    }

    public void setDisplay(String display) {
        this.display = display;
    }
}
