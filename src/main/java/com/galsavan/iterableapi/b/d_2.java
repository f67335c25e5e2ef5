/*
 * Runs a Callable on a shared cached thread pool and reports its result or exception to listeners
 * on the Looper thread that created the task. Work starts inside the factory call, before any
 * listener is attached. If the task is created on a Looper thread and listeners are chained in the
 * same call, they are in place before delivery, because the posted Runnable cannot run until that
 * thread returns to its loop. A listener added after delivery receives nothing, since the result
 * is not kept.
 */
package com.galsavan.iterableapi.b;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class d_2 <T> {

    private static final ExecutorService a = Executors.newCachedThreadPool();
    private Handler b;

    final List<b_2<T>> c = new ArrayList<>();
    final List<a_2> d = new ArrayList<>();

    private d_2(Callable<T> callable){
        // Threads without a Looper fall back to the main thread, so callbacks always have
        // somewhere to run.
        Looper threadLooper = Looper.myLooper();
        if (threadLooper == null) {
            threadLooper = Looper.getMainLooper();
        }
        b = new Handler(threadLooper);
        a.submit(new com.galsavan.iterableapi.b.a_2(this, callable));
    }

    public static <T> d_2<T> a(Callable<T> callable){
        return new d_2<>(callable);
    }



    public interface a_2{
        void a(Throwable throwable);
    }
    public interface b_2<T>{
        void a(T t);
    }

    void a(T result) {
        b.post(new com.galsavan.iterableapi.b.b_2(this, result));
    }


    void a(Throwable error) {
        b.post(new c_2(this, error));
    }
    public d_2<T> a(a_2 listener){
        synchronized (d) {
            d.add(listener);
        }
        return this;
    }

    public d_2<T> a(b_2<T> listener){
        synchronized (c) {
            c.add(listener);
        }
        return this;
    }



}
