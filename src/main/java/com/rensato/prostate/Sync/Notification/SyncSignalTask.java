/*
 * Runnable posted after logout; it wakes the service's sync loop through the receiver's service
 * reference.
 */
package com.rensato.prostate.Sync.Notification;

class SyncSignalTask implements Runnable {
    final SyncActionReceiver receiver;

    SyncSignalTask(SyncActionReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        receiver.service.syncThread.signalWakeup();
    }
}
