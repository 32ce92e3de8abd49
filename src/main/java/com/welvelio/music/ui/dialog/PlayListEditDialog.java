/*
 * Asks for a playlist name and either creates a playlist or renames an existing one. show() puts
 * the playlist's id and name into the fragment arguments, and onCreateDialog picks rename mode
 * only when the id key is present, prefilling the field with the stored name. The OK button trims
 * the name, ignores a blank one, and sends a create or rename request through a new repository,
 * posting event 1039 when the request succeeds. createNameInput and wrapInput build the field and
 * its margins, and LocalMusicMenuDialog reuses them for its own new-playlist dialog.
 */
package com.welvelio.music.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.musicplayer.enjoy.music.R;
import com.welvelio.music.MusicApplication;
import com.welvelio.music.bean.PlayListModel;
import com.welvelio.music.event.EventBus;
import com.welvelio.music.event.EventMessage;
import com.welvelio.music.repository.MusicRepository;
import com.welvelio.music.util.DensityUtils;
import com.welvelio.music.util.RxSchedulers;

/**
 * Asks for a playlist name. Without a playlist it creates a new one, otherwise it renames the
 * given one; either way 1039 is posted so the playlists reload.
 */
public class PlayListEditDialog extends DialogFragment {
    private static final String TAG = "PlayListEditDialog";
    private static final String KEY_ID = "playlist_id";
    private static final String KEY_NAME = "playlist_name";

    /**
     * playlist null creates a new playlist.
     */
    public static PlayListEditDialog show(FragmentManager fm, PlayListModel playlist) {
        PlayListEditDialog dialog = new PlayListEditDialog();
        // Arguments are set even when they are empty, so getArguments() returns them later; kept
        // as arguments, the id and name come back when the fragment is recreated.
        Bundle args = new Bundle();
        if (playlist != null) {
            args.putLong(KEY_ID, playlist.getId());
            args.putString(KEY_NAME, playlist.getName());
        }
        dialog.setArguments(args);
        dialog.show(fm, TAG);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Rename mode depends only on the id key, which show() writes only for a non-null
        // playlist.
        final boolean rename = args != null && args.containsKey(KEY_ID);
        final EditText nameInput = createNameInput(getActivity(), rename ? args.getString(KEY_NAME) : null);
        return new AlertDialog.Builder(getActivity())
                .setTitle(rename ? R.string.rename_playlist : R.string.new_playlist)
                .setView(wrapInput(nameInput))
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    String name = nameInput.getText().toString().trim();
                    // A blank name closes the dialog without a request.
                    if (TextUtils.isEmpty(name)) return;
                    MusicRepository repository = new MusicRepository(MusicApplication.getInstance());
                    if (rename) {
                        repository.renamePlaylist(args.getLong(KEY_ID), name)
                                .compose(RxSchedulers.applySchedulers())
                                .subscribe(result -> EventBus.getInstance().post(new EventMessage(1039)),
                                        Throwable::printStackTrace);
                    } else {
                        repository.createPlaylist(name)
                                .compose(RxSchedulers.applySchedulers())
                                .subscribe(id -> EventBus.getInstance().post(new EventMessage(1039)),
                                        Throwable::printStackTrace);
                    }
                })
                .create();
    }

    /**
     * A one-line name field, prefilled with name when given.
     */
    static EditText createNameInput(Context context, String name) {
        EditText editText = new EditText(context);
        editText.setSingleLine(true);
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        editText.setHint(R.string.playlist_name);
        if (name != null) {
            editText.setText(name);
            // Puts the cursor after the prefilled name.
            editText.setSelection(name.length());
        }
        return editText;
    }

    /**
     * Gives the field the usual dialog side margins.
     */
    static FrameLayout wrapInput(EditText editText) {
        Context context = editText.getContext();
        FrameLayout container = new FrameLayout(context);
        // The 20dp side margin is converted to pixels for the screen density.
        int margin = DensityUtils.dp2px(context, 20);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = margin;
        params.rightMargin = margin;
        container.addView(editText, params);
        return container;
    }
}
