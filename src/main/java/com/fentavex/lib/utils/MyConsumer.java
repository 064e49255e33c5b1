package com.fentavex.lib.utils;

import io.reactivex.functions.Consumer;

/**
 * A Consumer that keeps the value it was created for.
 */
public abstract class MyConsumer<T> implements Consumer<T> {

    public T data;

    public MyConsumer(T data) {
        this.data = data;
    }
}
