/*
 * View callbacks for cache work: loading end, clear outcome, and a size passed as a String.
 */
package com.welvelio.music.presenter.contract;

import com.welvelio.music.base.MvpView;

public interface CacheView extends MvpView {

    void hideLoading();

    void showClearSuccess();

    void showClearFailed();

    void showCacheSize(String size);
}
