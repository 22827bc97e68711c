/*
 * Shows a text tip and cancels it again; FixPosTip and LongTip implement it.
 */
package com.jallaza.oaapp.call.service;

public interface ITip {
    void show(String tip);

    void cancel();
}
