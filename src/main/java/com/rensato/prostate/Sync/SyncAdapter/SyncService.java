package com.rensato.prostate.Sync.SyncAdapter;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Service that initializes the adapter and provides an extension point for mediating between
 * Android framework (which invokes sync operations) to our sync adapter.
 */
public class SyncService extends Service {

    private static final Object syncLock = new Object();
    private static ContentSyncAdapter syncAdapter;

    @Override
    public IBinder onBind(Intent intent) {
        // Android calls onCreate before onBind, so syncAdapter is set by the time this runs.
        return syncAdapter.getSyncAdapterBinder();
    }

    @Override
    public void onCreate(){
        // The lock makes every service instance share one static adapter, built on the application
        // context so it does not hold on to this service.
        synchronized (syncLock){
            if(syncAdapter == null){
                syncAdapter = new ContentSyncAdapter(getApplicationContext(), true);
            }
        }
    }
}
