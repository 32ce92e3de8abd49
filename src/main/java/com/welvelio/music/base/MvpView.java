package com.welvelio.music.base;

/**
 * Marker for the views a presenter talks to.
 */
public interface MvpView {
}
