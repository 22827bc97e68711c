/*
 * Pairs a source label with a to-do count, an int that defaults to 0 and is stored as given, with
 * no range check.
 */
package com.briroza.platform.common.module.user.entities;

/**
 * To-do count of one community source.
 */
public class CommunityResult {
    private String source;
    private int todoCount;

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public int getTodoCount() {
        return todoCount;
    }

    public void setTodoCount(int todoCount) {
        this.todoCount = todoCount;
    }
}
