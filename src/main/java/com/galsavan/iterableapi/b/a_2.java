/*
 * Runs a Callable on a worker thread and passes the outcome to the owning d_2: the returned value
 * on success, or any thrown Exception.
 */
package com.galsavan.iterableapi.b;

import java.util.concurrent.Callable;

class a_2 implements Runnable {
    final d_2 b;
    final Callable a;

    a_2(d_2 owner, Callable callable) {
        this.b = owner;
        this.a = callable;
    }

    @Override
    public void run() {
        try {
            Object result = a.call();
            b.a(result);
        } catch (Exception e) {
            b.a(e);
        }
    }
}
