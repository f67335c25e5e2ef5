/*
 * Delivers one successful result to the success listeners of the owning d_2, running on the
 * Handler thread that d_2 posted it to.
 */
package com.galsavan.iterableapi.b;

import java.util.ArrayList;
import java.util.List;

class b_2 implements Runnable {
    final d_2 b;
    final Object a;

    b_2(d_2 owner, Object result) {
        this.b = owner;
        this.a = result;
    }

    @Override
    public void run() {
        List<d_2.b_2> successListeners;
        // Copies the list under its lock so listeners can be added during delivery without
        // disturbing the loop; null listeners are skipped.
        synchronized (b.c) {
            successListeners = new ArrayList<>(b.c);
        }
        for (d_2.b_2 l : successListeners) {
            if (l != null) {
                //noinspection unchecked
                l.a(a);
            }
        }
    }
}
