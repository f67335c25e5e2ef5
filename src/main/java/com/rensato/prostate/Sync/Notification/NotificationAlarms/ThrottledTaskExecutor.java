/*
 * Starts a task directly only while fewer than maxActive IDs are marked active, using a scheduled
 * pool of that size, and parks further tasks in a bounded queue. submit wraps each runnable in a
 * CompletionRunnable that carries the task's ID and a QueueAdvanceListener bound to this executor.
 * It refuses any ID that is already active or waiting.
 */
package com.rensato.prostate.Sync.Notification.NotificationAlarms;

import java.util.HashSet;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ScheduledThreadPoolExecutor;

public class ThrottledTaskExecutor {

    ScheduledThreadPoolExecutor executor;

    /**
     * Holds at most 20 waiting tasks. offer returns false when the queue is full, and submit
     * passes that result back to the caller.
     */
    Queue<CompletionRunnable> pendingTasks = new ArrayBlockingQueue<>(20);

    Set<Integer> activeIds = new HashSet<>();

    private int maxActive;

    private TaskCompletionListener callback = new QueueAdvanceListener(this);

    public ThrottledTaskExecutor(int maxActive) {
        this.maxActive = maxActive;

        executor = new ScheduledThreadPoolExecutor(maxActive);
    }

    private CompletionRunnable findTask(int id) {
        for (CompletionRunnable task : pendingTasks) {
            if (task.getId() == id) {
                return task;
            }
        }

        return null;
    }

    /**
     * Removes only a waiting task. A task already handed to the pool keeps running, and its ID
     * stays in activeIds.
     */
    public void cancel(int id) {
        CompletionRunnable task = findTask(id);

        if (task != null) {
            pendingTasks.remove(task);
        }
    }

    public boolean submit(Runnable runnable, int id) {
        CompletionRunnable task = new CompletionRunnable(runnable, callback, id);

        // With maxActive 1 and page 2 running, submitting page 2 again returns false. Submitting
        // page 3 queues it and returns true if the queue has room.
        if (activeIds.size() < maxActive) {
            if (!activeIds.contains(id)) {
                executor.execute(task);
                activeIds.add(id);

                return true;
            }
            else {
                return false;
            }
        }
        else {
            // Duplicate IDs are refused whether they are waiting or running, so one page never has
            // two entries.
            if (findTask(id) == null && !activeIds.contains(id)) {
                return pendingTasks.offer(task);
            }
            else {
                return false;
            }
        }
    }
}
