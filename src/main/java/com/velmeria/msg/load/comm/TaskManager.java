package com.velmeria.msg.load.comm;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One shared pool of worker threads for requests and downloads.
 */
public class TaskManager {
    private static final TaskManager INSTANCE = new TaskManager();
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(4);

    public static TaskManager getInstance() {
        return INSTANCE;
    }

    public void run(Runnable r) {
        mExecutor.execute(r);
    }
}
