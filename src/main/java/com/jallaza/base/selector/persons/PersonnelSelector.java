/*
 * Activity bound through BaseActivity to a PersonnelSelectorPresenter; showError ignores its
 * message and initPresenter returns null.
 */
package com.jallaza.base.selector.persons;

import com.jallaza.base.BaseActivity;

public  class PersonnelSelector extends BaseActivity<PersonnelSelectorPresenter>{
    @Override
    public void showError(String errorMsg) {

    }

    @Override
    protected PersonnelSelectorPresenter initPresenter() {
        return null;
    }
}
