package com.welvelio.music.ui.fragment;

import com.welvelio.music.repository.MusicRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Writes LocalFavoriteFragment.dataManager directly, so that field must stay visible to this
 * package.
 */
public final class LocalFavoriteMembersInjector implements
        MembersInjector<LocalFavoriteFragment> {
    private final Provider<MusicRepository> localFavoritePresenterProvider;

    public LocalFavoriteMembersInjector(Provider<MusicRepository> localFavoritePresenterProvider) {
        this.localFavoritePresenterProvider = localFavoritePresenterProvider;
    }

    public static MembersInjector<LocalFavoriteFragment> create(
            Provider<MusicRepository> localFavoritePresenterProvider) {
        return new LocalFavoriteMembersInjector(localFavoritePresenterProvider);
    }

    @Override
    public void injectMembers(LocalFavoriteFragment instance) {
        // A null instance fails here instead of at the first use of dataManager.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Calls get() once per injection. Whether instances are shared is up to the provider.
        instance.dataManager = localFavoritePresenterProvider.get();
    }
}
