/*
 * Presenter that keeps a reference to its view between register and unregister, and while
 * registered listens on the default EventBus for PersonSelectorEvent.
 */
package com.jallaza.base.selector.persons;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PersonnelSelectorPresenterImpl implements PersonnelSelectorPresenter {
    private PersonnelSelectorUi numberKeyboardUi;

    @Override
    public void register(PersonnelSelectorUi view) {
        numberKeyboardUi = view;
        // Registering subscribes onPersonSelectorEvent; each register needs a matching unregister,
        // since EventBus throws if the same object is registered twice.
        EventBus.getDefault().register(this);
    }

    @Override
    public void unregister(PersonnelSelectorUi view) {
        numberKeyboardUi = null;
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so a handler here may update the view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPersonSelectorEvent(PersonSelectorEvent event) {

    }
}
