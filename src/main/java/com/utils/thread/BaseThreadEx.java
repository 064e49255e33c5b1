package com.utils.thread;

/**
 * The engine's name for BaseThread: the same single Looper thread running queued Runnables.
 */
public class BaseThreadEx extends BaseThread {
}
