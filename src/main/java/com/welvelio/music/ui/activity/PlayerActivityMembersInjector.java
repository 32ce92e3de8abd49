/*
 * Dagger member injector for PlayerActivity. The provider is captured at construction, either
 * through create or directly. injectMembers writes into the activity's musicRepository field and
 * throws NullPointerException for a null activity before it touches the provider.
 */
package com.welvelio.music.ui.activity;

import com.welvelio.music.repository.MusicRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets musicRepository from musicRepositoryProvider on the given PlayerActivity.
 */
public final class PlayerActivityMembersInjector implements MembersInjector<PlayerActivity> {
  private final Provider<MusicRepository> musicRepositoryProvider;

  public PlayerActivityMembersInjector(Provider<MusicRepository> musicRepositoryProvider) {
    this.musicRepositoryProvider = musicRepositoryProvider;
  }

  public static MembersInjector<PlayerActivity> create(Provider<MusicRepository> musicRepositoryProvider) {
      return new PlayerActivityMembersInjector(musicRepositoryProvider);
  }

  @Override
  public void injectMembers(PlayerActivity instance) {
    if (instance == null) {
    throw new NullPointerException("Cannot inject members into a null reference");
  }
    // Takes a value from musicRepositoryProvider on every injectMembers call.
    instance.musicRepository = musicRepositoryProvider.get();
  }
}
