package com.welvelio.music.ui.fragment;

import com.welvelio.music.MusicApplication;
import com.welvelio.music.repository.MusicRepository;

import javax.inject.Provider;

/**
 * Hand-written stand-in for a generated component: sets the @Inject fields of the fragments in
 * this package. Each injection gets its own repository built on the application.
 */
public final class FragmentComponent {
    private final Provider<MusicRepository> repository = () -> new MusicRepository(MusicApplication.getInstance());

    public void inject(LocalSongsFragment fragment) {
        fragment.musicRepository = repository.get();
    }

    public void inject(LocalFavoriteFragment fragment) {
        LocalFavoriteMembersInjector.create(repository).injectMembers(fragment);
    }

    public void inject(LocalArtistsFragment fragment) {
        LocalArtistsMembersInjector.create(repository).injectMembers(fragment);
    }

    public void inject(LocalPlaylistFragment fragment) {
        fragment.musicRepository = repository.get();
    }
}
