package com.briroza.platform.common.application;

import android.app.Application;

/**
 * The process-wide Application every module reaches through getInstance(). The host app subclasses it
 * and hands in the UIController that opens its screens.
 */
public class BaseApplication extends Application {
    /**
     * The IM login token of the signed-in user, null until a login sets it.
     */
    public static String Token;
    /**
     * Top-bar colour of the current skin, read by screens whose skin is not "default".
     */
    public static String TOP_COLOR = "#1E6FD9";

    private static BaseApplication instance;
    private UIController uiController;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public UIController getUIController() {
        return uiController;
    }

    protected void setUIController(UIController uiController) {
        this.uiController = uiController;
    }
}
