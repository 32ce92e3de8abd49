/*
 * Connects a LocalAlbumAdapter.DefaultHolder to the views of one album grid cell and later
 * releases them. The constructor finds the cover image and three text views by resource id, checks
 * each one's type and stores it in the holder's fields. unbind nulls those fields and this
 * object's target, so it can run only once.
 */
package com.welvelio.music.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvelio.music.ui.view.LatoTextView;
import com.musicplayer.enjoy.music.R;

public class LocalAlbumAdapter$DefaultHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. It is non-null from construction until the first unbind, and null
   * afterwards, which is how a repeated unbind is detected.
   */
  private LocalAlbumAdapter.DefaultHolder target;

  @UiThread
  public LocalAlbumAdapter$DefaultHolder_ViewBinding(LocalAlbumAdapter.DefaultHolder target,
      View source) {
    this.target = target;

    target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
    target.songTitle = Utils.findRequiredViewAsType(source, R.id.song_title, "field 'songTitle'", LatoTextView.class);
    target.songArtists = Utils.findRequiredViewAsType(source, R.id.song_artists, "field 'songArtists'", LatoTextView.class);
    target.songSize = Utils.findRequiredViewAsType(source, R.id.song_size, "field 'songSize'", LatoTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocalAlbumAdapter.DefaultHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImg = null;
    target.songTitle = null;
    target.songArtists = null;
    target.songSize = null;
  }
}
