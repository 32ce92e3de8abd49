package com.welvelio.music.presenter;

import com.welvelio.music.base.MvpPresenter;
import com.welvelio.music.base.MvpView;

import d.b.b.a_2;
import d.b.b.b_2;

public abstract class BasePresenter<T extends MvpView> implements MvpPresenter<T> {

  protected a_2 disposables;
  protected T view;

  /**
   * The container is created on first use, so disposables is null until something is added.
   */
  protected void addDisposable(b_2 disposable) {
    if (disposables == null) {
      disposables = new a_2();
    }
    disposables.b(disposable);
  }

  @Override
  public void attachView(T view) {
    this.view = view;
  }
}
