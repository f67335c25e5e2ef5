/*
 * Wraps a task so that its listener receives this wrapper's id once the task's run() returns. If
 * the task throws, the listener is not called.
 */
package com.rensato.prostate.Sync.Notification.NotificationAlarms;

public class CompletionRunnable implements Runnable {

    private final Runnable task;

    private final TaskCompletionListener listener;

    private final int id;

    public CompletionRunnable(Runnable task, TaskCompletionListener listener, int id) {
        this.task = task;
        this.listener = listener;
        this.id = id;
    }

    public int getId() {
        return id;
    }

    @Override
    public void run() {
        task.run();
        listener.onTaskCompleted(id);
    }
}
