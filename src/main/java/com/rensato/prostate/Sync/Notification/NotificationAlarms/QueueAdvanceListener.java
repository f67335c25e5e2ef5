/*
 * Advances a ThrottledTaskExecutor whenever a task finishes, by working directly on its activeIds,
 * pendingTasks and executor fields. It retires the finished id, then starts at most one waiting
 * task and marks its id active.
 */
package com.rensato.prostate.Sync.Notification.NotificationAlarms;

class QueueAdvanceListener implements TaskCompletionListener {

    final ThrottledTaskExecutor queue;

    QueueAdvanceListener(ThrottledTaskExecutor queue) {
        this.queue = queue;
    }

    @Override
    public void onTaskCompleted(int taskId) {
        if (queue.activeIds.contains(taskId)) {
            queue.activeIds.remove(taskId);
        }
        CompletionRunnable nextRunnable = queue.pendingTasks.poll();
        if (nextRunnable != null) {
            queue.executor.execute(nextRunnable);
            queue.activeIds.add(nextRunnable.getId());
        }
    }
}
