/*
 * Empty event type posted on the default EventBus and received by PersonnelSelectorPresenterImpl.
 */
package com.jallaza.base.selector.persons;

public class PersonSelectorEvent {
}
