/*
 * View contract for the personnel selector, adding nothing beyond BaseView.
 */
package com.jallaza.base.selector.persons;

import com.jallaza.base.BaseView;

public interface PersonnelSelectorUi extends BaseView {
}
