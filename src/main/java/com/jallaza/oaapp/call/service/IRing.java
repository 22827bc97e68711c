/*
 * Call ring contract: start begins the ring, stop ends it.
 */
package com.jallaza.oaapp.call.service;

public interface IRing {
    void start();

    void stop();
}
