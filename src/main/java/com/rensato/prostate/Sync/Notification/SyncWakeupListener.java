package com.rensato.prostate.Sync.Notification;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.rensato.prostate.model.Placeholder;

/**
 * Wakes the sync loop once the user's base URL answers, so retrySync syncs again right away.
 */
class SyncWakeupListener implements RequestListener<Placeholder> {
    final NotificationSyncService service;

    SyncWakeupListener(NotificationSyncService service) {
        this.service = service;
    }

    @Override
    public void onRequestSuccess(Placeholder placeholder) {
        service.syncThread.signalWakeup();
    }

    @Override
    public void onRequestFailure(SpiceException spiceException) {
    }
}
