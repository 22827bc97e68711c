package com.jallaza.oaapp.call.factory;

import com.jallaza.oaapp.call.service.IReminder;
import com.jallaza.oaapp.call.service.impl.RxReminder;

/**
 * Makes a fresh reminder for each call.
 */
public class ReminderFactory {
    public static IReminder create() {
        return new RxReminder();
    }
}
