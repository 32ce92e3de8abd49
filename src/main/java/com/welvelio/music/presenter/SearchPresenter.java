/*
 * Runs local song searches through LocalSongLoader and passes the results to the attached
 * SearchResultView. search shows results through showResult, and loadMore passes them to
 * showMoreResult. Both make the same load call with the same fixed arguments, so they differ only
 * in which view method receives the list.
 */
package com.welvelio.music.presenter;

import com.welvelio.music.presenter.contract.SearchContract;
import com.welvelio.music.presenter.contract.SearchResultView;
import com.welvelio.music.sort.LocalSongLoader;
import com.welvelio.music.util.LogUtil;
import com.welvelio.music.util.RxSchedulers;

public class SearchPresenter extends BasePresenter<SearchResultView> implements SearchContract {

    public void search(String query) {
        // Every terminal path hides loading, and each callback checks view because it is null
        // until attachView runs.
        this.addDisposable(LocalSongLoader.load(query, 4, -1)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(
                        songs -> {
                            LogUtil.log("Search", songs.size() + "");
                            if (view != null) {
                                view.hideLoading();
                                if (songs != null) {
                                    view.showResult(songs);
                                }
                            }
                        },
                        throwable -> {
                            if (view != null) {
                                view.hideLoading();
                            }
                            LogUtil.log("Search", "finish");
                        }, () -> {
                            if (view != null) {
                                view.hideLoading();
                            }
                            LogUtil.log("Search", "finish");
                        }));
    }


    /**
     * On error, only the loading indicator is hidden; nothing else reports the failure.
     */
    public void loadMore(String keyword){
        this.addDisposable(LocalSongLoader.load(keyword, 4, -1)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(
                        songs -> {
                            if (view != null){
                                view.hideLoading();
                                if(songs != null){
                                    view.showMoreResult(songs);
                                }
                            }
                        },
                        throwable -> {
                            if (view != null) {
                                view.hideLoading();
                            }
                        }, () -> {
                            if (view != null) {
                                view.hideLoading();
                            }
                        }));
    }
}
