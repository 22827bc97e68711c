package com.briroza.platform.common.login;

import com.briroza.platform.common.module.user.entities.UserInfo;

import java.util.List;

/**
 * The changes to the organisation since a time: changed or new units and positions, and removed
 * ones (deltaFlag "D"), with the server time the next delta starts from.
 */
public class DeltaOrg {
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
