package com.briroza.platform.framework.function;

/**
 * Takes one value.
 */
public interface Consumer<T> {
    void accept(T t);
}
