/*
 * Keeps two static, process-wide sets: the current selection and the users who may not be
 * selected. Because they are HashSets, membership depends on SelectUser's equals and hashCode. The
 * use cases add, remove and query through these methods. release empties only the selected set;
 * the blocked set is emptied separately by clearNotSelect.
 */
package com.briroza.platform.common.module.selector.domain;

import com.briroza.platform.common.module.selector.data.SelectUser;

import java.util.HashSet;

public class SelectManager {

    private static HashSet<SelectUser> selects = new HashSet<>();

    private static HashSet<SelectUser> notSelects = new HashSet<>();

    /**
     * Returns the live set, so any change a caller makes alters the shared selection.
     */
    public static HashSet<SelectUser> getSelects(){
        return selects;
    }

    public static void addSelect(SelectUser user){
        selects.add(user);
    }

    public static void removeSelect(SelectUser user){
        selects.remove(user);
    }

    public static boolean selected(SelectUser user){
        return selects.contains(user);
    }

    public static void addSelects(HashSet<SelectUser> users){
        selects.addAll(users);
    }

    public static void addNotSelect(SelectUser user){
        notSelects.add(user);
    }

    public static void addNotSelects(HashSet<SelectUser> users){
        notSelects.addAll(users);
    }

    public static int getUnSelectCount(){
        return notSelects.size();
    }

    public static void clearNotSelect(){
        notSelects.clear();
    }

    /**
     * A user can be selected unless they appear in notSelects; the selected set plays no part
     * here.
     */
    public static boolean canSelect(SelectUser user){
        return !notSelects.contains(user);
    }

    /**
     * Leaves notSelects untouched.
     */
    public static void release(){
        selects.clear();
    }
}
