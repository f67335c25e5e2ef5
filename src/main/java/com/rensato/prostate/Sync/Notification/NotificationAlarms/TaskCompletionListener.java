/*
 * Callback that receives the id of a task once that task has finished running.
 */
package com.rensato.prostate.Sync.Notification.NotificationAlarms;

public interface TaskCompletionListener {
    void onTaskCompleted(int taskId);
}
