/*
 * Builds an alert dialog whose title, buttons and optional message come from string resource ids
 * kept in the fragment arguments. The negative button calls onCancel and the positive button calls
 * onConfirm. Any dismissal, including the one after a button press, then calls onDismiss. The
 * listener is a plain field, so it is not kept in the arguments.
 */
package com.welvelio.music.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;

/**
 * A title, an optional message and two buttons. The listener hears which button was pressed and
 * when the dialog goes away.
 */
public class SimpleMusicDialog extends DialogFragment {
    private static final String TAG = "SimpleMusicDialog";

    private static final String KEY_TITLE = "title";
    private static final String KEY_NEGATIVE = "negative";
    private static final String KEY_POSITIVE = "positive";
    private static final String KEY_MESSAGE = "message";

    /**
     * Not in the arguments, so a dialog the framework rebuilds with the no-argument constructor
     * has no listener, and its buttons only close it.
     */
    private SimpleMusicDialogListener listener;

    /**
     * messageRes 0 shows no message.
     */
    public static SimpleMusicDialog show(FragmentManager fm, SimpleMusicDialogListener listener, int titleRes,
                                         int negativeRes, int positiveRes, int messageRes, boolean cancelable) {
        SimpleMusicDialog dialog = new SimpleMusicDialog();
        Bundle args = new Bundle();
        args.putInt(KEY_TITLE, titleRes);
        args.putInt(KEY_NEGATIVE, negativeRes);
        args.putInt(KEY_POSITIVE, positiveRes);
        args.putInt(KEY_MESSAGE, messageRes);
        dialog.setArguments(args);
        dialog.listener = listener;
        // False blocks closing by back press and by a touch outside.
        dialog.setCancelable(cancelable);
        dialog.show(fm, TAG);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Set by show, so when the dialog is made through show this is never null.
        Bundle args = getArguments();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(args.getInt(KEY_TITLE))
                .setNegativeButton(args.getInt(KEY_NEGATIVE), (dialog, which) -> {
                    // The button also dismisses the dialog, so onDismiss follows onCancel, and
                    // likewise onConfirm.
                    if (listener != null) listener.onCancel();
                })
                .setPositiveButton(args.getInt(KEY_POSITIVE), (dialog, which) -> {
                    if (listener != null) listener.onConfirm();
                });
        // 0 is not a valid resource id and means no message.
        if (args.getInt(KEY_MESSAGE) != 0) {
            builder.setMessage(args.getInt(KEY_MESSAGE));
        }
        return builder.create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The framework's dismissal handling runs first, then the listener.
        super.onDismiss(dialog);
        if (listener != null) listener.onDismiss();
    }

    public interface SimpleMusicDialogListener {
        void onConfirm();

        void onCancel();

        void onDismiss();
    }
}
