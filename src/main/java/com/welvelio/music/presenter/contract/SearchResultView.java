/*
 * View callbacks for search: end of loading, a first result list, and a further list of
 * LocalSongBean.
 */
package com.welvelio.music.presenter.contract;

import com.welvelio.music.base.MvpView;
import com.welvelio.music.bean.LocalSongBean;

import java.util.List;

public interface SearchResultView extends MvpView {

    void hideLoading();

    void showResult(List<LocalSongBean> result);

    void showMoreResult(List<LocalSongBean> result);
}
