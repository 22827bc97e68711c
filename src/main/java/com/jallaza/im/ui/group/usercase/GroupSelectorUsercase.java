package com.jallaza.im.ui.group.usercase;

import com.jallaza.im.ui.group.model.Contact;

import java.util.ArrayList;
import java.util.List;

/**
 * The members ticked in the group member picker, shared by the picker and its "selected" list.
 * init() starts a new pick; release() drops it when the picker closes.
 */
public class GroupSelectorUsercase {
    private static final List<Contact> sSelectes = new ArrayList<>();

    private GroupSelectorUsercase() {
    }

    public static void init() {
        sSelectes.clear();
    }

    public static List<Contact> getSelectes() {
        return sSelectes;
    }

    public static int getSlctNum() {
        return sSelectes.size();
    }

    public static void select(Contact contact) {
        if (!sSelectes.contains(contact)) {
            sSelectes.add(contact);
        }
    }

    public static void remove(Contact contact) {
        sSelectes.remove(contact);
    }

    public static void release() {
        sSelectes.clear();
    }
}
