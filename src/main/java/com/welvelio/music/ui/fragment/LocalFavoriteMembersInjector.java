package com.welvelio.music.ui.fragment;

import com.welvelio.music.repository.MusicRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Writes LocalFavoriteFragment.musicRepository directly, so that field must stay visible to this
 * package.
 */
public final class LocalFavoriteMembersInjector implements
        MembersInjector<LocalFavoriteFragment> {
    private final Provider<MusicRepository> musicRepositoryProvider;

    public LocalFavoriteMembersInjector(Provider<MusicRepository> musicRepositoryProvider) {
        this.musicRepositoryProvider = musicRepositoryProvider;
    }

    public static MembersInjector<LocalFavoriteFragment> create(
            Provider<MusicRepository> musicRepositoryProvider) {
        return new LocalFavoriteMembersInjector(musicRepositoryProvider);
    }

    @Override
    public void injectMembers(LocalFavoriteFragment instance) {
        // A null instance fails here instead of at the first use of musicRepository.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Calls get() once per injection. Whether instances are shared is up to the provider.
        instance.musicRepository = musicRepositoryProvider.get();
    }
}
