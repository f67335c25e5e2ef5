/*
 * Runnable that scheduleRetry posts for five seconds later; when it runs, it calls the service's
 * retrySync.
 */
package com.rensato.prostate.Sync.Notification;

class DelayedSyncTask implements Runnable {
    final NotificationSyncService service;

    DelayedSyncTask(NotificationSyncService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.retrySync();
    }
}
