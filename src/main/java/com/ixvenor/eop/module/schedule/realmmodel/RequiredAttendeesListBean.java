package com.ixvenor.eop.module.schedule.realmmodel;

import io.realm.RealmObject;

/**
 * An invited attendee of a calendar entry and the answer it gave (statue).
 */
public class RequiredAttendeesListBean extends RealmObject {
    private String name;
    private String email;
    private String statue;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getStatue() {
        return statue;
    }

    public void setStatue(String statue) {
        this.statue = statue;
    }
}
