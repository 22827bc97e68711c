/*
 * Carries the details of one group operation as a plain Serializable value. It holds an operation
 * type, the acting account and nickname, and the affected account and nickname both as single
 * strings and as parallel lists. It also holds a role integer and the group name. It performs no
 * checks, and each getter returns exactly what its setter stored.
 */
package com.jallaza.im.data.persistence;

import java.io.Serializable;
import java.util.List;

public class GroupNotice implements Serializable {

    public static final String MANIPULATED_SEPARATOR = "#";

    //操作类型
    private int type;
    //操作者账号
    private String manipulator;
    //操作者昵称
    private String manipulatorName;
    //被操作者账号
    private String manipulated;
    //被操作者昵称
    private String manipulatedName;
    //被操作者账号列表
    private List<String> manipulatedList;
    //被操作者昵称列表
    private List<String> manipulatedNameList;
    //预留字段，用于一些标识操作
    private int role;
    //群名称
    private String groupName;


    /**
     * type and role are primitive ints, so an instance that never sets them reads 0.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getManipulator() {
        return manipulator;
    }

    public void setManipulator(String manipulator) {
        this.manipulator = manipulator;
    }

    public String getManipulated() {
        return manipulated;
    }

    public void setManipulated(String manipulated) {
        this.manipulated = manipulated;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public String getManipulatorName() {
        return manipulatorName;
    }

    public void setManipulatorName(String manipulatorName) {
        this.manipulatorName = manipulatorName;
    }

    public String getManipulatedName() {
        return manipulatedName;
    }

    public void setManipulatedName(String manipulatedName) {
        this.manipulatedName = manipulatedName;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }


    public List<String> getManipulatedList() {
        return manipulatedList;
    }

    /**
     * The list is stored by reference, so later changes the caller makes to that list show up
     * here. The getter hands out that same list object.
     */
    public void setManipulatedList(List<String> manipulatedList) {
        this.manipulatedList = manipulatedList;
    }

    public List<String> getManipulatedNameList() {
        return manipulatedNameList;
    }

    public void setManipulatedNameList(List<String> manipulatedNameList) {
        this.manipulatedNameList = manipulatedNameList;
    }
}
