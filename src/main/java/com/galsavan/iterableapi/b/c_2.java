/*
 * Delivers one failure to the error listeners of the owning d_2, running on that d_2's Handler
 * thread.
 */
package com.galsavan.iterableapi.b;

import java.util.ArrayList;
import java.util.List;

class c_2 implements Runnable {
    final d_2 b;
    final Throwable a;

    c_2(d_2 owner, Throwable error) {
        this.b = owner;
        this.a = error;
    }

    @Override
    public void run() {
        List<d_2.a_2> errorListeners;
        // The snapshot taken under the lock lets registration continue while listeners run; null
        // entries are skipped.
        synchronized (b.d) {
            errorListeners = new ArrayList<>(b.d);
        }
        for (d_2.a_2 l : errorListeners) {
            if (l != null) {
                l.a(a);
            }
        }
    }
}
