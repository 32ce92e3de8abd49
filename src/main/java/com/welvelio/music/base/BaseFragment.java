/*
 * Base fragment whose view bindings and Rx subscriptions follow the view, not the fragment. A
 * fragment on the back stack can lose its view and get a new one several times. onCreateView
 * re-inflates the layout, rebinds it and resets the destroyed flag. onDestroyView clears the
 * subscriptions and unbinds the views. Injection runs once, in onCreate, before any view exists.
 * mContext is taken in onAttach.
 */
package com.welvelio.music.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welvelio.music.ui.fragment.FragmentComponent;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Injects in onCreate, inflates and binds in onCreateView and calls initView from onViewCreated.
 * Subscriptions are cleared with the view, so they can be added again when it comes back.
 */
public abstract class BaseFragment extends Fragment {

    protected Context mContext;

    private final CompositeDisposable disposables = new CompositeDisposable();
    private Unbinder unbinder;
    private boolean viewDestroyed;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Set on attach; nothing here clears it on detach.
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        injectDependencies();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reset because the view can be created again after onDestroyView, for example when
        // returning from the back stack.
        viewDestroyed = false;
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the view is returned and bound, so initView can use the bound fields.
        initView(view, savedInstanceState);
    }

    public abstract int getLayoutId();

    public void injectDependencies() {
    }

    public void initView(View view, @Nullable Bundle savedInstanceState) {
    }

    protected FragmentComponent getComponent() {
        // Returns a new component on each call.
        return new FragmentComponent();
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

    protected boolean isFragmentDestroyed() {
        // Reflects only the view. It is false before the first onCreateView, true between
        // onDestroyView and the next onCreateView, and does not track the fragment's own
        // onDestroy.
        return viewDestroyed;
    }

    @Override
    public void onDestroyView() {
        viewDestroyed = true;
        // clear disposes the current subscriptions but keeps the container usable for the next
        // view, whereas dispose would reject later additions.
        disposables.clear();
        if (unbinder != null) {
            unbinder.unbind();
            // Nulling it keeps a later onDestroyView from unbinding the same bindings a second
            // time.
            unbinder = null;
        }
        super.onDestroyView();
    }
}
