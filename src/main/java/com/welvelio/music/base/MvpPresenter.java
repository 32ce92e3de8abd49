/*
 * Contract for a presenter that is handed its view of type V through attachView.
 */
package com.welvelio.music.base;

public interface MvpPresenter<V extends MvpView> {

    void attachView(V view);
}
