package com.welvelio.music.ui.fragment;

import com.welvelio.music.repository.MusicRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Writes LocalArtistsFragment.dataManager directly, so that field must stay visible to this
 * package.
 */
public final class LocalArtistsMembersInjector implements
        MembersInjector<LocalArtistsFragment> {
    private final Provider<MusicRepository> localArtistsPresenterProvider;

    public LocalArtistsMembersInjector(Provider<MusicRepository> localArtistsPresenterProvider) {
        this.localArtistsPresenterProvider = localArtistsPresenterProvider;
    }

    public static MembersInjector<LocalArtistsFragment> create(
            Provider<MusicRepository> localArtistsPresenterProvider) {
        return new LocalArtistsMembersInjector(localArtistsPresenterProvider);
    }

    @Override
    public void injectMembers(LocalArtistsFragment instance) {
        // A null instance fails here instead of at the first use of dataManager.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Calls get() once per injection. Whether instances are shared is up to the provider.
        instance.dataManager = localArtistsPresenterProvider.get();
    }

}
