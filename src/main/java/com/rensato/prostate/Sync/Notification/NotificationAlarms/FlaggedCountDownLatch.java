/*
 * A count-down latch that also records failure: fail() sets the flag and counts down once, so
 * waiting threads still wake.
 */
package com.rensato.prostate.Sync.Notification.NotificationAlarms;

import java.util.concurrent.CountDownLatch;

public class FlaggedCountDownLatch extends CountDownLatch {

    private boolean failed = false;

    public FlaggedCountDownLatch(int count) {
        super(count);
    }

    public boolean hasFailed() {
        return failed;
    }

    public void fail() {
        failed = true;

        countDown();
    }
}
