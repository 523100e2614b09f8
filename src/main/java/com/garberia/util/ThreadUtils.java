/*
 * Starts the task on a new Thread and returns it, already running.
 */
package com.garberia.util;

public final class ThreadUtils {
    public static Thread startThread(Runnable task) {
        Thread thread = new Thread(task);
        thread.start();
        return thread;
    }
}
