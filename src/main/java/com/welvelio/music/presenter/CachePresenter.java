/*
 * Measures and clears two caches, Glide's disk cache and the http folder under the app cache
 * directory, and reports to CacheView. Clearing runs inside a Flowable using the schedulers from
 * RxSchedulers, while measuring runs on the calling thread.
 */
package com.welvelio.music.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.welvelio.music.presenter.contract.CacheContract;
import com.welvelio.music.presenter.contract.CacheView;
import com.welvelio.music.util.FileUtils;
import com.welvelio.music.util.RxSchedulers;

import com.bumptech.glide.Glide;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;

import java.io.File;

public class CachePresenter extends BasePresenter<CacheView> implements CacheContract {
    private Context context;

    public CachePresenter(Context context) {
        this.context = context;
    }

    @Override
    public void clearCache() {
        addDisposable(Flowable.create(e -> {

            // Glide requires clearDiskCache to run off the main thread, so the call sits inside
            // the Flowable rather than directly in clearCache.
            Glide.get(context).clearDiskCache();

            // Passing self as false empties the http directory but keeps the directory itself.
            deleteRecursively(new File(context.getCacheDir(), "http").getAbsolutePath(), false);
            if (e != null && !e.isCancelled()) {
                e.onNext(Boolean.TRUE);
                e.onComplete();
            }
        }, BackpressureStrategy.BUFFER).compose(RxSchedulers.applySchedulers())
                .subscribe(o -> view.showClearSuccess(), throwable -> {
                    view.hideLoading();
                    view.showClearFailed();
                }, () -> view.hideLoading()));
    }

    @Override
    public void computeCacheSize() {
        try {
        long size =
                    FileUtils.getFileSize(Glide.getPhotoCacheDir(context))
                        + FileUtils.getFileSize(new File(context.getCacheDir(), "http"));
            // A size of zero bytes, or any exception, shows an empty string instead of a formatted
            // size.
            if (size > 0) {
                view.showCacheSize(FileUtils.formatFileSize(size));
            } else {
                view.showCacheSize("");
            }
        } catch (Exception e) {
            e.printStackTrace();
            view.showCacheSize("");
        }
    }

    /**
     * Deletes depth-first: children are removed first, so a directory is deleted only once it is
     * empty, and one that still has entries stays. With self false, only the contents are removed.
     * If listFiles returns null, the exception lands in the catch.
     */
    public void deleteRecursively(String fileOrDirectory, boolean self) {
        if (TextUtils.isEmpty(fileOrDirectory)) {
            return;
        }
        try {
            File file = new File(fileOrDirectory);
            if (file.isDirectory()) {
                File[] childFiles = file.listFiles();
                for (int i = 0; i < childFiles.length; i++) {
                    deleteRecursively(childFiles[i].getAbsolutePath(), true);
                }
            }
            if (self) {
                if (!file.isDirectory()) {
                    file.delete();
                } else {
                    if (file.listFiles().length == 0) {
                        file.delete();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
