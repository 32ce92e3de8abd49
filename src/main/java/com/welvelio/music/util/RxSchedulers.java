/*
 * Scheduler helpers for reactive streams: the transformers move subscription work onto the io
 * scheduler and deliver items on the Android main thread.
 */
package com.welvelio.music.util;

import io.reactivex.FlowableTransformer;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Thread switches shared by the loaders: work on io, results on the main thread.
 */
public final class RxSchedulers {

    private RxSchedulers() {
    }

    public static Scheduler mainThread() {
        return AndroidSchedulers.mainThread();
    }

    public static <T> FlowableTransformer<T, T> ioThread() {
        // Returns the same transformer as ioToMain, so items still arrive on the main thread.
        return applySchedulers();
    }

    public static <T> FlowableTransformer<T, T> ioToMain() {
        return applySchedulers();
    }

    public static <T> FlowableTransformer<T, T> applySchedulers() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
