/*
 * Base for stores that collect RxJava subscriptions in one CompositeDisposable, which is created
 * only on the first addDisposable call, and that carry a public loaded flag starting false.
 */
package com.welvelio.music.playlist.store;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public abstract class BaseStore<T> {
    public boolean loaded = false;
    private CompositeDisposable disposables;

    protected void addDisposable(Disposable disposable) {
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }

        this.disposables.add(disposable);
    }

}
