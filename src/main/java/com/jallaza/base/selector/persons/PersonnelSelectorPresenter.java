/*
 * Presenter contract for the personnel selector, attaching and detaching a PersonnelSelectorUi
 * through BasePresenter.
 */
package com.jallaza.base.selector.persons;

import com.jallaza.base.BasePresenter;

public interface PersonnelSelectorPresenter extends BasePresenter<PersonnelSelectorUi> {
}
