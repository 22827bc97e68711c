package com.briroza.platform.framework.function;

/**
 * Takes two values.
 */
public interface BiConsumer<T, U> {
    void accept(T t, U u);
}
