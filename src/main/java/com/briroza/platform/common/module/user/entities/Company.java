package com.briroza.platform.common.module.user.entities;

import java.util.HashMap;

/**
 * A company in a person's card: its departments by name, in the order they were added.
 */
public class Company {
    private HashMap<String, Department> departments;

    public HashMap<String, Department> getDepartments() {
        return departments;
    }

    public void setDepartments(HashMap<String, Department> departments) {
        this.departments = departments;
    }

    public void addDepartment(String name, Department department) {
        departments.put(name, department);
    }
}
