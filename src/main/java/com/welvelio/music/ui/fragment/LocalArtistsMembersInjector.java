package com.welvelio.music.ui.fragment;

import com.welvelio.music.repository.MusicRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Writes LocalArtistsFragment.musicRepository directly, so that field must stay visible to this
 * package.
 */
public final class LocalArtistsMembersInjector implements
        MembersInjector<LocalArtistsFragment> {
    private final Provider<MusicRepository> musicRepositoryProvider;

    public LocalArtistsMembersInjector(Provider<MusicRepository> musicRepositoryProvider) {
        this.musicRepositoryProvider = musicRepositoryProvider;
    }

    public static MembersInjector<LocalArtistsFragment> create(
            Provider<MusicRepository> musicRepositoryProvider) {
        return new LocalArtistsMembersInjector(musicRepositoryProvider);
    }

    @Override
    public void injectMembers(LocalArtistsFragment instance) {
        // A null instance fails here instead of at the first use of musicRepository.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Calls get() once per injection. Whether instances are shared is up to the provider.
        instance.musicRepository = musicRepositoryProvider.get();
    }

}
