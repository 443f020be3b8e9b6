/*
 * Runs every task passed to execute on one shared pool of three threads, and further tasks wait in
 * the pool's queue.
 */
package com.jalsalia.flower.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's shared background threads.
 */
public class ThreadPoolUtil {

    private static final ExecutorService POOL = Executors.newFixedThreadPool(3);

    public static void execute(Runnable task) {
        POOL.execute(task);
    }
}
