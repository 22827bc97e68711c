package com.ixvenor.eop.fingprinter;

/**
 * Presenter of the fingerprint unlock screen. It keeps the view only while registered.
 */
public class FingerprintPresenterIplm implements FingerprintPresenter {
    private FingerprintView mView;

    @Override
    public void register(FingerprintView view) {
        mView = view;
    }

    @Override
    public void unregister(FingerprintView view) {
        mView = null;
    }
}
