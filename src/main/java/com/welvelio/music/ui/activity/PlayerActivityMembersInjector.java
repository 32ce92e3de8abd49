package com.welvelio.music.ui.activity;

import com.welvelio.music.repository.MusicRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets favoriteRepository from playerProvider on the given PlayerActivity.
 */
public final class PlayerActivityMembersInjector implements MembersInjector<PlayerActivity> {
  private final Provider<MusicRepository> playerProvider;

  public PlayerActivityMembersInjector(Provider<MusicRepository> playerProvider) {
    this.playerProvider = playerProvider;
  }

  public static MembersInjector<PlayerActivity> create(Provider<MusicRepository> playerProvider) {
      return new PlayerActivityMembersInjector(playerProvider);
  }

  @Override
  public void injectMembers(PlayerActivity instance) {
    // A null target is rejected before any field is touched.
    if (instance == null) {
    throw new NullPointerException("Cannot inject members into a null reference");
  }
    // Takes a value from playerProvider on every injectMembers call.
    instance.favoriteRepository = playerProvider.get();
  }
}
