package com.welvelio.music.ui.activity;

import com.welvelio.music.MusicApplication;
import com.welvelio.music.base.BaseActivity;
import com.welvelio.music.repository.MusicRepository;

import javax.inject.Provider;

/**
 * Fills the @Inject fields of the activities in this package. The overload is chosen by the static
 * type of the caller's this; screens with nothing to inject fall to inject(BaseActivity).
 */
public final class ActivityComponent {
    private final Provider<MusicRepository> repository = () -> new MusicRepository(MusicApplication.getInstance());

    public void inject(BaseActivity activity) {
        // LocalSearchMusicActivity, the detail screens and PlaySettingsActivity have no @Inject fields.
    }

    public void inject(HomeActivity activity) {
        activity.musicRepository = repository.get();
    }

    public void inject(MainActivity activity) {
        activity.musicRepository = repository.get();
    }

    public void inject(PlayerActivity activity) {
        PlayerActivityMembersInjector.create(repository).injectMembers(activity);
    }
}
