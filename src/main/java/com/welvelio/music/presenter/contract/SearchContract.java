package com.welvelio.music.presenter.contract;

/**
 * Marks the search presenter; nothing is called through it.
 */
public interface SearchContract {
}
