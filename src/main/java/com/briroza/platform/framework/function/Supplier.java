package com.briroza.platform.framework.function;

/**
 * Gives one value.
 */
public interface Supplier<T> {
    T get();
}
