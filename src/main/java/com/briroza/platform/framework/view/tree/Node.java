/*
 * Holds one tree entry as plain getters and setters, with no logic beyond storing values. Its
 * children form the tree: each node owns a mutable list of further nodes, and the expand and
 * checked fields carry display state beside the data.
 */
package com.briroza.platform.framework.view.tree;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One entry of the org tree: a company or department (id, objname, level) or a person (empId,
 * names, avatar...), with its loaded children, the expanded flag and checked (0 no, 1 yes).
 */
public class Node implements Serializable {
    /**
     * A fixed stream version, so serialized nodes read back only while this value stays the same.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String objname;
    private String empId;
    private String userId;
    private String displayName;
    private String empAdname;
    private String empCname;
    private String avatar;
    private String gender;
    private String updateDate;
    private String mail;
    private String mobile;
    private int level;
    /**
     * Defaults to 0 until set.
     */
    private int checked;
    /**
     * New nodes start collapsed.
     */
    private boolean expand;
    /**
     * Starts as an empty, mutable list, so getChildren returns a non-null list until setChildren
     * passes null.
     */
    private List<Node> children = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getObjname() {
        return objname;
    }

    public void setObjname(String objname) {
        this.objname = objname;
    }

    public String getEmpId() {
        return empId;
    }

    public void setEmpId(String empId) {
        this.empId = empId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getEmpAdname() {
        return empAdname;
    }

    public void setEmpAdname(String empAdname) {
        this.empAdname = empAdname;
    }

    public String getEmpCname() {
        return empCname;
    }

    public void setEmpCname(String empCname) {
        this.empCname = empCname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getChecked() {
        return checked;
    }

    public void setChecked(int checked) {
        this.checked = checked;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }

    /**
     * Returns the live list, not a copy; adding to it changes this node's children.
     */
    public List<Node> getChildren() {
        return children;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show up here.
     */
    public void setChildren(List<Node> children) {
        this.children = children;
    }
}
