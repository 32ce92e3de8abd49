package com.welvelio.music.event;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * The one in-process event bus. Subscribers are called on the main thread; a handler that throws
 * ends only its own subscription.
 */
public final class EventBus {

    private static final EventBus INSTANCE = new EventBus();

    private final Subject<Object> bus = PublishSubject.create().toSerialized();

    private EventBus() {
    }

    public static EventBus getInstance() {
        return INSTANCE;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    public <T> Disposable subscribe(Class<T> type, Consumer<? super T> onNext) {
        return bus.ofType(type)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, Throwable::printStackTrace);
    }
}
