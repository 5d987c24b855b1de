package com.misania.apk.proxy;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class TaskManager {
    private ExecutorService executorService;
    private Future<?> currentTask;

    public TaskManager() {
        if (executorService == null) {
            // Create a single thread executor service
            executorService = Executors.newSingleThreadExecutor();
        }
    }

    // Method to trigger a new task
    public void triggerTask(Runnable task) {
        // Cancel the current task if it's still running
        if (currentTask != null && !currentTask.isDone()) {
            currentTask.cancel(true);
        }

        // Submit the new task to the executor
        currentTask = executorService.submit(task);
    }

    // Method to cancel the current task
    public void cancel() {
        if (currentTask != null && !currentTask.isDone()) {
            currentTask.cancel(true);
        }
    }

    // Method to shutdown the executor service gracefully
    public void shutdown() {
        executorService.shutdown();
    }
}
