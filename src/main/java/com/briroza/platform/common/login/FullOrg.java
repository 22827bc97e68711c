package com.briroza.platform.common.login;

import com.briroza.platform.common.module.user.entities.UserInfo;

import java.util.List;

/**
 * The whole organisation: every org unit and every position of every person, and the server time
 * a later delta download starts from.
 */
public class FullOrg {
    private List<Orgunit> orgunits;
    private List<UserInfo> users;
    private String lastUpdateTime;

    public List<Orgunit> getOrgunits() {
        return orgunits;
    }

    public void setOrgunits(List<Orgunit> orgunits) {
        this.orgunits = orgunits;
    }

    public List<UserInfo> getUsers() {
        return users;
    }

    public void setUsers(List<UserInfo> users) {
        this.users = users;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }
}
