package com.utils.thread;

/**
 * Work handed to threadpool.regist: regist() runs on the pool's thread.
 */
public interface threadinterf {
    void regist();
}
