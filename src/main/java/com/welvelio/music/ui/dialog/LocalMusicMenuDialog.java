/*
 * Builds a list dialog of actions for one local song and runs the row the user taps. The Builder
 * turns its show flags into the actions list in a fixed order, and build() places the fragment
 * manager and song straight on the new fragment, which show() then uses. onCreateDialog labels
 * each action code, and a tap sends actions.get(which) to onAction, which passes the song to
 * PlayerManager, the media store, the playlist repository, another activity or a background file
 * copy. Choosing or naming a playlist and viewing details open plain AlertDialogs on the activity,
 * and playlist changes post event 1039 on the bus.
 */
package com.welvelio.music.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.musicplayer.enjoy.music.R;
import com.welvelio.music.MusicApplication;
import com.welvelio.music.StoragePaths;
import com.welvelio.music.bean.LocalSongBean;
import com.welvelio.music.bean.PlayListModel;
import com.welvelio.music.bean.music.LocalMusicModel;
import com.welvelio.music.event.EventBus;
import com.welvelio.music.event.EventMessage;
import com.welvelio.music.player.PlayerManager;
import com.welvelio.music.playlist.convert.LocalSongConverter;
import com.welvelio.music.repository.MusicRepository;
import com.welvelio.music.ui.activity.LocalAlbumDetailActivity;
import com.welvelio.music.ui.activity.LocalArtistsDetailActivity;
import com.welvelio.music.util.DensityUtils;
import com.welvelio.music.util.FileUtils;
import com.welvelio.music.util.RxSchedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Flowable;

/**
 * The actions for one local song, as a list; the Builder picks which rows show.
 */
public class LocalMusicMenuDialog extends DialogFragment {
    private static final String TAG = "LocalMusicMenuDialog";

    private static final int ACTION_PLAY_NEXT = 0;
    private static final int ACTION_ADD_TO_QUEUE = 1;
    private static final int ACTION_ADD_TO_PLAYLIST = 2;
    private static final int ACTION_SHARE = 3;
    private static final int ACTION_DELETE = 4;
    private static final int ACTION_RINGTONE = 5;
    private static final int ACTION_ALBUM = 6;
    private static final int ACTION_ARTIST = 7;
    private static final int ACTION_DETAILS = 8;

    /**
     * Filled in by Builder.build() and read by show().
     */
    private FragmentManager fragmentManager;
    private LocalSongBean song;
    /**
     * Action codes in display order, so a tapped row's index is an index into this list; for
     * example, with only share and delete turned on the list is [3, 4], and tapping row 1 runs
     * ACTION_DELETE.
     */
    private final List<Integer> actions = new ArrayList<>();

    public void show() {
        show(fragmentManager, TAG);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        CharSequence[] labels = new CharSequence[actions.size()];
        for (int i = 0; i < actions.size(); i++) {
            labels[i] = getString(labelOf(actions.get(i)));
        }
        // The title reads song directly, so the song has to be set through the Builder before the
        // dialog is created.
        return new AlertDialog.Builder(getActivity())
                .setTitle(song.getTitle())
                .setItems(labels, (dialog, which) -> onAction(getActivity(), actions.get(which)))
                .create();
    }

    /**
     * Codes that match no case, ACTION_DETAILS among them, get the details label.
     */
    private static int labelOf(int action) {
        switch (action) {
            case ACTION_PLAY_NEXT:
                return R.string.play_next;
            case ACTION_ADD_TO_QUEUE:
                return R.string.add_to_queue;
            case ACTION_ADD_TO_PLAYLIST:
                return R.string.add_to_playlist;
            case ACTION_SHARE:
                return R.string.share;
            case ACTION_DELETE:
                return R.string.delete;
            case ACTION_RINGTONE:
                return R.string.set_as_ringtone;
            case ACTION_ALBUM:
                return R.string.album;
            case ACTION_ARTIST:
                return R.string.artist;
            default:
                return R.string.details;
        }
    }

    /**
     * The song is converted to a player model once for the two queue actions; the other branches
     * use the bean itself, and a code that matches no case does nothing.
     */
    private void onAction(Activity activity, int action) {
        LocalMusicModel model = LocalSongConverter.toMusicModel(song);
        switch (action) {
            case ACTION_PLAY_NEXT: {
                List<LocalMusicModel> list = new ArrayList<>();
                list.add(model);
                // A one-song list with index 0, so only this song is queued to play next.
                PlayerManager.getInstance().postPlayNextLocal(list, 0);
                break;
            }
            case ACTION_ADD_TO_QUEUE: {
                // The index both picks the song from the list and is where it goes in the queue, so
                // the song is put after a copy of the queue to land at its end.
                List<LocalMusicModel> queue = PlayerManager.getInstance().getLocalMusicList();
                // A null queue counts as empty, which gives the song index 0; with a queue of
                // three songs the copy holds four and the index passed is 3.
                List<LocalMusicModel> list = queue != null ? new ArrayList<>(queue) : new ArrayList<>();
                list.add(model);
                PlayerManager.getInstance().postAddToQueueLocal(list, list.size() - 1);
                break;
            }
            case ACTION_ADD_TO_PLAYLIST:
                pickPlaylist(activity, song);
                break;
            case ACTION_SHARE: {
                // The stream is the media-store content uri rather than the file path, and the
                // read-permission flag lets the receiving app open it; when no app can take the
                // intent, the exception is only printed.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("audio/*");
                intent.putExtra(Intent.EXTRA_STREAM, songUri(song));
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                break;
            }
            // The media-store row is removed by song id first; then the player is told to drop the
            // song, and event 4002 carries the id to whatever listens on the bus.
            case ACTION_DELETE:
                activity.getContentResolver().delete(songUri(song), null, null);
                PlayerManager.getInstance().postDeleteLocal(song.getId());
                EventBus.getInstance().post(new EventMessage(4002, song.getId()));
                break;
            case ACTION_RINGTONE:
                // The application context outlives the activity and is the context the toasts use
                // once the background copy finishes.
                copyToRingtones(activity.getApplicationContext(), song);
                break;
            case ACTION_ALBUM: {
                Intent intent = new Intent(activity, LocalAlbumDetailActivity.class);
                // The album screen gets the album id under "data_id", while the artist screen
                // below takes its id under "data".
                intent.putExtra("data_id", song.getAlbumId());
                intent.putExtra("name", song.getAlbum());
                activity.startActivity(intent);
                break;
            }
            case ACTION_ARTIST: {
                Intent intent = new Intent(activity, LocalArtistsDetailActivity.class);
                // A null artist id is sent as 0.
                intent.putExtra("data", song.getArtistId() != null ? song.getArtistId().longValue() : 0L);
                intent.putExtra("name", song.getArtist());
                activity.startActivity(intent);
                break;
            }
            case ACTION_DETAILS:
                showDetails(activity, song);
                break;
        }
    }

    /**
     * Appends the song id to the media store's external audio content uri, the same uri used for
     * sharing and deleting.
     */
    private static Uri songUri(LocalSongBean song) {
        return ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, song.getId());
    }

    /**
     * Lists the playlists after "new playlist"; the song goes into the one picked.
     */
    private static void pickPlaylist(Activity activity, LocalSongBean song) {
        // A new repository is made on each call; the playlists arrive through
        // RxSchedulers.applySchedulers() before the picker is built.
        MusicRepository repository = new MusicRepository(MusicApplication.getInstance());
        repository.getPlaylists()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(playlists -> {
                    // If the activity is already finishing when the playlists arrive, no picker is
                    // shown.
                    if (activity.isFinishing()) return;
                    // Row 0 is "new playlist", so row i maps to playlists.get(i - 1); with two
                    // playlists there are three rows, and tapping row 2 picks the second playlist.
                    CharSequence[] names = new CharSequence[playlists.size() + 1];
                    names[0] = activity.getString(R.string.new_playlist);
                    for (int i = 0; i < playlists.size(); i++) {
                        names[i + 1] = playlists.get(i).getName();
                    }
                    new AlertDialog.Builder(activity)
                            .setTitle(R.string.add_to_playlist)
                            .setItems(names, (dialog, which) -> {
                                if (which == 0) {
                                    createPlaylist(activity, repository, song);
                                } else {
                                    PlayListModel playlist = playlists.get(which - 1);
                                    addSong(activity, repository.addToPlaylist(playlist.getId(), song));
                                }
                            })
                            .setNegativeButton(R.string.cancel, null)
                            .show();
                }, Throwable::printStackTrace);
    }

    /**
     * Uses the same name field and margins as PlayListEditDialog.
     */
    private static void createPlaylist(Activity activity, MusicRepository repository, LocalSongBean song) {
        EditText nameInput = PlayListEditDialog.createNameInput(activity, null);
        new AlertDialog.Builder(activity)
                .setTitle(R.string.new_playlist)
                .setView(PlayListEditDialog.wrapInput(nameInput))
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    String name = nameInput.getText().toString().trim();
                    // A name that is empty after trimming closes the dialog without creating
                    // anything.
                    if (TextUtils.isEmpty(name)) return;
                    // The song is added only after createPlaylist emits the new id, which flatMap
                    // passes on to addToPlaylist.
                    addSong(activity, repository.createPlaylist(name)
                            .flatMap(id -> repository.addToPlaylist(id, song)));
                })
                .show();
    }

    /**
     * Every value the adding flow emits, whether true or false, posts 1039 so playlists reload and
     * shows the added toast; errors are only printed.
     */
    private static void addSong(Context context, Flowable<Boolean> adding) {
        Context appContext = context.getApplicationContext();
        adding.compose(RxSchedulers.applySchedulers())
                .subscribe(result -> {
                    EventBus.getInstance().post(new EventMessage(1039));
                    Toast.makeText(appContext, R.string.added_to_playlist, Toast.LENGTH_SHORT).show();
                }, Throwable::printStackTrace);
    }

    /**
     * Copies the song file into the ringtone folder off the main thread.
     */
    private static void copyToRingtones(Context context, LocalSongBean song) {
        // Any exception thrown by copyFile, such as an IOException, reaches the error callback and
        // shows the failure toast.
        Flowable.fromCallable(() -> copyFile(new File(song.getPath()), new File(StoragePaths.ringtoneDirectory)))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(file -> Toast.makeText(context, R.string.ringtone_saved, Toast.LENGTH_SHORT).show(),
                        e -> Toast.makeText(context, R.string.ringtone_failed, Toast.LENGTH_SHORT).show());
    }

    /**
     * Makes the directory if it is missing and copies in 8192-byte chunks until read returns -1;
     * the target keeps the source's file name, so FileOutputStream overwrites a file already there
     * with that name.
     */
    private static File copyFile(File source, File directory) throws IOException {
        if (!directory.exists() && !directory.mkdirs()) {
            throw new IOException("cannot create " + directory);
        }
        File target = new File(directory, source.getName());
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(source);
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            out.flush();
        } finally {
            // Both streams are closed in finally, whether the copy completed or threw.
            if (in != null) in.close();
            if (out != null) out.close();
        }
        return target;
    }

    private static void showDetails(Activity activity, LocalSongBean song) {
        // The duration is in milliseconds and is divided by 1000 before formatting, so 215000
        // becomes 215 seconds.
        String details = activity.getString(R.string.detail_title) + ": " + song.getTitle()
                + "\n" + activity.getString(R.string.artist) + ": " + song.getArtist()
                + "\n" + activity.getString(R.string.album) + ": " + song.getAlbum()
                + "\n" + activity.getString(R.string.detail_duration) + ": " + DensityUtils.formatTime(song.getDuration() / 1000)
                + "\n" + activity.getString(R.string.detail_size) + ": " + FileUtils.formatFileSize(song.getSize())
                + "\n" + activity.getString(R.string.detail_path) + ": " + song.getPath();
        new AlertDialog.Builder(activity)
                .setTitle(R.string.details)
                .setMessage(details)
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    /**
     * Every flag starts false, so only rows turned on appear; with none set the dialog has a title
     * and no rows.
     */
    public static class Builder {
        private final FragmentManager fragmentManager;
        private boolean showPlayNext;
        private boolean showAddToQueue;
        private boolean showAddToPlaylist;
        private boolean showShare;
        private boolean showDelete;
        private boolean showRingtone;
        private boolean showAlbum;
        private boolean showArtist;
        private boolean showDetails;
        private LocalSongBean song;

        public Builder(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
        }

        public Builder setShowPlayNext(boolean show) {
            this.showPlayNext = show;
            return this;
        }

        public Builder setShowAddToQueue(boolean show) {
            this.showAddToQueue = show;
            return this;
        }

        public Builder setShowAddToPlaylist(boolean show) {
            this.showAddToPlaylist = show;
            return this;
        }

        public Builder setShowShare(boolean show) {
            this.showShare = show;
            return this;
        }

        public Builder setShowDelete(boolean show) {
            this.showDelete = show;
            return this;
        }

        public Builder setShowRingtone(boolean show) {
            this.showRingtone = show;
            return this;
        }

        public Builder setShowAlbum(boolean show) {
            this.showAlbum = show;
            return this;
        }

        public Builder setShowArtist(boolean show) {
            this.showArtist = show;
            return this;
        }

        public Builder setShowDetails(boolean show) {
            this.showDetails = show;
            return this;
        }

        public Builder setSong(LocalSongBean song) {
            this.song = song;
            return this;
        }

        /**
         * Rows are added in constant order, so the order of setter calls does not change the menu.
         */
        public LocalMusicMenuDialog build() {
            LocalMusicMenuDialog dialog = new LocalMusicMenuDialog();
            dialog.fragmentManager = fragmentManager;
            dialog.song = song;
            if (showPlayNext) dialog.actions.add(ACTION_PLAY_NEXT);
            if (showAddToQueue) dialog.actions.add(ACTION_ADD_TO_QUEUE);
            if (showAddToPlaylist) dialog.actions.add(ACTION_ADD_TO_PLAYLIST);
            if (showShare) dialog.actions.add(ACTION_SHARE);
            if (showDelete) dialog.actions.add(ACTION_DELETE);
            if (showRingtone) dialog.actions.add(ACTION_RINGTONE);
            if (showAlbum) dialog.actions.add(ACTION_ALBUM);
            if (showArtist) dialog.actions.add(ACTION_ARTIST);
            if (showDetails) dialog.actions.add(ACTION_DETAILS);
            return dialog;
        }
    }
}
