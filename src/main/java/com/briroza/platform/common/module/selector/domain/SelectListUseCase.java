package com.briroza.platform.common.module.selector.domain;

import com.briroza.platform.common.module.selector.data.SelectUser;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and shrinks the shared selection for the selected-people page.
 */
public class SelectListUseCase {

    /**
     * A copy of the selection, so removing while iterating is safe.
     */
    public List<SelectUser> getSelectUsers() {
        return new ArrayList<>(SelectManager.getSelects());
    }

    public void removeSelectUser(SelectUser user) {
        SelectManager.removeSelect(user);
    }
}
