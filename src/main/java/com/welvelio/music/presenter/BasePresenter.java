/*
 * Base for presenters. It holds the attached view and collects Rx subscriptions in a
 * CompositeDisposable that is created on first use.
 */
package com.welvelio.music.presenter;

import com.welvelio.music.base.MvpPresenter;
import com.welvelio.music.base.MvpView;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public abstract class BasePresenter<T extends MvpView> implements MvpPresenter<T> {

  protected CompositeDisposable disposables;
  /**
   * Stays null until attachView runs, so subclasses check it before use.
   */
  protected T view;

  protected void addDisposable(Disposable disposable) {
    if (disposables == null) {
      disposables = new CompositeDisposable();
    }
    disposables.add(disposable);
  }

  @Override
  public void attachView(T view) {
    this.view = view;
  }
}
