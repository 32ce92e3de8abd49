/*
 * Base activity that runs a fixed setup sequence and ties two kinds of per-screen resources to the
 * activity's lifetime: the ButterKnife view bindings and the Rx subscriptions collected through
 * addDisposable. onDestroy marks the activity destroyed, disposes every collected subscription and
 * unbinds the views before handing off to the framework. Subclasses override the empty hooks they
 * need. Event delivery goes to onMessageEvent once subscribeEvents has been called.
 */
package com.welvelio.music.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.welvelio.music.MusicApplication;
import com.welvelio.music.event.EventBus;
import com.welvelio.music.event.EventMessage;
import com.welvelio.music.ui.activity.ActivityComponent;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Injects, sets the layout, binds the views and then runs initTitleBar, initViews and init, in
 * that order. Events are subscribed only when a subclass calls subscribeEvents().
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected View mFloatButton;
    protected View mTitleLayout;

    /**
     * Lives as long as the activity; after onDestroy disposes it, any disposable added later is
     * disposed at once instead of being kept.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    private Unbinder unbinder;
    /**
     * Set in onDestroy and never reset; isActivityDestroyed also reports true earlier, as soon as
     * the activity is finishing.
     */
    private boolean destroyed;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the layout and hooks so that injected fields already exist when initViews
        // and init use them.
        injectComponent();
        setContentView(getLayoutId());
        // Must follow setContentView: ButterKnife looks the views up in the content view, so
        // binding earlier would find nothing.
        unbinder = ButterKnife.bind(this);
        initTitleBar();
        initViews();
        init(savedInstanceState);
    }

    public abstract int getLayoutId();

    public void injectComponent() {
    }

    public void initTitleBar() {
    }

    public void initViews() {
    }

    public void init(@Nullable Bundle savedInstanceState) {
    }

    public void subscribeEvents() {
        // Each call adds a separate subscription, so calling it twice delivers every event to
        // onMessageEvent twice.
        addDisposable(EventBus.getInstance().subscribe(EventMessage.class, this::onMessageEvent));
    }

    public void onMessageEvent(EventMessage event) {
    }

    protected void addDisposable(Disposable disposable) {
        if (disposable != null) {
            disposables.add(disposable);
        }
    }

    // Removing also disposes the subscription.
    protected void removeDisposable(Disposable disposable) {
        if (disposable != null) {
            disposables.remove(disposable);
        }
    }

    protected boolean isActivityDestroyed() {
        return destroyed || isFinishing();
    }

    protected boolean isAppRunning() {
        return MusicApplication.getInstance().isForeground();
    }

    protected void initWindow() {
    }

    // The headset receiver is registered app-wide by MusicApplication.
    protected void registerHeadsetReceiver() {
    }

    protected ActivityComponent getActivityComponent() {
        // Returns a new component on each call; nothing is cached.
        return new ActivityComponent();
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        // Disposal makes the container refuse further subscriptions, unlike clear in BaseFragment.
        disposables.dispose();
        // Unbinder stays null if onCreate failed before binding.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }
}
