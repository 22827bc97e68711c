package com.briroza.platform.framework.function;

/**
 * Work with no input and no result.
 */
public interface Action {
    void run();
}
